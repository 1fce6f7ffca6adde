/*
 * Lets the user pick a school from a server list filtered by region, school type and optional
 * search text, then hands the choice back to a listener. One GetSchoolList action holds those
 * filters. Each control changes one field and resends the same object, and each reply replaces the
 * list. Opening the page selects the primary type, which sends the first request. The confirm
 * button returns the single checked row and closes the page.
 */
package com.project.ui.home.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.app.util.MySoundPlayer;
import com.project.network.action.http.GetSchoolList;
import com.project.ui.home.userinfo.region.Area;
import com.project.ui.home.userinfo.region.RegionActivity;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.protocol.http.SchoolListData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseFragment;
import engine.android.util.ui.UIUtil;
import engine.android.widget.component.TitleBar;

import java.util.List;

public class SelectSchoolFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {
    @InjectView(R.id.search) EditText search;
    @InjectView(R.id.primary) RelativeLayout primary;
    @InjectView(R.id.middle) RelativeLayout middle;
    @InjectView(R.id.region_name) TextView region_name;
    @InjectView(android.R.id.list) ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.apply沉浸式状态栏();
        this.registerEventHandler(new EventHandler());
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setBackgroundResource(engine.android.widget.R.color.title_bar_bg);
        titleBar.getTitle().setTextColor(getResources().getColor(android.R.color.white));
        titleBar.setUpIndicator(engine.android.widget.R.drawable.game_navigation_up).setDisplayUpEnabled(true).setTitle("选择学校").addAction(
                this.newTextAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySoundPlayer.getInstance().soundClick();
                // getCheckedItemPosition gives -1 when no row is checked, which includes right
                // after a new list arrives, because the reply handler clears choices.
                int position = list.getCheckedItemPosition();
                if (position == -1) {
                    MyApp.showMessage("请选择学校");
                } else {
                    notifyDataChanged(adapter.getItem(position));
                    finish();
                }
            }
        })).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.select_school_fragment, container, false);
    }

    private class EventHandler extends BaseActivity.EventHandler {
        public EventHandler() {
            super("get_school_list");
        }

        @Override
        protected void onReceiveSuccess(String action, Object object) {
            // Clearing first keeps a checked index from the old list from pointing at a different
            // school in the new one.
            list.clearChoices();
            adapter.update((List<SchoolListData>) object);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.search.setOnEditorActionListener(this);
        this.setupSchoolType();
        this.setupListView(list);
        this.setupData();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action sends the request with the current text, and an empty field sends an
        // empty key. Returning true consumes the event.
        this.action.searchKey = this.search.getText().toString();
        this.sendAction();
        UIUtil.hideSoftInput(this.search);
        return true;
    }

    private void setupSchoolType() {
        this.primary.setOnClickListener(this);
        this.middle.setOnClickListener(this);
    }

    SchoolListAdapter adapter;
    private void setupListView(ListView list) {
        list.setSelector(android.R.color.transparent);
        // Single choice mode lets the ListView record the checked row for the confirm button, so
        // the click listener only plays a sound.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MySoundPlayer.getInstance().soundClick();
            }
        });
        list.setAdapter(adapter = new SchoolListAdapter(getContext()));
    }

    private void setupData() {
        // Shows the name for the region code preset by setListener; an unknown code leaves the
        // label unchanged.
        Area area = Area.findRegionByCode(this.action.regionCode);
        if (area != null) {
            this.region_name.setText(area.areaName);
        }
    }

    /**
     * Created with the fragment, so setListener can set its region code before any view exists.
     */
    GetSchoolList action = new GetSchoolList();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // selectSchoolType is still null here, so this click always goes through: it marks primary
        // selected, sets type 1 and sends the first request.
        this.onClick(this.primary);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. Any result with data is read as the chosen region,
        // which replaces the filter and refreshes the list.
        if (data != null) {
            Area region = ParamsBuilder.parse(data.getExtras(), Area.class);
            this.region_name.setText(region.areaName);
            this.action.regionCode = region.areaId;
            this.sendAction();
        }
    }

    @OnClick(R.id.region) void region() {
        MySoundPlayer.getInstance().soundClick();
        // The current region code goes to the region screen through its params.
        this.startActivityForResult(new Intent(this.getContext(), RegionActivity.class).putExtras(
                ParamsBuilder.build(new RegionActivity.RegionParams(this.action.regionCode))), 0);
    }

    View selectSchoolType;
    @Override
    public void onClick(View v) {
        // Tapping the type already selected does nothing, so no duplicate request is sent.
        if (v != this.selectSchoolType) {
            MySoundPlayer.getInstance().soundClick();
            if (this.selectSchoolType != null) {
                this.selectSchoolType.setSelected(false);
            }
            this.selectSchoolType = v;
            this.selectSchoolType.setSelected(true);
            // Primary maps to type 1; any other view passed here, which in this class is middle,
            // maps to 2.
            this.action.type = (v == primary ? 1 : 2);
            this.sendAction();
        }
    }

    private void sendAction() {
        this.getBaseActivity().sendHttpRequest(this.action);
    }

    public void setListener(String regionCode, engine.android.core.BaseFragment.Listener<SchoolListData> listener) {
        super.setListener(null, listener);
        this.action.regionCode = regionCode;
        // A null or empty code falls back to a fixed default, so requests always carry a region.
        if (TextUtils.isEmpty(regionCode)) {
            this.action.regionCode = "110101";
        }
    }
}
