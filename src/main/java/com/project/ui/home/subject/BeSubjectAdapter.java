/*
 * List adapter that shows each SkillData row of the be_subject_list_item layout with only its
 * skillsName in the text view.
 */
package com.project.ui.home.subject;

import android.content.Context;

import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.SubjectListData;

class BeSubjectAdapter extends JavaBeanAdapter<SubjectListData.SkillData> {

    public BeSubjectAdapter(Context context) {
        super(context, R.layout.be_subject_list_item);
    }

    @Override
    protected void bindView(int position, ViewHolder vh, SubjectListData.SkillData item) {
        vh.setTextView(com.airbnb.lottie.R.id.text, item.skillsName);
    }

}
