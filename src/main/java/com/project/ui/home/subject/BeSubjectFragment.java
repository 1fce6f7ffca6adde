/*
 * Shows a read-only summary of a subject selection. The SelectSubjectData comes from the fragment
 * arguments; its skills fill the list, and a header line is built from the subject name plus, when
 * skills exist, the chosen edition and parent chapter. An event handler for "be_select_subject"
 * rebuilds the same view from each SelectSubjectData it receives, so the display follows later
 * changes.
 */
package com.project.ui.home.subject;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.framework.protocol.http.SubjectListData;
import engine.android.framework.protocol.socket.SelectSubjectACKData;
import engine.android.framework.protocol.socket.SelectSubjectData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.BaseListFragment;

import java.util.List;

public class BeSubjectFragment extends BaseListFragment {

    @InjectView(R.id.subject)
    TextView subject;
    /**
     * Parsed in onCreate; onViewCreated reads params.data, so the arguments must carry a
     * BeSubjectParams.
     */
    SubjectActivity.BeSubjectParams params;
    BeSubjectAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = BaseFragment.ParamsBuilder.parse(getArguments(),
                SubjectActivity.BeSubjectParams.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.be_subject_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SelectSubjectData data = params.data;
        setupData(data);
    }

    @Override
    protected void setupListView(ListView lv) {
        // setupData calls adapter.update, so the adapter has to exist before it runs.
        adapter = new BeSubjectAdapter(getContext());
        setListAdapter(adapter);
    }

    void setupData(SelectSubjectData data) {
        StringBuilder sb = new StringBuilder();
        sb.append(data.subjectName);
        List<SubjectListData.SkillData> list = data.skillsList;
        // With no skills the list is hidden and the header shows only the subject name; edition
        // and chapter are appended only when there is a list.
        if (list == null || list.isEmpty()) {
            getListView().setVisibility(View.GONE);
        } else {
            getListView().setVisibility(View.VISIBLE);
            adapter.update(list);

            // show edition
            SelectSubjectData.Material edition;
            // A fresh choice in chooseEdition wins over checkEditionVO, and an id of 0 counts as
            // none. Example: subject "Math", edition "A" with id 3 and a chapter with attrId 0
            // gives "Math - A".
            if (data.chooseEdition != null) {
                edition = data.chooseEdition.edition;
            } else {
                edition = data.checkEditionVO;
            }
            if (edition != null && edition.editionId != 0) {
                sb.append(" - ");
                sb.append(edition.editionName);
            }

            // show parent chapter
            SelectSubjectACKData.Chapter parent = data.checkParentChapter;
            if (parent != null && parent.attrId != 0) {
                sb.append(" - ");
                sb.append(parent.attrName);
            }
        }
        subject.setText(sb.toString());
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new EventHandler();
    }

    private class EventHandler extends BaseActivity.EventHandler {

        public EventHandler() {
            super("be_select_subject");
        }

        @Override
        protected void onReceiveSuccess(String name, Object object) {
            // The cast expects every success payload for this event to be a SelectSubjectData.
            setupData((SelectSubjectData) object);
        }
    }

}
