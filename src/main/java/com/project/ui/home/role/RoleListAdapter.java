/*
 * Adapts role records to gallery item views built from role_list_item. Every item shows its name
 * and an image looked up by its pet id. Owned roles also get a level, an experience bar and one
 * inflated row per skill entry; other roles hide the property area and show their price instead.
 * Each branch sets the visibility of both the property and gold views, so a view bound earlier in
 * the other state is fully switched over.
 */
package com.project.ui.home.role;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.project.app.bean.GameData;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.RoleListData;

import java.util.Map;

class RoleListAdapter extends JavaBeanAdapter<RoleListData.RoleData> {
    private final LayoutInflater inflater;

    public RoleListAdapter(Context context) {
        super(context, R.layout.role_list_item);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected void bindView(int index, ViewHolder holder, RoleListData.RoleData item) {
        holder.setTextView(R.id.name, item.petName);
        holder.setImageView(R.id.role, GameData.getRoleResId(item.petId));
        if (item.exist == 1) {
            holder.setVisible(R.id.property, true);
            holder.setVisible(R.id.gold, false);

            holder.setTextView(R.id.level, item.petLevel);
            ProgressBar progressBar = (ProgressBar) holder.getView(android.R.id.progress);
            // Max is set before progress because ProgressBar clamps progress to the current max.
            // For example, curExp 30 with nextExp 120 fills a quarter of the bar.
            progressBar.setMax(item.nextExp);
            progressBar.setProgress(item.curExp);

            LinearLayout skill_list = (LinearLayout) holder.getView(R.id.skill_list);
            // Rows from an earlier binding of this view are removed before this role's skills are
            // added.
            skill_list.removeAllViews();
            Map<String, String> params = item.params;
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    View view = inflater.inflate(R.layout.role_skill_item, skill_list, false);
                    skill_list.addView(view);

                    // Each skill row gets its own holder, so property and value are set inside
                    // that row rather than in the outer item, which also has a property id.
                    ViewHolder skill_holder = new ViewHolder(view);
                    skill_holder.setTextView(R.id.property, entry.getKey());
                    skill_holder.setTextView(R.id.value, entry.getValue());
                }
            }
        } else {
            // INVISIBLE keeps the property area's space in the layout, unlike GONE.
            holder.setVisibility(R.id.property, View.INVISIBLE);
            holder.setVisible(R.id.gold, true);
            holder.setTextView(R.id.gold, String.valueOf(item.price));
        }
    }
}
