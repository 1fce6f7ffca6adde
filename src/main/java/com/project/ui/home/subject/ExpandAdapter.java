/*
 * List adapter for the parent-chapter dropdown: each SelectSubjectACKData.Chapter row from
 * subject_expand_item shows its attrName.
 */
package com.project.ui.home.subject;

import android.content.Context;

import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.socket.SelectSubjectACKData;

class ExpandAdapter extends JavaBeanAdapter<SelectSubjectACKData.Chapter> {

    public ExpandAdapter(Context context) {
        super(context, R.layout.subject_expand_item);
    }

    @Override
    protected void bindView(int position, ViewHolder vh, SelectSubjectACKData.Chapter item) {
        vh.setTextView(com.airbnb.lottie.R.id.text, item.attrName);
    }
}
