/*
 * update stores the state, clamps the level and invalidates; onDraw lays everything out from the
 * current width and height, so the picture follows the view's size. The body sits left of a cap
 * one twelfth of the width wide and is outlined with a stroke one twentieth of the height, while
 * the fill and the percent label come from the stored level.
 */
package bth.studio.quickcharge.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery drawn filled to its level: green while charging, orange otherwise.
 */
public class MyBatteryGraph extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean charging;
    private int level;

    public MyBatteryGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void update(boolean charging, int level) {
        this.charging = charging;
        // Clamped to 0 to 100 so the fill stays inside the body: 130 draws as 100.
        this.level = Math.max(0, Math.min(100, level));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), cap = w / 12, line = h / 20;
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(line);
        // Body outline, inset by the stroke width so the stroke is not clipped at the edges.
        canvas.drawRect(line, line, w - cap - line, h - line, paint);
        paint.setStyle(Paint.Style.FILL);
        // The cap, over the middle third of the height.
        canvas.drawRect(w - cap - line, h / 3, w, h * 2 / 3, paint);
        paint.setColor(charging ? Color.rgb(76, 175, 80) : Color.rgb(255, 152, 0));
        // Fill width grows with level: with an inner width of 200 px, level 40 fills 80 px.
        canvas.drawRect(line * 2, line * 2, line * 2 + (w - cap - line * 4) * level / 100, h - line * 2, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(h / 3);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits h/9 below the middle, which puts text of size h/3 about centered on
        // the body.
        canvas.drawText(level + "%", (w - cap) / 2, h / 2 + h / 9, paint);
    }
}
