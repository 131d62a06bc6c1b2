package unnamed;

/**
 * The type of TabActivity's ad loader fields; nothing in the app fills them.
 */
public class AdHolder {
}
