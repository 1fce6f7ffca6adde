/*
 * Binds keyword search results to rows showing each school's name and its location, which is
 * looked up from the school's region code.
 */
package com.project.ui.me.info;

import android.content.Context;

import com.project.ui.home.userinfo.region.Area;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.SchoolListData;

class SearchAdapter extends JavaBeanAdapter<SchoolListData> {

    public SearchAdapter(Context context) {
        super(context, R.layout.school_list_search_item);
    }

    @Override
    protected void bindView(int position, ViewHolder holder, SchoolListData data) {
        holder.setTextView(R.id.name, data.schoolName);
        holder.setTextView(R.id.region, getLocation(data));
    }

    /**
     * An unknown region code gives null location text. Otherwise the text is province, city and
     * district in full-width parentheses: district D of city C in province P gives （P，C，D）.
     */
    private static String getLocation(SchoolListData school) {
        Area.Region region = Area.findRegionByCode(school.regionCode);
        if (region == null) {
            return null;
        }

        return "（" + region.city.province.areaName + "，" + region.city.areaName + "，" + region.areaName + "）";
    }

}
