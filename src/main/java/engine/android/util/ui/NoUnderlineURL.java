/*
 * Clickable text span that opens its URL with an ACTION_VIEW intent and is drawn like a link, but
 * without the underline.
 */
package engine.android.util.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 不带下划线的链接
 */
public class NoUnderlineURL extends ClickableSpan {

    private final Context context;
    private final String url;

    /**
     * @param context 打开链接用，为null时使用被点击视图的Context
     * @param url 点击时打开的地址（覆写{@link #onClick(View)}时可为null）
     */
    public NoUnderlineURL(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // Falls back to the clicked view's context when none was given.
        Context c = context != null ? context : widget.getContext();
        c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Keeps the link colour set by the superclass and removes only the underline.
        ds.setUnderlineText(false);
    }
}
