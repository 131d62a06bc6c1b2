/*
 * A one-method callback that BaseFragment.performAction runs at once, on the caller's thread.
 */
package unnamed;

/**
 * An action that a page hands to BaseFragment.performAction.
 */
public interface ActionCallback {
    void onAction();
}
