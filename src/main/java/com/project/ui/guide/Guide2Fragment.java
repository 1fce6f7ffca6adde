/*
 * Second guide step, for the birthday. It shows the user's current birthday text and opens a date
 * picker on tap, seeded from the stored value. The picked date is written back as epoch
 * milliseconds and the label is refreshed. next stays blocked while birthday is still 0, the unset
 * marker.
 */
package com.project.ui.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.app.util.MySoundPlayer;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.core.util.CalendarFormat;
import engine.android.framework.ui.dialog.DatePickerDialog;

import java.util.Calendar;

/**
 * 引导第二步：出生日期（与编辑资料页同样的日期选择框）
 */
public class Guide2Fragment extends BaseGuideFragment {

    @InjectView(R.id.birthday)
    TextView birthday;

    @Override
    protected int getContentLayout() {
        return R.layout.guide2_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title.setText(R.string.guide2_title);
        desc.setText(R.string.guide2_desc);

        birthday.setText(user.getBirthdayText());
    }

    @OnClick(R.id.birthday)
    void birthday() {
        MySoundPlayer.getInstance().soundClick();
        // 生日为0表示未设置，选择框从今天开始
        Calendar date = null;
        if (user.birthday != 0) {
            date = CalendarFormat.getCalendar(user.birthday);
        }
        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(Calendar date) {
                MySoundPlayer.getInstance().soundClick();
                // The label is redrawn from the user field, so the shown text always matches the
                // stored value.
                user.birthday = date.getTimeInMillis();
                birthday.setText(user.getBirthdayText());
            }
        }, date);
        // The dialog is shown through the host activity under the tag "birthday".
        getBaseActivity().showDialog("birthday", dialog);
    }

    @Override
    protected void next() {
        // 0 means unset, so the step cannot be passed until a date is picked.
        if (user.birthday == 0) {
            MyApp.showMessage(getString(R.string.guide2_birthday_empty));
            return;
        }

        super.next();
    }
}
