/*
 * Lets the user pick one school grade from fixed radio buttons grouped by stage, and returns the
 * choice to the listener when the title bar's text action is tapped. setListener supplies the
 * current grade as the fragment data. After the view is created, setupGrade inflates twelve
 * buttons into the three FlowLayouts, pre-checks the one matching the current grade, and adds each
 * button to a shared ButtonGroup. The action click reads the group's checked button, rebuilds a
 * GradeListData from its tag and text, notifies the listener and closes the screen.
 */
package com.project.ui.me.info;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.framework.protocol.http.GradeListData;
import engine.android.framework.ui.BaseFragment;
import engine.android.util.ui.ButtonGroup;
import engine.android.widget.common.layout.FlowLayout;
import engine.android.widget.component.TitleBar;

public class SelectGradeFragment extends BaseFragment {

    @InjectView(R.id.primary)
    FlowLayout primary;
    @InjectView(R.id.junior)
    FlowLayout junior;
    @InjectView(R.id.senior)
    FlowLayout senior;

    /**
     * Kept from onCreateView because addGradeItem, reached later through onViewCreated, inflates
     * each button with it.
     */
    LayoutInflater inflater;
    /**
     * Holds every grade button; the title action asks it for the checked one.
     */
    ButtonGroup group = new ButtonGroup();

    /**
     * The data passed here comes back from getData() in setupGrade and marks the initially checked
     * grade; if it is null, no button starts checked.
     */
    public void setListener(GradeListData data, Listener<GradeListData> listener) {
        super.setListener(data, listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apply沉浸式状态栏(true);
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        titleBar.getTitle().setTextColor(Color.parseColor("#333333"));
        titleBar
                .setUpIndicator(R.drawable.navigation_up)
                .setDisplayUpEnabled(true)
                .setTitle("修改年级")
                .addAction(newTextAction("保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CompoundButton check = group.getCheckedButton();
                        // With nothing checked, the action still closes the screen but notifies no
                        // one.
                        if (check != null) {
                            GradeListData data = new GradeListData();
                            // The tag was set from an int in addGradeItem, so it unboxes back: the
                            // checked button for the second junior year gives gradeId 202.
                            data.gradeId = (int) check.getTag();
                            data.gradeName = check.getText().toString();
                            notifyDataChanged(data);
                        }
                        finish();
                    }
                }))
                .show();
    }

    @Override
    public TextView newTextAction(CharSequence text, View.OnClickListener click) {
        TextView tv = super.newTextAction(text, click);
        tv.setTextColor(Color.parseColor("#333333"));
        return tv;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.select_grade_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupGrade();
    }

    private void setupGrade() {
        GradeListData data = (GradeListData) getData();
        // The hundreds digit of each id encodes the stage (1xx primary, 2xx junior, 3xx senior),
        // and the last digit is the year within that stage.
        addGradeItem(primary, 101, "一年级", data);
        addGradeItem(primary, 102, "二年级", data);
        addGradeItem(primary, 103, "三年级", data);
        addGradeItem(primary, 104, "四年级", data);
        addGradeItem(primary, 105, "五年级", data);
        addGradeItem(primary, 106, "六年级", data);

        addGradeItem(junior, 201, "初一", data);
        addGradeItem(junior, 202, "初二", data);
        addGradeItem(junior, 203, "初三", data);

        addGradeItem(senior, 301, "高一", data);
        addGradeItem(senior, 302, "高二", data);
        addGradeItem(senior, 303, "高三", data);
    }

    private void addGradeItem(ViewGroup root, int gradeId, String gradeName, GradeListData check) {
        // Inflating with the parent but without attaching gives the view the parent's layout
        // params; the view is added explicitly below.
        RadioButton text = (RadioButton) inflater.inflate(R.layout.grade_list_item, root, false);
        text.setText(gradeName);
        text.setTag(gradeId);
        // Only the button whose id equals the current grade starts checked.
        if (check != null && check.gradeId == gradeId) {
            text.setChecked(true);
        }
        root.addView(text);
        group.add(text);
    }

}
