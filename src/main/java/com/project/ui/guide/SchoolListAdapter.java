/*
 * Adapts a list of schools to the wheel widget, showing each school's name; a null list counts as
 * empty.
 */
package com.project.ui.guide;

import engine.android.framework.protocol.http.SchoolListData;
import engine.android.widget.common.wheel.WheelAdapter;

import java.util.List;

/**
 * 学校滚轮的数据，显示学校名称
 */
class SchoolListAdapter implements WheelAdapter {

    private final List<SchoolListData> list;

    public SchoolListAdapter(List<SchoolListData> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getMaximumLength() {
        // Reports no length limit on school names.
        return Integer.MAX_VALUE;
    }

    @Override
    public String getItem(int index) {
        // index must stay below getCount; unlike getCount, this has no null check on the list.
        return list.get(index).schoolName;
    }
}
