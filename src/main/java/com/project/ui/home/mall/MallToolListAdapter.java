/*
 * Binds rows of MallFragment's tool list, filled from myTools: each row shows a tool's icon, name,
 * comment and balance prefixed with "×", e.g. "×3".
 */
package com.project.ui.home.mall;

import android.content.Context;
import android.widget.ImageView;

import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.MallData;

class MallToolListAdapter extends JavaBeanAdapter<MallData.ToolData> {
	public MallToolListAdapter(Context context) {
		super(context, R.layout.mall_tool_list_item);
	}

	@Override
	protected void bindView(int position, ViewHolder holder, MallData.ToolData data) {
		AppUtil.setToolIcon((ImageView) holder.getView(com.airbnb.lottie.R.id.icon), data.imgUrl);
		holder.setTextView(R.id.name, data.toolName);
		holder.setTextView(R.id.desc, data.comment);
		holder.setTextView(R.id.count, "×" + data.balance);
	}
}
