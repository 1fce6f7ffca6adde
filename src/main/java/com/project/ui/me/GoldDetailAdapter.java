/*
 * Binds coin history entries to gold_detail_item rows: source text, formatted date, and a signed
 * amount whose color depends on its sign.
 */
package com.project.ui.me;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.core.util.CalendarFormat;
import engine.android.framework.protocol.http.MoneyDetail;

class GoldDetailAdapter extends JavaBeanAdapter<MoneyDetail> {

    public GoldDetailAdapter(Context context) {
        super(context, R.layout.gold_detail_item);
    }

    @Override
    protected void bindView(int position, ViewHolder holder, MoneyDetail item) {
        holder.setTextView(R.id.source, item.source);
        holder.setTextView(R.id.date, CalendarFormat.format(CalendarFormat.getCalendar(item.date)));
        bindGold(((TextView) holder.getView(R.id.gold)), item.gold);
    }

    /**
     * Negative amounts show as "- 5" in #3498DB. Zero and positive amounts show as "+ 5" in
     * #FF9B2D. The sign is written separately from the absolute value.
     */
    private void bindGold(TextView view, int money) {
        view.setText(String.format("%s %d", money < 0 ? "-" : "+", Math.abs(money)));
        view.setTextColor(Color.parseColor(money < 0 ? "#3498DB" : "#FF9B2D"));
    }
}
