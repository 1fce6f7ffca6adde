/*
 * Adapter for LessonFragment's checkable skill list: each SkillData row from lesson_list_item
 * shows only its skillsName.
 */
package com.project.ui.home.subject;

import android.content.Context;

import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.SubjectListData;

class LessonAdapter extends JavaBeanAdapter<SubjectListData.SkillData> {

    public LessonAdapter(Context context) {
        super(context, R.layout.lesson_list_item);
    }

    @Override
    protected void bindView(int position, ViewHolder vh, SubjectListData.SkillData item) {
        vh.setTextView(com.airbnb.lottie.R.id.text, item.skillsName);
    }

}
