/*
 * Modal agreement dialog: it shows the service text with a tappable range that posts an event, and
 * two buttons that post further events.
 */
package com.project.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.core.extra.EventBus;
import engine.android.framework.ui.BaseDialog;

public class ServiceAndPrivacyDialog extends BaseDialog{

    @InjectView(R.id.textview_tips_service_content)
    TextView textView;

    public ServiceAndPrivacyDialog(Context context) {
        super(context);
        // Not cancelable, so the user must press one of the two buttons.
        setCancelable(false);
        setContentView(R.layout.service_privacy_dialog);

        String contentStr = getContext().getResources().getString(R.string.tips_service_content);
        SpannableStringBuilder spannableBuiler = new SpannableStringBuilder(contentStr);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#198AD9"));
        // Offsets 47 to 58 must lie within the string, or setSpan throws.
        spannableBuiler.setSpan(foregroundColorSpan, 47, 58, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpanOne = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //打开隐私协议
                EventBus.getDefault().post(new EventBus.Event("open_privacy_protocol", 0, null));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#198AD9"));
                ds.setUnderlineText(false);
            }
        };
        //作用于第一个可点击区域
        spannableBuiler.setSpan(clickableSpanOne,47,58,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置TextView可点击
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        textView.setText(spannableBuiler);
        // A transparent highlight means no colored background shows while the range is tapped.
        textView.setHighlightColor(Color.parseColor("#00000000"));

    }

    @OnClick(R.id.btn_do_not_agree)
    public void doNotAgree(){
        // hide() keeps the dialog so it can be shown again, while okContinue dismisses it.
        hide();
        EventBus.getDefault().post(new EventBus.Event("open_privacy_protocol_dialog", 0, null));
    }

    @OnClick(R.id.btn_ok_continue)
    public void okContinue(){
        dismiss();
        EventBus.getDefault().post(new EventBus.Event("open_permission", 0, null));
    }
}
