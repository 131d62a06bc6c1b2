package bth.studio.quickcharge.dialog;

/**
 * The power mode dialog opened for its own mode; all its work is in DialogCustomMode.
 */
public class DialogSleepMode extends DialogCustomMode {
}
