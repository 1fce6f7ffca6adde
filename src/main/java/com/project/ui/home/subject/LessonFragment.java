/*
 * Chapter and skill picker for one subject. setData supplies the current selection and the server
 * acknowledgement, and setupData fills the parent-chapter dropdown and a multi-choice skill list.
 * Each SkillData's skChecked flag is kept in step with the ListView's checked state, and
 * sendSubjectAction builds its SelectSubject request from those flags rather than from the view.
 * Tapping action opens MaterialFragment to change the edition, and start sends StartMatch with the
 * team id from the arguments.
 */
package com.project.ui.home.subject;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.project.app.util.MySoundPlayer;
import com.project.network.action.socket.req.SelectSubject;
import com.project.network.action.socket.req.StartMatch;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.protocol.http.SubjectListData;
import engine.android.framework.protocol.socket.SelectSubjectACKData;
import engine.android.framework.protocol.socket.SelectSubjectData;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.activity.SinglePaneActivity;
import engine.android.util.AndroidUtil;
import engine.android.util.Util;
import engine.android.util.ui.MyPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class LessonFragment extends BaseSubjectFragment {

    /**
     * Parsed from the arguments in onCreate; only teamId is read, by start().
     */
    LessonParams params;
    LessonAdapter adapter;
    /**
     * setData must be called before the view is created, because onViewCreated runs setupData,
     * which reads data and ack without null checks.
     */
    SelectSubjectData data;
    SelectSubjectACKData ack;
    ExpandAdapter expandAdapter;
    /**
     * Built on the first expand tap and reused afterwards.
     */
    MyPopupWindow popup;

    @InjectView(R.id.expand)
    ViewGroup expand;

    @InjectView(R.id.expand_text)
    TextView expand_text;

    @InjectView(R.id.all)
    TextView all;

    @InjectView(com.airbnb.lottie.R.id.start)
    Button start;

    /**
     * Before the fragment is added the values are only stored and onViewCreated applies them;
     * afterwards the screen is rebuilt at once.
     */
    public void setData(SelectSubjectData data, SelectSubjectACKData ack) {
        this.data = data;
        this.ack = ack;

        if (isAdded()) {
            setupData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = BaseFragment.ParamsBuilder.parse(getArguments(),
                LessonParams.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        injectListContainer(v, R.layout.lesson_fragment);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle("\u9009\u62e9\u7ae0\u8282");
        back.setText("\u9009\u62e9\u79d1\u76ee");
        setupAction(action);
        setupData();
    }

    @Override
    protected void setupListView(ListView lv) {
        super.setupListView(lv);
        // Each row toggles on its own; the checked count drives the all and start states.
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new LessonAdapter(getContext());
        setListAdapter(adapter);
    }

    private void setupAction(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.subject_green));
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.subject_dropdown, 0);
    }

    private void setupData() {
        // Clears checks and disables start before the list content is replaced.
        reset();

        // setup parent chapter
        List<SelectSubjectACKData.Chapter> chapters = ack.parentChapters;
        boolean hasParent = chapters != null && !chapters.isEmpty();
        expand.setVisibility(hasParent ? View.VISIBLE : View.GONE);

        // setup navigation adapter
        if (hasParent) {
            if (expandAdapter == null) {
                expandAdapter = new ExpandAdapter(getContext());
            }
            expandAdapter.update(chapters);
            SelectSubjectACKData.Chapter defParent = ack.checkParentChapter;
            // Without a saved checkParentChapter the first chapter is the default, so the skill
            // list starts filtered to it.
            if (defParent == null) {
                defParent = chapters.get(0);
            }
            setParentChapter(defParent);
        } else {
            // With no chapters, the full skills list is shown unfiltered.
            adapter.update(data.skillsList);
        }

        // setup action
        action.setText(data.checkEditionVO.editionName);
    }

    private void reset() {
        all.setSelected(false);
        start.setEnabled(false);
        // Posted to the list's queue, so scrolling to the top and clearing choices happen after
        // setupData has updated the adapter.
        getListView().post(new Runnable() {
            @Override
            public void run() {
                getListView().setSelection(0);
                getListView().clearChoices();
                getListView().requestLayout();
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        MySoundPlayer.getInstance().soundClick();

        // This local shadows the data field; the field is used below for the request.
        SubjectListData.SkillData data = adapter.getItem(position);

        // sync data
        data.skChecked = l.isItemChecked(position) ? 1 : 0;

        // sync view
        all.setSelected(l.getCheckedItemCount() == l.getCount());
        // Example: 3 of 5 rows checked leaves all unselected but enables start; 5 of 5 selects all
        // as well.
        start.setEnabled(l.getCheckedItemCount() > 0);

        // Also sent when this tap unchecked a row; sendSubjectAction skips the request only when
        // nothing stays checked.
        sendSubjectAction(this.data);
    }

    @OnClick(R.id.action)
    void action() {
        MySoundPlayer.getInstance().soundClick();
        MaterialFragment.MaterialParams params = new MaterialFragment.MaterialParams();
        params.data = data;
        // allEditions2Subject becomes the edition list that MaterialFragment shows.
        params.list = ack.allEditions2Subject;
        MaterialFragment f = new MaterialFragment();
        f.setArguments(BaseFragment.ParamsBuilder.build(params));
        ((SinglePaneActivity) getBaseActivity()).addFragment(f);
    }

    @OnClick(R.id.expand)
    void expand() {
        MySoundPlayer.getInstance().soundClick();
        // expand's selected state mirrors whether the popup should be open.
        boolean isShow = !expand.isSelected();
        expand.setSelected(isShow);
        showPopup(isShow);
    }

    @OnClick(R.id.all)
    void all() {
        MySoundPlayer.getInstance().soundClick();
        // Toggles: if every row is checked, all are cleared; otherwise all are checked, even rows
        // already checked.
        if (getListView().getCheckedItemCount() == getListView().getCount()) {
            checkAll(false);
            getListView().requestLayout();
        } else {
            checkAll(true);
        }

        sendSubjectAction(this.data);
    }

    @OnClick(com.airbnb.lottie.R.id.start)
    void start() {
        MySoundPlayer.getInstance().soundClick();
        // Uses the acknowledgement's defaultEdition, not the edition chosen in data.
        getBaseActivity().sendSocketRequest(new StartMatch(params.teamId, ack.defaultEdition.editionId));
    }

    /**
     * Updates both the skChecked flags and the list checks so the request and the UI agree; start
     * follows checkOn directly, without looking at the row count.
     */
    private void checkAll(boolean checkOn) {
        if (checkOn) {
            int n = adapter.getCount();
            for (int x = 0; x < n; x++) {
                adapter.getItem(x).skChecked = 1;
                getListView().setItemChecked(x, true);
            }
        } else {
            int n = adapter.getCount();
            for (int x = 0; x < n; x++) {
                adapter.getItem(x).skChecked = 0;
            }
            getListView().clearChoices();
        }
        all.setSelected(checkOn);
        start.setEnabled(checkOn);
    }

    private void showPopup(boolean isOn) {
        // Built once: the width is taken from expand at that moment and the height is fixed at 270
        // dp.
        if (popup == null) {
            ListView lv = new ListView(getContext());
            lv.setBackgroundResource(R.drawable.subject_expand_popup_bg);
            lv.setSelector(R.drawable.subject_expand_selector);
            lv.setDivider(null);
            lv.setVerticalScrollBarEnabled(false);
            lv.setAdapter(expandAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MySoundPlayer.getInstance().soundClick();
                    // Clears every check first, since the previous chapter's skills drop out of
                    // the list when the new chapter is applied.
                    checkAll(false);
                    setParentChapter(expandAdapter.getItem(position));
                    getListView().setSelection(0);
                    showPopup(false);
                }
            });
            popup = new MyPopupWindow(lv);
            popup.setWidth(expand.getWidth());
            popup.setHeight(AndroidUtil.dp2px(getContext(), 270));
            popup.setFocusable(true);
            // onDismiss runs for every dismissal, including taps outside the focusable window, and
            // toggles expand's selected state.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    expand.setSelected(!expand.isSelected());
                }
            });
        }
        if (isOn) {
            popup.showAsDropDown(expand);
        } else {
            popup.dismiss();
        }
    }

    void setParentChapter(SelectSubjectACKData.Chapter parent) {
        // Stored in data so the chosen chapter goes out with the next SelectSubject request.
        data.checkParentChapter = parent;

        int parentChapterId = parent.attrId;
        expand_text.setText(parent.attrName);

        // Show only the skills under this chapter.
        List<SubjectListData.SkillData> list = data.skillsList;
        if (list != null) {
            // Example: skills with parentId 7, 7 and 9 and a chapter with attrId 7 leave two rows;
            // a null skillsList passes null to the adapter.
            list = new ArrayList<SubjectListData.SkillData>(list.size());
            for (SubjectListData.SkillData sd : data.skillsList) {
                if (sd.parentId == parentChapterId) {
                    list.add(sd);
                }
            }
        }
        adapter.update(list);
    }

    void sendSubjectAction(SelectSubjectData data) {
        data = Util.clone(data);

        // Keep only the checked skills.
        List<SubjectListData.SkillData> list = data.skillsList;
        if (list != null) {
            list = new ArrayList<SubjectListData.SkillData>(list.size());
            for (SubjectListData.SkillData sd : data.skillsList) {
                if (sd.skChecked == 1) {
                    list.add(sd);
                }
            }
            data.skillsList = list;
        }

        // Has item selected, send it.
        if (list != null && !list.isEmpty()) {
            getBaseActivity().sendSocketRequest(new SelectSubject(data));
        }
    }

    public static class LessonParams {

        /**
         * Sent with StartMatch when start is tapped.
         */
        public final String teamId;

        public LessonParams(String teamId) {
            this.teamId = teamId;
        }

    }

}
