package engine.android.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 倒计时进度条
 * <p>
 * A determinate horizontal bar: the owner sets the total time as max and lowers the progress as
 * the time runs out.
 */
public class TimerProgress extends ProgressBar {

    public TimerProgress(Context context, AttributeSet attrs) {
        // The horizontal style attribute makes this a determinate bar instead of the default
        // spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
