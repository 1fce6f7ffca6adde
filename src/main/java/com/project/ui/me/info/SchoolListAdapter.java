/*
 * Shows each school's name in a one-line list row and acts as its own filter matcher, so filtering
 * keeps only schools whose name contains the typed text.
 */
package com.project.ui.me.info;

import android.content.Context;

import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.SchoolListData;

class SchoolListAdapter extends JavaBeanAdapter<SchoolListData> implements JavaBeanAdapter.FilterMatcher<SchoolListData> {

    public SchoolListAdapter(Context context) {
        super(context, R.layout.school_list_item);

        // Registers this adapter as the matcher, so match below decides which items survive
        // getFilter().filter(...).
        setFilterMatcher(this);
    }

    @Override
    protected void bindView(int position, ViewHolder holder, SchoolListData data) {
        holder.setTextView(R.id.text, data.schoolName);
    }

    @Override
    public boolean match(SchoolListData data, CharSequence constraint) {
        // Plain case-sensitive substring test: the key "No.1" keeps "City No.1 School" but not
        // "city no.1 school".
        return data.schoolName.contains(constraint);
    }

}
