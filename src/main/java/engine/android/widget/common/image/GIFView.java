/*
 * Plays a .gif image resource as a looping animation and leaves every other image to ImageView.
 * setImageResource looks at the resource's file name and, for a .gif, decodes it into a Movie and
 * resets the start time; the resource still goes to ImageView. While a Movie is held, onMeasure
 * sizes the view to the movie plus padding. onDraw then picks the frame from the time since the
 * first draw, scales it to fit and centres it, and asks for the next frame.
 */
package engine.android.widget.common.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放GIF动画的ImageView
 * <p>
 * An image resource that is a .gif file is played in a loop, scaled to fit the view; any other
 * image is shown as by ImageView.
 */
public class GIFView extends ImageView {

    /**
     * Null means ImageView measures and draws as usual; a non-null movie takes over both.
     */
    private Movie movie;
    /**
     * Uptime of the first drawn frame; 0 means not started, and the next onDraw sets it.
     */
    private long movieStart;

    public GIFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        // Cleared first, so a plain image set after a gif falls back to ImageView.
        movie = null;
        TypedValue value = new TypedValue();
        // Resolving references gives the resource's file path in value.string, whose ending picks
        // the gif path.
        getResources().getValue(resId, value, true);
        if (value.string != null && value.string.toString().endsWith(".gif")) {
            try (InputStream in = getResources().openRawResource(resId)) {
                // A null result leaves the view on ImageView's own measure and draw.
                movie = Movie.decodeStream(in);
            } catch (IOException e) {
                movie = null;
            }
            movieStart = 0;
        }

        super.setImageResource(resId);
        // The measured size depends on the movie's size, so a new layout is needed.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        setMeasuredDimension(
                resolveSize(movie.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(movie.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }

        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }

        int duration = movie.duration();
        // Example: duration 1000 and 2500 ms since the start give setTime(500); a zero duration
        // always shows time 0.
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: content 200x100 and movie 100x80 give min(2, 1.25) = 1.25, so x is offset by
        // (200 - 125) / 2 = 37.5.
        float scale = Math.min(width / (float) movie.width(), height / (float) movie.height());
        int save = canvas.save();
        canvas.translate(getPaddingLeft() + (width - movie.width() * scale) / 2,
                getPaddingTop() + (height - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restoreToCount(save);

        // Only a movie with a duration keeps asking for frames.
        if (duration > 0) {
            postInvalidateOnAnimation();
        }
    }
}
