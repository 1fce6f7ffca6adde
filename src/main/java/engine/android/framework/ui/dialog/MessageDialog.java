/*
 * Message dialog whose text and buttons are set through chained setters. Each button setter labels
 * and shows its button and sends a click to an optional DialogInterface listener before
 * dismissing.
 */
package engine.android.framework.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import engine.android.framework.R;
import engine.android.framework.ui.BaseDialog;

/**
 * 消息对话框，按钮点击后关闭
 */
public class MessageDialog extends BaseDialog {

    private final TextView message;

    private final Button positive;

    private final Button negative;

    public MessageDialog(Context context) {
        super(context);
        setContentView(R.layout.message_dialog);
        message = (TextView) findViewById(R.id.message);
        positive = (Button) findViewById(R.id.positive);
        negative = (Button) findViewById(R.id.negative);
    }

    public MessageDialog setMessage(CharSequence text) {
        message.setText(text);
        return this;
    }

    /**
     * Resolves the string resource and passes it to the CharSequence overload.
     */
    public MessageDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(getContext().getText(textId), listener);
    }

    public MessageDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setupButton(positive, text, listener, BUTTON_POSITIVE);
        return this;
    }

    public MessageDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setupButton(negative, text, listener, BUTTON_NEGATIVE);
        return this;
    }

    /**
     * which is the DialogInterface button constant passed to the listener, so one listener can
     * tell the two buttons apart.
     */
    private void setupButton(Button button, CharSequence text,
            final DialogInterface.OnClickListener listener, final int which) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is optional and runs before dismiss, so it is called while the
                // dialog is still showing.
                if (listener != null) listener.onClick(MessageDialog.this, which);
                dismiss();
            }
        });
    }
}
