package engine.android.widget.common;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取短信验证码的按钮
 * <p>
 * After a code has been sent, the countdown keeps it disabled and shows the seconds left, then
 * brings back its own text and enables it.
 */
public class SmsCodeButton extends Button {

    private CharSequence normalText;
    private CountDownTimer timer;

    public SmsCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Disables the button for the given seconds, counting them down in its text.
     */
    public void n秒后可重新获取验证码(int seconds) {
        // Only the first call of a run saves the button's own text. A restart cancels the running
        // timer and keeps the saved text, because the current text is the countdown.
        if (timer != null) {
            timer.cancel();
        } else {
            normalText = getText();
        }

        setEnabled(false);
        setText(seconds + "秒后重新获取");
        timer = new CountDownTimer(seconds * 1000L, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the first tick does not skip a second: 2500 ms left shows (2500 +
                // 999) / 1000 = 3.
                setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(normalText);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A countdown still running when detached is cancelled, and the button is put back as
        // onFinish would.
        if (timer != null) {
            timer.cancel();
            timer = null;
            setText(normalText);
            setEnabled(true);
        }
    }
}
