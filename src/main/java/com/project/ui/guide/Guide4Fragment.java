/*
 * Walks the user through choosing a school and then a grade on the last guide page, and stores
 * both on the user before moving on. The chain starts in setupTitleBar, which requests the
 * region's schools. The EventHandler routes that reply to setupSchoolData, which selects the first
 * school and so requests its grades. The grade reply goes to setupGradeData. After that, scrolling
 * either wheel updates the current selection through onChanged. next() copies the pair onto the
 * user only when both are set.
 */
package com.project.ui.guide;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;

import com.project.network.action.http.GetGradeList;
import com.project.network.action.http.GetSchoolListByRegion;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.framework.protocol.http.GradeListData;
import engine.android.framework.protocol.http.SchoolListData;
import engine.android.framework.ui.BaseActivity;
import engine.android.util.AndroidUtil;
import engine.android.widget.common.wheel.OnWheelChangedListener;
import engine.android.widget.common.wheel.WheelView;
import engine.android.widget.component.TitleBar;

import java.util.List;

public class Guide4Fragment extends BaseGuideFragment implements OnWheelChangedListener {
    @InjectView(R.id.school) WheelView school;
    @InjectView(R.id.grade) WheelView grade;

    /**
     * Matches the school wheel's adapter row for row, so a wheel position indexes straight into
     * this list when setCurrentSchool reads it.
     */
    List<SchoolListData> schoolList;
    SchoolListData currentSchool;

    /**
     * Matches the grade wheel's adapter in the same way; it is replaced only by a reply for the
     * school now chosen.
     */
    List<GradeListData> gradeList;
    GradeListData currentGrade;

    @Override
    protected int getContentLayout() {
        return R.layout.guide4_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.registerEventHandler(new EventHandler());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.root.setBackgroundResource(R.drawable.guide3_bg);
        this.title.setText("您的学校");
        this.desc.setText("寻找同校校友一起互动学习");
        this.next.setText("完成");

        this.setupWheel(this.school);
        this.setupWheel(this.grade);
    }

    /**
     * Both wheels share this setup: 12dp text converted to pixels, no padding, eleven visible
     * rows, and this fragment as the change listener, which onChanged tells apart by wheel
     * identity.
     */
    private void setupWheel(WheelView wheel) {
        wheel.TEXT_SIZE = AndroidUtil.dp2px(getContext(), 12);
        wheel.PADDING = 0;
        wheel.setInterpolator(new AnticipateOvershootInterpolator());
        wheel.setVisibleItems(11);
        wheel.addChangingListener(this);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == this.school) {
            this.setCurrentSchool(newValue);
        } else if (wheel == this.grade) {
            this.setCurrentGrade(newValue);
        }
    }

    /**
     * Every school change fires a new grade request, so scrolling past several schools sends one
     * request per school. Only the reply for the school now chosen fills the grade wheel.
     */
    private void setCurrentSchool(int position) {
        this.currentSchool = this.schoolList.get(position);
        this.getBaseActivity().sendHttpRequest(new GetGradeList(this.currentSchool.schoolId));
    }

    private void setCurrentGrade(int position) {
        this.currentGrade = this.gradeList.get(position);
    }

    @Override
    protected void next() {
        // A school and a grade must both be chosen, or the tap does nothing and the guide stays
        // here. currentGrade is cleared when a school has no grades, so such a school blocks
        // finishing.
        if (this.currentSchool == null || this.currentGrade == null) {
            return;
        }
        this.user.schoolId = this.currentSchool.schoolId;
        this.user.schoolName = this.currentSchool.schoolName;
        this.user.gradeId = this.currentGrade.gradeId;
        this.user.gradeName = this.currentGrade.gradeName;
        super.next();
    }

    /**
     * Selects the first school right away, which also requests its grades. An empty list leaves
     * no school selected.
     */
    void setupSchoolData(List<SchoolListData> data) {
        this.schoolList = data;
        this.school.setAdapter(new SchoolListAdapter(data));
        if (data.isEmpty()) {
            return;
        }
        this.setCurrentSchool(0);
    }

    /**
     * The wheel is reset to row 0 so its position matches currentGrade. Without the reset, an
     * earlier school's scroll position could point past the new list or at a different grade.
     * A late reply for a school no longer chosen is dropped.
     */
    void setupGradeData(List<GradeListData> data) {
        // An empty reply carries no school id, so it is always applied. Otherwise the first row's
        // schoolId is compared: choose school 5, then school 8, and a late reply whose rows hold
        // schoolId 5 is skipped.
        if (!data.isEmpty() && data.get(0).schoolId != this.currentSchool.schoolId) {
            return;
        }
        this.gradeList = data;
        this.grade.setAdapter(new GradeListAdapter(data));
        if (data.isEmpty()) {
            this.currentGrade = null;
            return;
        }
        this.grade.setCurrentItem(0);
        this.setCurrentGrade(0);
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        // First request of the chain: the school list for the user's region, whose reply leads to
        // setupSchoolData and then the grade request.
        this.getBaseActivity().sendHttpRequest(new GetSchoolListByRegion(this.user.regionCode));
    }

    private class EventHandler extends BaseActivity.EventHandler {
        public EventHandler() {
            // Subscribes to exactly the two actions this page sends; onReceiveSuccess routes each
            // reply by its action name.
            super("get_school_list_by_region", "get_grade_list");
        }

        @Override
        protected void onReceiveSuccess(String action, Object object) {
            if ("get_school_list_by_region".equals(action)) {
                Guide4Fragment.this.setupSchoolData((List<SchoolListData>) object);
            } else if ("get_grade_list".equals(action)) {
                Guide4Fragment.this.setupGradeData((List<GradeListData>) object);
            }
        }
    }
}
