/*
 * Drives the role screen. Once the activity is created it requests the role list, and the event
 * handler passes the reply to a gallery adapter, selects the role marked as default and shows the
 * action button. Selecting a gallery item relabels the button by ownership and default state;
 * pressing it sends either a set-default or a buy request behind a progress indicator. The success
 * replies update the adapter items and the session's GameData, refresh the button for the item
 * still selected, and hide the progress.
 */
package com.project.ui.home.role;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.app.bean.GameData;
import com.project.app.util.MySoundPlayer;
import com.project.network.action.http.BuyRole;
import com.project.network.action.http.GetRoleList;
import com.project.network.action.http.SetDefaultRole;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.framework.protocol.http.RoleListData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseFragment;
import engine.android.widget.common.list.MyGallery;
import engine.android.widget.component.TitleBar;

import java.util.List;

public class RoleFragment extends BaseFragment {
    @InjectView(R.id.title_bar)
    TitleBar title_bar;
    @InjectView(android.R.id.list)
    MyGallery list;
    @InjectView(R.id.button)
    Button button;

    RoleListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole activity window gets the large role background, not just this fragment's view.
        getBaseActivity().getWindow().setBackgroundDrawable(new BitmapDrawable(AppUtil.getLargeBackground(getResources(), R.drawable.role_bg)));

        apply沉浸式状态栏();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.role_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitleBar(title_bar);
        setupRoleList(list);
        setupButton(button);
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setDisplayUpEnabled(true).setUpListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySoundPlayer.getInstance().soundClick();
                finish();
            }
        }).setTitle("形象中心").setBackground(null);
    }

    private void setupRoleList(MyGallery list) {
        // The adapter is kept in a field because the button handler, the selection lookup and the
        // reply handler all read items from it.
        list.setAdapter(adapter = new RoleListAdapter(getContext()));
        list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The button label follows the role at the newly selected position.
                updateButton(adapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setupButton(Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySoundPlayer.getInstance().soundClick();

                // An owned role (exist == 1) is made the default; any other value of exist is
                // treated as not owned, so a purchase is requested. Both paths show progress,
                // which the matching success reply hides.
                RoleListData.RoleData item = getSelectedItem();
                if (item.exist == 1) {
                    showProgress(getString(R.string.progress_waiting));
                    getBaseActivity().sendHttpRequest(new SetDefaultRole(item.petId));
                } else {
                    showProgress(getString(R.string.progress_waiting));
                    getBaseActivity().sendHttpRequest(new BuyRole(item.petId));
                }
            }
        });
    }

    RoleListData.RoleData getSelectedItem() {
        // The item comes from the adapter at the gallery's current selected position, so it
        // follows whatever the user last scrolled to.
        return adapter.getItem(list.getSelectedItemPosition());
    }

    void updateButton(RoleListData.RoleData item) {
        // There are three states: owned and default gives a disabled button, owned but not default
        // gives an enabled select label, and not owned gives an enabled buy label. For example,
        // exist 1 with isDef 0 enables the button.
        if (item.exist == 1) {
            if (item.isDef == 1) {
                button.setText("出战中");
                button.setEnabled(false);
            } else {
                button.setText("选择出战");
                button.setEnabled(true);
            }
        } else {
            button.setText("购买");
            button.setEnabled(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // By this point onViewCreated has already run, so the adapter exists when setupData
        // handles the reply.
        getBaseActivity().sendHttpRequest(new GetRoleList());
    }

    void setupData(List<RoleListData.RoleData> data) {
        // A null list leaves the adapter, the selection and the button's visibility unchanged.
        if (data == null) {
            return;
        }

        adapter.update(data);
        this.button.setVisibility(View.VISIBLE);
        // Selects the first role that is both owned and default. For example, with items [not
        // owned, owned default, owned], index 1 is selected and the loop stops; if nothing
        // matches, the gallery keeps its current selection.
        for (int i = 0, size = data.size(); i < size; i++) {
            RoleListData.RoleData item = data.get(i);
            if (item.exist == 1 && item.isDef == 1) {
                list.setSelection(i);
                break;
            }
        }
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new EventHandler();
    }

    private class EventHandler extends BaseActivity.EventHandler {
        public EventHandler() {
            // These are the same three action names compared in onReceiveSuccess.
            super("get_role_list", "set_default_role", "buy_role");
        }

        @Override
        protected void onReceiveSuccess(String action, Object entity) {
            if ("get_role_list".equals(action)) {
                List<RoleListData.RoleData> data = (List<RoleListData.RoleData>) entity;
                setupData(data);
            } else if ("set_default_role".equals(action)) {
                // The reply entity is the id of the role that became the default, unboxed to int.
                int roleId = (int) entity;
                // The role with the matching id is marked as default and every other role is
                // cleared, so updateButton sees a single default.
                for (RoleListData.RoleData item : adapter.getItems()) {
                    if (item.petId == roleId) {
                        item.isDef = 1;

                        // The session's GameData copies the new default's id and picture into both
                        // its flat fields and defPet, then update() is called.
                        GameData gameData = MySession.getGameData();
                        gameData.defPetId = item.petId;
                        gameData.defPet.petId = item.petId;
                        gameData.defPetPicUrl = item.picUrl;
                        gameData.defPet.picUrl = item.picUrl;
                        gameData.update();
                    } else {
                        item.isDef = 0;
                    }
                }
                adapter.notifyDataSetChanged();
                updateButton(getSelectedItem());
                hideProgress();
            } else if ("buy_role".equals(action)) {
                // A purchase reply carries the owned-role list and the new gold balance; the list
                // goes to adapter.update and the gold goes to the session.
                RoleListData data = (RoleListData) entity;
                adapter.update(data.myPets);

                GameData gameData = MySession.getGameData();
                gameData.gold = data.gold;
                gameData.update();

                // The selected position is read again after the update, so the button reflects the
                // refreshed item at that position.
                updateButton(getSelectedItem());
                MyApp.showMessage("购买成功");
                hideProgress();
            }
        }
    }
}
