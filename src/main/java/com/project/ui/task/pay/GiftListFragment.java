/*
 * Shows the gifts the user can apply and reports the chosen one, or null for the no-gift option,
 * to the listener given in setListener. onCreate parses the arguments into GiftListParams, and
 * setupListView builds the adapter. onViewCreated then fills the adapter with the gift list and
 * marks the initial choice taken from getData. Every pick goes through selectGift, which keeps the
 * list checks and the separate no-gift check box in step.
 */
package com.project.ui.task.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lorlenia.tongxue.R;

import engine.android.core.BaseFragment;
import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.protocol.http.PrepareTaskData.GiftInfo;
import engine.android.framework.ui.BaseListFragment;
import engine.android.util.AndroidUtil;
import engine.android.widget.component.TitleBar;

import java.util.List;

public class GiftListFragment extends BaseListFragment {

    GiftListParams params;
    GiftListAdapter adapter;

    @InjectView(R.id.no_gift_check)
    CheckBox no_gift_check;

    public void setListener(GiftInfo select, BaseFragment.Listener<GiftInfo> listener) {
        super.setListener(select, listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().setTheme(R.style.Theme_GiftList);
        apply沉浸式状态栏();

        params = ParamsBuilder.parse(getArguments(), GiftListParams.class);
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setBackgroundColor(Color.parseColor("#3498DB"));
        titleBar.setDisplayUpEnabled(true).setTitle("红包").show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gift_list_fragment, container, false);
    }

    @Override
    protected void setupListView(ListView listView) {
        listView.setSelector(android.R.color.transparent);
        listView.setDivider(null);
        listView.setDividerHeight(AndroidUtil.dp2px(getContext(), 10));

        setListAdapter(adapter = new GiftListAdapter(getContext()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must already exist here from setupListView. Its update drops unusable gifts
        // from params.gift itself.
        adapter.update(params.gift);
        adapter.setSelect((GiftInfo) getData());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        GiftInfo gift = adapter.getItem(position);
        // Rows whose use flag is false ignore clicks.
        if (gift.use)
            selectGift(gift);
    }

    @OnClick(R.id.no_gift)
    void no_gift() {
        selectGift(null);
    }

    private void selectGift(GiftInfo gift) {

        adapter.setSelect(gift);
        // The no-gift box is checked only when the choice is null, matching the adapter, where
        // null checks no row.
        no_gift_check.setChecked(gift == null);
        notifyDataChanged(gift);
    }

    /**
     * Argument bundle for the fragment, read back by ParamsBuilder.parse in onCreate.
     */
    public static class GiftListParams {

        public final List<GiftInfo> gift;

        public GiftListParams(List<GiftInfo> gift) {
            this.gift = gift;
        }
    }
}
