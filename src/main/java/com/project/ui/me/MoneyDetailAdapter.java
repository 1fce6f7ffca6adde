/*
 * Renders MoneyDetail rows for the money history list using the gold_detail_item layout, and
 * filters rows by their source text. FILTER_IN and FILTER_OUT are the values the fragment's tabs
 * pass as filters.
 */
package com.project.ui.me;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.core.util.CalendarFormat;
import engine.android.framework.protocol.http.MoneyDetail;
import engine.android.framework.util.FilterAdapter;

class MoneyDetailAdapter extends FilterAdapter<MoneyDetail> {
    
    public static final String FILTER_IN = "充值";
    public static final String FILTER_OUT = "提现";
    
    public MoneyDetailAdapter(Context context) {
        super(context, R.layout.gold_detail_item);
    }
    
    @Override
    protected void bindView(int position, JavaBeanAdapter.ViewHolder holder, MoneyDetail item) {
        holder.setTextView(R.id.source, item.source);
        holder.setTextView(R.id.date, CalendarFormat.format(CalendarFormat.getCalendar(item.date)));
        TextView gold = (TextView) holder.getView(R.id.gold);
        bindGold(gold, item.money);
    }
    
    private void bindGold(TextView gold, float money) {
        // Sign and magnitude are handled separately: -2.5 gives "- " plus formatMoney(2.5). Zero
        // counts as positive, so it gets "+" and the second color.
        gold.setText(String.format("%s %s", money < 0 ? "-" : "+", AppUtil.formatMoney(Math.abs(money))));
        gold.setTextColor(Color.parseColor(money < 0 ? "#3498DB" : "#FF9B2D"));
    }
    
    @Override
    protected String filter(MoneyDetail item) {
        return item.source;
    }
}
