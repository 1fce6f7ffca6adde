/*
 * Binds one competition participant per row of the member list: the rank as either an icon level
 * or a number, an avatar loaded through the ImageManager with avatar_default passed as its default
 * drawable, the nickname, a status label and a time text. MemberListFragment also calls bindView
 * directly to fill its header row with the current user's entry. That header is inflated from the
 * same member_list_item layout, so bindView must work on any ViewHolder built from that layout.
 */
package com.project.ui.task.info;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.app.config.ImageTransformer;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.core.util.CalendarFormat;
import engine.android.framework.app.image.ImageManager;
import engine.android.framework.protocol.http.TaskData;

class MemberListAdapter extends JavaBeanAdapter<TaskData.CompetitionInfo.UserInfo> {

    /**
     * Package-visible so MemberListFragment can release its loader in onDestroy; each adapter
     * creates its own instance in the constructor.
     */
    ImageManager imageManager;

    /**
     * One instance is reused for every row to turn finishTime into the time column text through
     * difference.
     */
    private final CalendarFormat.TimeFormat timeFormat = new CalendarFormat.TimeFormat();

    public MemberListAdapter(Context context) {
        super(context, R.layout.member_list_item);
        imageManager = new ImageManager(getContext());
    }


    @Override
    protected void bindView(int position, ViewHolder holder, TaskData.CompetitionInfo.UserInfo item) {
        setupRank(holder, item.sortNum);
        ImageView imageView = (ImageView) holder.getView(R.id.avatar);
        imageManager.display(imageView, ImageTransformer.getAvatarUrl(item.imageUrl), getContext().getResources().getDrawable(R.drawable.avatar_default));
        holder.setTextView(R.id.name, item.nickName);
        setupFinish(holder, item);
        if (item.finished) {
            TextView finish = (TextView) holder.getView(R.id.finish);
            finish.setText("已达标");
            finish.setTextColor(Color.parseColor("#E6912D"));
        } else {
            TextView finish = (TextView) holder.getView(R.id.finish);
            finish.setText(String.format("已赢%d局", item.winNum));
            finish.setTextColor(Color.parseColor("#000000"));
        }
        holder.setTextView(R.id.time, timeFormat.difference(item.finishTime));
    }

    private void setupRank(ViewHolder holder, int rank) {
        // Only ranks greater than 3 use the text view, e.g. sortNum 12 hides the icon and shows
        // "12"; every other value, including 3, takes the icon branch.
        if (rank > 3) {
            holder.setVisible(R.id.rank_icon, false);
            holder.setVisible(R.id.rank_text, true);
            holder.setTextView(R.id.rank_text, String.valueOf(rank));
        } else {
            // The top three ranks are shown as levels of the rank icon
            holder.setVisible(R.id.rank_icon, true);
            holder.setVisible(R.id.rank_text, false);
            ImageView imageView = (ImageView) holder.getView(R.id.rank_icon);
            imageView.setImageLevel(rank);
        }
    }

    /**
     * Finished users get the orange 已达标 label; others get their win count in black, e.g. winNum 7
     * gives "已赢7局".
     */
    private void setupFinish(ViewHolder holder, TaskData.CompetitionInfo.UserInfo item) {
        TextView finish = (TextView) holder.getView(R.id.finish);
        if (item.finished) {
            finish.setText("已达标");
            finish.setTextColor(Color.parseColor("#E6912D"));
        } else {
            finish.setText(String.format("已赢%d局", item.winNum));
            finish.setTextColor(Color.parseColor("#000000"));
        }
    }
}
