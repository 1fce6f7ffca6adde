/*
 * Backs the gift list. Each row shows money, title, expiry and description, and a check box marks
 * the row whose id matches the current selection. update first strips out gifts whose use flag is
 * false.
 */
package com.project.ui.task.pay;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.core.util.CalendarFormat;
import engine.android.framework.protocol.http.PrepareTaskData.GiftInfo;
import engine.android.util.ui.UIUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class GiftListAdapter extends JavaBeanAdapter<GiftInfo> {

    public GiftListAdapter(Context context) {
        super(context, R.layout.gift_list_item);
    }

    /**
     * Forces a full rebind so every row's check box reflects the new choice; null leaves every row
     * unchecked.
     */
    public void setSelect(GiftInfo select) {
        this.select = select;
        notifyDataSetChanged();
    }

    GiftInfo select;

    @Override
    public void update(Collection<? extends GiftInfo> collection) {
        // Removes unusable gifts from the caller's own collection through its iterator, so the
        // collection must support removal and the caller sees it shrink.
        if (collection != null) {
            Iterator<? extends GiftInfo> iter = collection.iterator();
            while (iter.hasNext()) {
                GiftInfo gift = iter.next();
                if (!gift.use) iter.remove();
            }
        }
        super.update(collection);
    }

    @Override
    protected void bindView(int i, ViewHolder viewHolder, GiftInfo data) {

        viewHolder.setTextView(R.id.money, AppUtil.formatMoney(data.money));
        viewHolder.setTextView(R.id.title, data.title);
        viewHolder.setTextView(R.id.expire, String.format("%s到期",
                CalendarFormat.format(CalendarFormat.getCalendar(data.expire), "yyyy-MM-dd")));
        viewHolder.setTextView(R.id.desc, data.desc);

        CheckBox check = (CheckBox) viewHolder.getView(R.id.check);
        // Matches by id rather than by reference, so an equal gift from a fresh list still shows
        // as checked.
        check.setChecked(select != null && select.id == data.id);

        setEnabled(viewHolder, data.use);
    }

    /**
     * Applies the flag to every view UIUtil.getAllViews returns for the row, so each child greys
     * out along with the row.
     */
    private void setEnabled(ViewHolder viewHolder, boolean enabled) {
        View root = viewHolder.getConvertView();
        List<View> views = UIUtil.getAllViews(root);
        for (View v : views)
            v.setEnabled(enabled);
    }
}
