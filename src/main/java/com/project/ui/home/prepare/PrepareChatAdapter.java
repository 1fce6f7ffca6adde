/*
 * Binds chat messages to rows of prepare_chat_item. The sender name takes a colour that cycles
 * every four rows, and the body is shown as text or as an image depending on messageType. Type 1
 * is plain text, type 2 carries a Base64-encoded picture, and type 3 names a drawable resource.
 */
package com.project.ui.home.prepare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.app.MyContext;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.socket.MessageData;
import engine.android.util.AndroidUtil;
import engine.android.util.image.ImageUtil;

class PrepareChatAdapter extends JavaBeanAdapter<MessageData> {
    public PreparePresenter presenter;

    public PrepareChatAdapter(Context context) {
        super(context, R.layout.prepare_chat_item);
    }

    @Override
    protected void bindView(int position, ViewHolder holder, MessageData item) {
        bindName((TextView) holder.getView(R.id.name), item, position);
        bindMessage(holder, item);
    }

    private void bindName(TextView tv, MessageData item, int position) {
        String color = null;
        // Colours repeat by row index, not by sender. For example, position 5 gives 5 % 4 = 1 and
        // therefore the second colour.
        switch (position % 4) {
            case 0:
                color = "#FF9999";
                break;
            case 1:
                color = "#7EDEFF";
                break;
            case 2:
                color = "#FFD874";
                break;
            case 3:
                color = "#D4EEBB";
                break;
        }
        // For any non-negative position one case always matches, so this check only matters for a
        // negative index.
        if (!TextUtils.isEmpty(color)) {
            tv.setTextColor(Color.parseColor(color));
        }
        tv.setText(item.sendUserName + "：");
    }

    private void bindMessage(ViewHolder holder, MessageData item) {
        TextView message = (TextView) holder.getView(R.id.message);
        ImageView icon = (ImageView) holder.getView(R.id.icon);
        // Any messageType other than 1 counts as an image, so the text is hidden and the icon
        // shown.
        boolean isGraph = item.messageType != 1;
        message.setVisibility(isGraph ? View.GONE : View.VISIBLE);
        icon.setVisibility(isGraph ? View.VISIBLE : View.GONE);
        if (isGraph) {
            if (item.messageType == 2) {
                // Base64.decode throws IllegalArgumentException on malformed content. The decoded
                // picture's corners are rounded with a 4 dp radius.
                byte[] data = Base64.decode(item.content, Base64.DEFAULT);
                Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
                icon.setImageBitmap(ImageUtil.getRoundImage(image, AndroidUtil.dp2px(getContext(), 4)));
            } else if (item.messageType == 3) {
                // Here content is a drawable resource name, resolved to an id at bind time.
                icon.setImageResource(MyContext.getResourceIdentifier(item.content, "drawable"));
            }
        } else {
            message.setText(item.content);
        }
    }

}
