/*
 * Grid adapter for the share targets: each share_item row shows the ShareItem's icon resource and
 * label.
 */
package com.project.ui.home.share;

import android.content.Context;

import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;

class ShareAdapter extends JavaBeanAdapter<SharePresenter.ShareItem> {
    public ShareAdapter(Context context) {
        super(context, R.layout.share_item);
    }

    @Override
    protected void bindView(int position, ViewHolder holder, SharePresenter.ShareItem item) {
        holder.setImageView(R.id.icon, item.icon);
        holder.setTextView(R.id.text, item.text);
    }
}
