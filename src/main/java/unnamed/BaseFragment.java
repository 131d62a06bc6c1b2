/*
 * Subclasses override refreshStats and call finishSetup once their views exist. finishSetup starts
 * a main-thread loop that calls refreshStats at once and then every second, and onDestroyView
 * stops it before the views go away.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

/**
 * A page of the tab screen: once its view is set up, it refreshes its values at once and then
 * every second until the view is destroyed.
 */
public class BaseFragment extends Fragment {

    /**
     * Main looper, so refreshStats runs on the UI thread and may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refreshStats();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Shows the current values; each page overrides it.
     */
    public void refreshStats() {
    }

    public void finishSetup() {
        // Clears any earlier chain so that repeated calls never run two loops.
        handler.removeCallbacks(refresher);
        refresher.run();
    }

    public void performAction(ActionCallback callback) {
        callback.onAction();
    }

    @Override
    public void onDestroyView() {
        // Needed before the views go: a later refreshStats would otherwise write to views of a
        // destroyed layout.
        handler.removeCallbacks(refresher);
        super.onDestroyView();
    }
}
