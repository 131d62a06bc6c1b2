/*
 * A TextView that adds setTime, building its text from two ints.
 */
package bth.studio.quickcharge.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a remaining time as "H h MM".
 */
public class TimeDisplayDigital extends TextView {

    public TimeDisplayDigital(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int hours, int minutes) {
        // Minutes are zero-padded and hours are not: 1 and 5 give "1 h 05".
        setText(hours + " h " + String.format("%02d", minutes));
    }
}
