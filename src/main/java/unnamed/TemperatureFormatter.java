/*
 * Two unrelated static helpers: a Celsius-to-Fahrenheit conversion to text and a short Toast.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class TemperatureFormatter {

    /**
     * Degrees Celsius as Fahrenheit text, e.g. 30.0 gives "86.0".
     */
    public static String toFahrenheit(float celsius) {
        // Negative values follow the same formula: -40.0 gives "-40.0".
        return String.valueOf(celsius * 9 / 5 + 32);
    }

    /**
     * Toasts must be shown from a thread with a Looper, normally the UI thread.
     */
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
