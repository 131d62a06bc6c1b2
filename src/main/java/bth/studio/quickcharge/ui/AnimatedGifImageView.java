/*
 * setAnimatedGif decodes the resource and either keeps the Movie, or drops it and hands the
 * resource to the ordinary ImageView drawing. onDraw picks the frame from the time since the last
 * setAnimatedGif call, stretches it to the view's size and then calls invalidate, so the view
 * keeps redrawing for as long as a Movie is set.
 */
package bth.studio.quickcharge.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plays a GIF resource with Movie; where Movie cannot decode it, shows its first frame.
 */
public class AnimatedGifImageView extends ImageView {

    /**
     * setAnimatedGif stretches with FIT_XY whatever mode is passed.
     */
    public enum GifScaleMode {
        STREACH_TO_FIT
    }

    private Movie movie;
    private long movieStart;

    public AnimatedGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimatedGif(int resId, GifScaleMode mode) {
        setScaleType(ScaleType.FIT_XY);
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        // A Movie with no size could not be scaled in onDraw, so it is handled like a failed
        // decode.
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            movie = null;
            setImageResource(resId);
            return;
        }
        // Movie drawing needs a software layer; it does not render under hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        movieStart = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        // A GIF that reports no duration loops over one second, which also avoids a modulo by
        // zero.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        // Elapsed time wrapped into the loop: 2,500 ms into a 1,000 ms GIF shows the frame at 500
        // ms.
        movie.setTime((int) ((SystemClock.uptimeMillis() - movieStart) % duration));
        canvas.save();
        // Each axis is scaled on its own, so the aspect ratio is not kept.
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Asks for the next frame at once, which keeps the animation running.
        invalidate();
    }
}
