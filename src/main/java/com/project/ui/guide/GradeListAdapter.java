/*
 * Adapts a list of grades to the wheel widget, showing each grade's name; a null list counts as
 * empty.
 */
package com.project.ui.guide;

import engine.android.framework.protocol.http.GradeListData;
import engine.android.widget.common.wheel.WheelAdapter;

import java.util.List;

/**
 * 年级滚轮的数据，显示年级名称
 */
class GradeListAdapter implements WheelAdapter {

    private final List<GradeListData> list;

    public GradeListAdapter(List<GradeListData> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getMaximumLength() {
        // Reports no length limit on the item text.
        return Integer.MAX_VALUE;
    }

    @Override
    public String getItem(int index) {
        // index must stay below getCount; unlike getCount, this has no null check on the list.
        return list.get(index).gradeName;
    }
}
