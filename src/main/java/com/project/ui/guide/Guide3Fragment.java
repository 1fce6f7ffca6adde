package com.project.ui.guide;

import android.os.Bundle;
import android.view.View;

import com.project.app.MyApp;
import com.project.network.action.http.GetGradeList;
import com.project.network.action.http.GetSchoolList;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.framework.protocol.http.GradeListData;
import engine.android.framework.protocol.http.SchoolListData;
import engine.android.framework.ui.BaseActivity;
import engine.android.widget.common.wheel.OnWheelChangedListener;
import engine.android.widget.common.wheel.WheelView;

import java.util.List;

/**
 * 引导最后一步：学校和年级。学校列表的查询与编辑资料页相同（按用户的年级类型和地区），
 * 年级列表随选中的学校向服务器获取。
 */
public class Guide3Fragment extends BaseGuideFragment implements OnWheelChangedListener {

    @InjectView(R.id.school)
    WheelView school;
    @InjectView(R.id.grade)
    WheelView grade;

    List<SchoolListData> schoolList;
    SchoolListData currentSchool;

    List<GradeListData> gradeList;
    GradeListData currentGrade;

    @Override
    protected int getContentLayout() {
        return R.layout.guide3_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        root.setBackgroundResource(R.drawable.guide3_bg);
        title.setText(R.string.guide3_title);
        desc.setText(R.string.guide3_desc);
        next.setText(R.string.guide_done);

        school.addChangingListener(this);
        grade.addChangingListener(this);

        GetSchoolList action = new GetSchoolList(user.gradeId);
        action.regionCode = user.regionCode;
        getBaseActivity().sendHttpRequest(action);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == school) {
            setCurrentSchool(newValue);
        } else if (wheel == grade) {
            currentGrade = gradeList.get(newValue);
        }
    }

    /**
     * 换了学校，年级要等该校的年级列表到达后重新选
     */
    private void setCurrentSchool(int position) {
        currentSchool = schoolList.get(position);
        currentGrade = null;
        getBaseActivity().sendHttpRequest(new GetGradeList(currentSchool.schoolId));
    }

    void setupSchoolData(List<SchoolListData> data) {
        schoolList = data;
        school.setAdapter(new SchoolListAdapter(data));
        if (data != null && !data.isEmpty()) {
            setCurrentSchool(0);
        }
    }

    /**
     * 新列表总是从第一项开始
     */
    void setupGradeData(List<GradeListData> data) {
        gradeList = data;
        grade.setAdapter(new GradeListAdapter(data));
        if (data == null || data.isEmpty()) {
            return;
        }

        if (grade.getCurrentItem() == 0) {
            currentGrade = data.get(0);
        } else {
            grade.setCurrentItem(0);
        }
    }

    @Override
    protected void next() {
        if (currentSchool == null || currentGrade == null) {
            MyApp.showMessage(getString(R.string.guide3_empty));
            return;
        }

        user.regionCode = currentSchool.regionCode;
        user.schoolId = currentSchool.schoolId;
        user.schoolName = currentSchool.schoolName;
        user.gradeId = currentGrade.gradeId;
        user.gradeName = currentGrade.gradeName;
        super.next();
    }

    @Override
    protected BaseActivity.EventHandler registerEventHandler() {
        return new EventHandler();
    }

    private class EventHandler extends BaseActivity.EventHandler {

        public EventHandler() {
            super("get_school_list", "get_grade_list");
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void onReceiveSuccess(String action, Object data) {
            if ("get_school_list".equals(action)) {
                setupSchoolData((List<SchoolListData>) data);
            } else if ("get_grade_list".equals(action)) {
                setupGradeData((List<GradeListData>) data);
            }
        }
    }
}
