/*
 * Binds each TeamItem to a list row showing its avatar, its nickname, the raw score as text and
 * the same score as a progress bar with two decimal places of precision.
 */
package com.project.ui.home.match;

import android.content.Context;
import android.widget.ProgressBar;

import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.socket.TeamItem;
import engine.android.framework.ui.widget.AvatarImageView;
import engine.android.util.image.AsyncImageLoader;

class AbilityListAdapter extends JavaBeanAdapter<TeamItem> {
    public AbilityListAdapter(Context context) {
        super(context, R.layout.match_ability_list_item);
    }

    @Override
    protected void bindView(int position, ViewHolder holder, TeamItem item) {
        AvatarImageView.display(holder, R.id.avatar, new AsyncImageLoader.ImageUrl(1, item.avatar_url, null));
        holder.setTextView(R.id.nickname, item.nickName);
        float score = item.score;
        holder.setTextView(R.id.score, String.valueOf(score));
        // A score strictly between 99 and 100 is drawn as 99 on the bar, while the text keeps the
        // exact value. For example, 99.6 shows "99.6" beside a bar at 9900.
        if (score > 99 && score < 100) {
            score = 99;
        }
        ProgressBar progress = (ProgressBar) holder.getView(android.R.id.progress);
        // With a maximum of 10000 and the score multiplied by 100, a score of 87.25 becomes a
        // progress of 8725.
        progress.setMax(10000);
        progress.setProgress((int) (score * 100.0f));
    }
}
