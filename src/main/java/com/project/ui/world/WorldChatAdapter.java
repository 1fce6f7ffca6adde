/*
 * Chat list adapter for the world blackboard, with two row layouts: right for own messages
 * (position 1) and left for others. Binding shows avatar and name and wires an avatar tap to the
 * presenter's member lookup. It renders text, a Base64 image or a named drawable. The first time
 * each message object is bound, it tells the presenter. The presenter field must be set before any
 * row binds.
 */
package com.project.ui.world;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.app.MyContext;
import com.project.app.config.ImageTransformer;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.socket.WorldData;
import engine.android.framework.ui.widget.AvatarImageView;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * 黑板报聊天列表：别人的消息在左，自己的在右（position），内容为文字、图片(Base64)或表情
 */
class WorldChatAdapter extends JavaBeanAdapter<WorldData.WorldMessage> {

    /**
     * WorldPresenter sets this right after constructing the adapter.
     */
    WorldPresenter presenter;

    /**
     * 已通知显示过的消息
     */
    private final Set<WorldData.WorldMessage> shown =
            Collections.newSetFromMap(new IdentityHashMap<WorldData.WorldMessage, Boolean>());

    public WorldChatAdapter(Context context) {
        // Layout 0, because newView picks the layout for each row.
        super(context, 0);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list recycle left and right rows separately.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).position == 1 ? 1 : 0;
    }

    @Override
    protected View newView(int position, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(getItemViewType(position) == 1
                ? R.layout.world_chat_item_right : R.layout.world_chat_item_left, parent, false);
    }

    @Override
    protected void bindView(int position, ViewHolder holder, final WorldData.WorldMessage item) {
        ImageView avatar = holder.getView(R.id.avatar);
        AvatarImageView.display(avatar, ImageTransformer.getAvatarUrl(item.imgPath));
        // The listener is set on every bind, replacing the one left from the recycled row's
        // earlier message.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getMemberInfo(v, item.sendUser);
            }
        });
        holder.setTextView(R.id.name, item.nickName);
        bindMessage(holder, item);
        // add returns true only the first time, so onItemShow fires once per message object even
        // when scrolling rebinds rows.
        if (shown.add(item)) {
            presenter.onItemShow(item, holder);
        }
    }

    private void bindMessage(ViewHolder holder, WorldData.WorldMessage item) {
        TextView message = holder.getView(R.id.message);
        ImageView icon = holder.getView(R.id.icon);
        // 1文字 2图片 3表情
        boolean isGraph = item.messageType != 1;
        message.setVisibility(isGraph ? View.GONE : View.VISIBLE);
        icon.setVisibility(isGraph ? View.VISIBLE : View.GONE);
        if (isGraph) {
            if (item.messageType == 2) {
                byte[] data = Base64.decode(item.content, Base64.DEFAULT);
                // The image bytes are decoded again on every bind of the row.
                Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
                icon.setImageBitmap(image);
            } else {
                // content holds a drawable resource name, looked up at runtime.
                icon.setImageResource(MyContext.getResourceIdentifier(item.content, "drawable"));
            }
        } else {
            message.setText(item.content);
        }
    }
}
