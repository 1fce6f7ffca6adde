/*
 * Edition picker: lists the Material entries passed in MaterialParams. A tap records the choice in
 * the passed SelectSubjectData as a ChooseEdition for the current user and subject, then sends it
 * as a SelectSubject request. The back label depends on whether the data already has an edition,
 * and the action view is hidden.
 */
package com.project.ui.home.subject;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.project.app.MySession;
import com.project.app.util.MySoundPlayer;
import com.project.network.action.socket.req.SelectSubject;

import engine.android.framework.protocol.socket.SelectSubjectData;
import engine.android.framework.ui.BaseFragment;

import java.util.List;

public class MaterialFragment extends BaseSubjectFragment {

    MaterialParams params;
    MaterialAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = BaseFragment.ParamsBuilder.parse(getArguments(),
                MaterialParams.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle("\u9009\u62e9\u7248\u672c");
        setupBack(back);
        action.setVisibility(View.GONE);
    }

    @Override
    protected void setupListView(ListView lv) {
        super.setupListView(lv);
        adapter = new MaterialAdapter(getContext());
        setListAdapter(adapter);
        // Reads params.list, so it relies on params having been parsed in onCreate.
        adapter.update(params.list);
    }

    private void setupBack(TextView tv) {
        SelectSubjectData data = params.data;
        // An editionId of 0 counts as no edition yet. Then back takes the same label as
        // LessonFragment's back view; otherwise it takes the same text as LessonFragment's title.
        if (data.checkEditionVO != null && data.checkEditionVO.editionId != 0) {
            tv.setText("\u9009\u62e9\u7ae0\u8282");
        } else {
            tv.setText("\u9009\u62e9\u79d1\u76ee");
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        MySoundPlayer.getInstance().soundClick();
        sendSubjectAction(adapter.getItem(position));
    }

    void sendSubjectAction(SelectSubjectData.Material material) {
        SelectSubjectData data = params.data;
        SelectSubjectData.ChooseEdition chooseEdition = new SelectSubjectData.ChooseEdition();
        chooseEdition.userId = MySession.getUser().id;
        chooseEdition.subjectId = data.subjectId;
        chooseEdition.edition = material;
        // Writes into params.data itself; skillsList is set to null so the request carries the
        // edition choice but no skills.
        data.chooseEdition = chooseEdition;
        data.skillsList = null;

        getBaseActivity().sendSocketRequest(new SelectSubject(data));
    }

    public static class MaterialParams {
        /**
         * Package-private fields that LessonFragment sets directly before ParamsBuilder.build.
         */
        SelectSubjectData data;
        List<SelectSubjectData.Material> list;
    }

}
