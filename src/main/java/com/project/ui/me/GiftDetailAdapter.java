/*
 * Shows gift (红包) entries, each placed in one of three groups: available, used or expired. addAll
 * sorts each incoming batch before passing it to the base adapter. filter gives each item its
 * group key, and bindView draws a row using the adapter's current filter value. That value also
 * picks the button label and whether the row's views are enabled. Pressing a row's button opens
 * TaskActivity, passing the item's competitionType as "tab_type".
 */
package com.project.ui.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.project.ui.task.TaskActivity;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.core.util.CalendarFormat;
import engine.android.framework.protocol.http.PrepareTaskData.GiftInfo;
import engine.android.framework.util.FilterAdapter;
import engine.android.util.ui.UIUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class GiftDetailAdapter extends FilterAdapter<GiftInfo> {

    /**
     * These are the keys that filter(item) returns and that callers pass as the adapter's filter.
     * bindView compares the current filter with them using ==, so callers should pass these
     * constants themselves.
     */
    public static final String FILTER_USE = "use";
    public static final String FILTER_USED = "used";
    public static final String FILTER_EXPIRED = "expired";

    public GiftDetailAdapter(Context context) {
        super(context, R.layout.gift_detail_item);
    }

    @Override
    public void addAll(Collection<? extends GiftInfo> list) {
        // A null list skips sorting and goes to super.addAll unchanged.
        if (list != null) {
            // Sorting a copy leaves the caller's collection in its original order.
            List<GiftInfo> sorted = new ArrayList<>(list);
            // Used items sort before unused ones. Between two used items, the later usedTime comes
            // first: usedTime 200 vs 100 gives diff -100, which returns -1, so the 200 item leads.
            // Unused items compare equal, and Collections.sort is stable, so they keep their
            // incoming order.
            Collections.sort(sorted, new Comparator<GiftInfo>() {
                @Override
                public int compare(GiftInfo left, GiftInfo right) {
                    if (left.isUsed && right.isUsed) {
                        // Only the sign of the long difference is returned, so it is never
                        // narrowed to an int.
                        long diff = right.usedTime - left.usedTime;
                        if (diff < 0) {
                            return -1;
                        } else if (diff > 0) {
                            return 1;
                        }
                        return 0;
                    } else if (left.isUsed) {
                        return -1;
                    } else if (right.isUsed) {
                        return 1;
                    }
                    return 0;
                }
            });
            list = sorted;
        }
        super.addAll(list);
    }

    @Override
    protected String filter(GiftInfo item) {
        // Used is checked before expiry, so an item that is both used and expired goes in the used
        // group.
        if (item.isUsed) {
            return FILTER_USED;
        }
        return item.isExpire ? FILTER_EXPIRED : FILTER_USE;
    }

    @Override
    protected void bindView(int position, JavaBeanAdapter.ViewHolder holder, final GiftInfo item) {
        holder.setTextView(R.id.money, AppUtil.formatMoney(item.money));
        holder.setTextView(R.id.title, "学霸赛专享");
        // On the used tab the row shows the use date with "已使用" (used). On any other tab it shows
        // the expiry date with "到期" (expires). Both dates are formatted as yyyy-MM-dd.
        holder.setTextView(R.id.expire,
                String.format(filter == FILTER_USED ? "%s已使用" : "%s到期",
                        CalendarFormat.format(CalendarFormat.getCalendar(filter == FILTER_USED ? item.usedTime : item.expire), "yyyy-MM-dd")));
        holder.setTextView(R.id.desc, item.desc);

        Button button = (Button) holder.getView(R.id.button);
        bindButton(button, item);
        // Only rows on the available tab stay enabled. On the other tabs every view in the row is
        // disabled, including the button.
        setEnabled(holder, filter == FILTER_USE);
    }

    private void bindButton(Button button, final GiftInfo item) {
        // The labels mean "go use", "used" and "expired". A filter outside the three constants
        // leaves the button text unchanged.
        switch (filter) {
            case FILTER_USE:
                button.setText("去使用");
                break;
            case FILTER_USED:
                button.setText("已使用");
                break;
            case FILTER_EXPIRED:
                button.setText("已过期");
                break;
        }

        // A new listener is set on every bind, so a click always uses the item most recently bound
        // to this row.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), TaskActivity.class)
                        .putExtra("tab_type", item.competitionType));
            }
        });
    }

    /**
     * Walks every view that UIUtil.getAllViews returns for the row's convert view, not just the
     * row's direct children.
     */
    private void setEnabled(JavaBeanAdapter.ViewHolder holder, boolean enabled) {
        for (View v : UIUtil.getAllViews(holder.getConvertView())) {
            v.setEnabled(enabled);
        }
    }
}
