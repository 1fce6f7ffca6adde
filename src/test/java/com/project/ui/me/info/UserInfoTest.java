/*
 * A Robolectric test edits the profile reached from the me page's header. It checks the loaded
 * fields, replaces the avatar through camera and crop results, picks a grade and then a school
 * from a region's list, sets gender and birthday, saves, and finally checks that the me page shows
 * the new values. The fragment f stays the same object throughout: the grade and school pickers
 * take its place in the activity, and idleUntil waits for f to return before its fields are read.
 * picture answers one picture request by writing bytes to the file the request named and returning
 * RESULT_OK.
 */
package com.project.ui.me.info;

import static com.project.ui.me.MeSteps.click;
import static com.project.ui.me.MeSteps.me;
import static com.project.ui.me.MeSteps.result;
import static com.project.ui.me.MeSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.ui.me.MeSteps;

import engine.android.core.extra.EventBus;
import engine.android.widget.common.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Editing the profile, avatar included. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest extends AppFixture {

    /** Answers the camera or crop request last started with a picture in the file it asked for. */
    static void picture(Activity a) throws Exception {
        // Each call takes one recorded start from the activity. So the two calls below answer the
        // camera request first and then the crop request that is started after it.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        // The request's EXTRA_OUTPUT URI gives the file the screen will read, so the bytes are
        // written there before the result is delivered.
        Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(new File(out.getPath()))) {
            file.write(new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        // The result data is null; the picture reaches the screen only through the file.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, null);
    }

    @Test
    public void editProfile() throws Exception {
        Activity me = me(s, "13900000401");
        me.findViewById(R.id.header).performClick();
        Activity info = StandIns.next(me);
        UserInfoFragment f = StandIns.fragment(info);
        assertEquals("同学0401", f.name.getText().toString());
        assertTrue(f.male.isSelected());
        assertEquals("初一", f.grade.getText().toString());
        assertEquals("北京市第二中学", f.school.getText().toString());

        // avatar: a photo, cropped, uploaded, then stored as the avatar
        f.avatar.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Item 0 of the list dialog started the camera request that this first picture call
        // answers.
        picture(info);
        picture(info);
        toast(info.getString(R.string.toast_upload_avatar_success));
        // The avatar is the first recorded upload, and it went to /public/file/upload.
        assertEquals("/public/file/upload", s.api.uploads().get(0).path);

        // a nickname typed before a picker stays; grade of another stage: the school must be chosen again
        f.name.setText("小明");
        // The typed name is not saved yet, and the test expects it to survive the grade and school
        // pickers.
        f.grade.performClick();
        StandIns.idleUntil(() -> StandIns.fragment(info) instanceof SelectGradeFragment, 5000);
        SelectGradeFragment grade = StandIns.fragment(info);
        click(grade.getView(), "高一");
        click(grade.getTitleBar(), "保存");
        StandIns.idleUntil(() -> StandIns.fragment(info) == f, 5000);
        assertEquals("高一", f.grade.getText().toString());
        // Moving from 初一 to 高一 empties the school field, so a school has to be picked again.
        assertEquals("", f.school.getText().toString());

        // school: from the list of the region picked on the wheels, once the own region's list is in
        int[] lists = new int[1];
        // Counts get_school_list events so the test can wait for the starting region's list before
        // it changes the region.
        EventBus.getDefault().register(e -> lists[0] += "get_school_list".equals(e.action) ? 1 : 0);
        f.school.performClick();
        StandIns.idleUntil(() -> StandIns.fragment(info) instanceof SelectSchoolFragment, 5000);
        SelectSchoolFragment school = StandIns.fragment(info);
        assertEquals("北京市-北京市-东城区", school.location.getText().toString());
        StandIns.idleUntil(() -> lists[0] == 1, 10000);
        // The location text opens a region activity whose wheel item 1 gives 西城区, and result
        // brings the choice back to the school picker.
        school.location.performClick();
        Activity region = StandIns.next(info);
        ((WheelView) region.findViewById(R.id.region)).setCurrentItem(1);
        region.findViewById(R.id.ok).performClick();
        result(region, info);
        assertEquals("北京市-北京市-西城区", school.location.getText().toString());
        // The 西城区 list holds one school, which is taken at position 0.
        StandIns.idleUntil(() -> school.getListAdapter().getCount() == 1, 10000);
        school.getListView().performItemClick(null, 0, 0);
        StandIns.idleUntil(() -> StandIns.fragment(info) == f, 5000);
        assertEquals("北京市第四中学", f.school.getText().toString());

        // gender, birthday; then save
        assertEquals("小明", f.name.getText().toString());
        f.female.performClick();
        f.birthday.performClick();
        NumberPicker year = ShadowDialog.getLatestDialog().findViewById(R.id.year);
        // Only the year is changed, so the check below looks for 2011 anywhere in the shown date.
        year.setValue(2011);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(f.birthday.getText().toString().contains("2011"));
        click(f.getTitleBar(), "保存");
        toast("设置已保存");
        // Saving finishes the profile activity. The me page then shows the saved name, school and
        // grade once it reloads.
        assertTrue(info.isFinishing());

        StandIns.idleUntil(() -> "小明".equals(((TextView) me.findViewById(R.id.name)).getText().toString()), 10000);
        assertEquals("北京市第四中学", ((TextView) me.findViewById(R.id.school)).getText().toString());
        assertEquals("高一", ((TextView) me.findViewById(R.id.grade)).getText().toString());
    }
}
