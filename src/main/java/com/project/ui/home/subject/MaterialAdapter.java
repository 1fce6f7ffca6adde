/*
 * Adapter for MaterialFragment's edition list: each SelectSubjectData.Material row from
 * material_list_item shows its editionName.
 */
package com.project.ui.home.subject;

import android.content.Context;

import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.socket.SelectSubjectData;

class MaterialAdapter extends JavaBeanAdapter<SelectSubjectData.Material> {

    public MaterialAdapter(Context context) {
        super(context, R.layout.material_list_item);
    }

    @Override
    protected void bindView(int position, ViewHolder vh, SelectSubjectData.Material item) {
        vh.setTextView(com.airbnb.lottie.R.id.text, item.editionName);
    }

}
