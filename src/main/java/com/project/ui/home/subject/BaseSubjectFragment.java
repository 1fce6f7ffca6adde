/*
 * Base list screen for the subject selection flow. It inflates a shared layout with back, action
 * and title header views and styles the list with 8 dp transparent gaps and no scroll bar. Tapping
 * back plays a click sound and then finishes the fragment; subclasses fill the list and set their
 * own title.
 */
package com.project.ui.home.subject;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.project.app.util.MySoundPlayer;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.ui.BaseListFragment;
import engine.android.util.AndroidUtil;

public class BaseSubjectFragment extends BaseListFragment {

    @InjectView(R.id.back)
    TextView back;

    @InjectView(R.id.action)
    TextView action;

    @InjectView(com.airbnb.lottie.R.id.title)
    TextView title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_subject_fragment, container, false);
    }

    @Override
    protected void setupListView(ListView lv) {
        lv.setDivider(null);
        // The divider drawable is null, so this height only adds plain 8 dp spacing between rows.
        lv.setDividerHeight(AndroidUtil.dp2px(getContext(), 8));
        lv.setSelector(android.R.color.transparent);
        lv.setVerticalScrollBarEnabled(false);
    }

    @OnClick(R.id.back)
    void back() {
        MySoundPlayer.getInstance().soundClick();
        finish();
    }

    /**
     * Uses the injected title field; subclasses call this from onViewCreated after the super call.
     */
    protected void setTitle(CharSequence text) {
        title.setText(text);
    }

}
