/*
 * Adapts school entries for a list: the root of each school_list_item row is cast to a TextView
 * and shows that school's name.
 */
package com.project.ui.home.userinfo;

import android.content.Context;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.SchoolListData;

class SchoolListAdapter extends JavaBeanAdapter<SchoolListData> {
    public SchoolListAdapter(Context context) {
        super(context, R.layout.school_list_item);
    }

    @Override
    protected void bindView(int position, ViewHolder holder, SchoolListData model) {
        TextView text = (TextView) holder.getConvertView();
        text.setText(model.schoolName);
    }
}
