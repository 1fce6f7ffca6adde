/*
 * Lets the user choose a school: it loads the list for the user's grade and region and returns the
 * tapped school to the listener. setListener must come first, because it builds two GetSchoolList
 * requests, one for the region list and one for keyword search. The region can come from the user
 * record, from device location or from RegionActivity, and each source goes through setLocation,
 * which updates the label and reloads the list. Typing filters the loaded list locally, while
 * submitting from the keyboard sends a server search. EventHandler fills the matching adapter, and
 * a tap in either list reports that item and closes the screen.
 */
package com.project.ui.me.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.project.app.util.MySoundPlayer;
import com.project.logic.LocationPresenter;
import com.project.network.action.http.GetSchoolList;
import com.project.storage.db.User;
import com.project.ui.home.userinfo.region.Area;
import com.project.ui.home.userinfo.region.RegionActivity;
import com.lorlenia.tongxue.R;

import engine.android.core.BaseFragment;
import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.protocol.http.SchoolListData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseListFragment;
import engine.android.library.lbs.Location;
import engine.android.util.ui.UIUtil;
import engine.android.widget.component.SearchBox;

import java.util.List;

public class SelectSchoolFragment extends BaseListFragment {

    @InjectView(R.id.search)
    SearchBox search;
    @InjectView(R.id.list_container)
    ViewGroup list_container;
    @InjectView(R.id.location)
    TextView location;
    @InjectView(R.id.search_container)
    ViewGroup search_container;
    @InjectView(R.id.search_title)
    TextView search_title;
    @InjectView(R.id.search_list)
    ListView search_list;
    @InjectView(R.id.search_empty)
    View search_empty;

    /**
     * Added as a presenter in onCreate; its onLocation turns the reported district code into a
     * region.
     */
    LocationPresenter presenter;

    /**
     * Region list request; its regionCode also tracks the current region and seeds the region
     * picker.
     */
    GetSchoolList action;
    /**
     * Keyword request; it carries the grade, and its searchKey is set for each search.
     */
    GetSchoolList searchAction;
    SchoolListAdapter adapter;
    SearchAdapter searchAdapter;

    /**
     * Must run before onActivityCreated, which reads action.regionCode; the listener is registered
     * with null data.
     */
    public void setListener(User data, BaseFragment.Listener<SchoolListData> listener) {
        super.setListener(null, listener);

        int gradeId = data.gradeId;

        action = new GetSchoolList(gradeId);
        action.regionCode = data.regionCode;

        searchAction = new GetSchoolList(gradeId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apply沉浸式状态栏(true);

        addPresenter(presenter = new LocationPresenter() {
            @Override
            protected void onLocation(Location.OUT result) {
                // A null result and an ad code with no known region both fall through to the
                // failure text.
                if (result != null) {
                    String districtCode = result.location.getAdCode();
                    Area.Region region = Area.findRegionByCode(districtCode);
                    if (region != null) {
                        setLocation(region);
                        return;
                    }
                }

                location.setText("定位失败，请选择");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.select_school_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSearch(search);
    }

    @Override
    protected void setupListView(ListView listView) {
        // Both adapters are created here; search_list shows search_empty whenever its adapter has
        // no rows.
        setListAdapter(adapter = new SchoolListAdapter(getContext()));
        search_list.setAdapter(searchAdapter = new SearchAdapter(getContext()));
        search_list.setEmptyView(search_empty);

        search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Forwards search_list itself, so onListItemClick reads the item from the search
                // adapter and not from the main list.
                onListItemClick(search_list, view, position, id);
            }
        });
    }

    private void setupSearch(final SearchBox search) {
        search.showVoiceIcon(false);
        search.setSearchProvider(new SearchBox.SearchProvider() {
            @Override
            public void search(String key, boolean imeAction) {
                // An empty key passes the empty text to the local filter and switches back to the
                // region list.
                if (TextUtils.isEmpty(key)) {
                    adapter.getFilter().filter(key);
                    showSearch(false);
                } else if (!imeAction) {
                    adapter.getFilter().filter(key);
                    return;
                } else {
                    // A keyboard submit goes to the server instead; the results arrive as
                    // search_school_list in EventHandler.
                    searchAction.searchKey = key;
                    getBaseActivity().sendHttpRequest(searchAction);
                }
                UIUtil.hideSoftInput(search.getSearchEditText());
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        MySoundPlayer.getInstance().soundClick();
        // The item is the SchoolListData of whichever list was tapped; it goes to the listener
        // before the screen closes.
        notifyDataChanged(l.getItemAtPosition(position));
        finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Shows and loads the user's stored region at once when its code resolves; otherwise the
        // label and list wait for the location result or a manual pick.
        Area.Region region = Area.findRegionByCode(action.regionCode);
        if (region != null) {
            setLocation(region);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returned Intent whose extras parse into a RegionResult changes the region; a null
        // Intent leaves it as it is.
        if (data != null) {
            RegionActivity.RegionResult res = ParamsBuilder.parse(data.getExtras(), RegionActivity.RegionResult.class);
            if (res != null) {
                setLocation(Area.findRegionByCode(res.area.areaId));
            }
        }
    }

    @OnClick({R.id.navigation_up})
    void navigation_up() {
        MySoundPlayer.getInstance().soundClick();
        finish();
    }

    @OnClick(R.id.location)
    void location() {
        MySoundPlayer.getInstance().soundClick();
        // Opens the picker at the current region, which setLocation keeps in action.regionCode.
        RegionActivity.RegionParams params = new RegionActivity.RegionParams(action.regionCode);
        startActivityForResult(
                new Intent(getContext(), RegionActivity.class).putExtras(ParamsBuilder.build(params)),
                0);
    }

    @OnClick(R.id.search_empty_text)
    void search_empty_text() {
        search.getSearchEditText().setText(null);
    }

    void setLocation(Area.Region region) {
        // Updated before sending, so the request below and later picker launches use the new
        // region.
        action.regionCode = region.areaId;

        String l1 = region.city.province.areaName;
        String l2 = region.city.areaName;
        String l3 = region.areaName;
        // For district D in city C of province P, the label reads P-C-D.
        location.setText(l1 + "-" + l2 + "-" + l3);

        sendAction();
    }

    void showSearch(boolean show) {
        // The two containers are never visible together.
        list_container.setVisibility(show ? View.GONE : View.VISIBLE);
        search_container.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void sendAction() {
        getBaseActivity().sendHttpRequest(action);
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new EventHandler();
    }

    private class EventHandler extends BaseActivity.EventHandler {

        public EventHandler() {
            // Subscribes to both response names; onReceiveSuccess tells them apart.
            super("get_school_list", "search_school_list");
        }

        @Override
        protected void onReceiveSuccess(String action, Object data) {
            if ("get_school_list".equals(action)) {
                adapter.update(((List<SchoolListData>) data));
                // Reapplies the current text in the search box, so a fresh list stays filtered by
                // whatever is already typed.
                adapter.getFilter().filter(search.getSearchEditText().getText());
            } else if ("search_school_list".equals(action)) {
                searchAdapter.update((List<SchoolListData>) data);
                // The results title is hidden when there are no results, which leaves only the
                // empty view.
                search_title.setVisibility(searchAdapter.isEmpty() ? View.GONE : View.VISIBLE);
                showSearch(true);
            }
        }
    }
}
