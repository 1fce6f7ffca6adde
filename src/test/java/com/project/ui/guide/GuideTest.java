package com.project.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.network.action.http.GetGradeList;
import com.project.storage.MySharedPreferences;
import com.project.ui.home.main.MainFragment;
import com.project.ui.login.LoginTest;

import engine.android.core.extra.EventBus;
import engine.android.framework.protocol.http.GradeListData;
import engine.android.framework.ui.dialog.DatePickerDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A new account (here a guest) fills in its profile on the three guide pages, then home. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest extends AppFixture {

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(Activity guide, Class<T> cls) {
        for (Fragment f : guide.getFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        throw new AssertionError(cls + " not in the pager");
    }

    @Test
    public void threePagesSendTheProfileThenHome() {
        MySharedPreferences.getInstance().reset();
        Activity login = LoginTest.loginScreen();
        login.findViewById(R.id.register).performClick();
        GuideActivity guide = StandIns.next(login);
        assertEquals(0, guide.pager.getCurrentItem());

        // page 1: a nickname is required
        Guide1Fragment one = page(guide, Guide1Fragment.class);
        one.name.setText("");
        one.next.performClick();
        assertEquals("请输入您的昵称", ShadowToast.getTextOfLatestToast());
        one.name.setText("小华");
        one.female.performClick();
        assertTrue(one.female.isSelected() && !one.male.isSelected());
        one.next.performClick();
        assertEquals(1, guide.pager.getCurrentItem());

        // page 2: the birthday from the date picker
        Guide2Fragment two = page(guide, Guide2Fragment.class);
        two.birthday.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.positive).performClick();
        assertFalse(two.birthday.getText().toString().isEmpty());
        two.next.performClick();
        assertEquals(2, guide.pager.getCurrentItem());

        // page 3, the last (完成): a new account has no region yet, so every school is offered;
        // another school is picked and its own grade list comes in place of the first school's
        Guide4Fragment three = page(guide, Guide4Fragment.class);
        assertEquals("完成", three.next.getText().toString());
        StandIns.idleUntil(() -> three.currentGrade != null, 15000);
        List<GradeListData> firstGrades = three.gradeList;
        three.school.setCurrentItem(2);
        StandIns.idleUntil(() -> three.gradeList != firstGrades, 15000);
        // a late reply for the first school leaves the chosen school's grades in place
        List<GradeListData> grades = three.gradeList;
        int[] replies = new int[1];
        EventBus.getDefault().register(e -> replies[0] += "get_grade_list".equals(e.action) ? 1 : 0);
        MyApp.global().getHttpManager().sendHttpRequest(new GetGradeList(three.schoolList.get(0).schoolId));
        StandIns.idleUntil(() -> replies[0] == 1, 10000);
        assertSame(grades, three.gradeList);
        three.grade.setCurrentItem(1);
        three.next.performClick();
        assertTrue(StandIns.fragment(StandIns.next(guide)) instanceof MainFragment);
        assertEquals("小华", MySession.getUser().nickname);
        assertEquals(0, MySession.getUser().gender);
        assertEquals("北京市第四中学", MySession.getUser().schoolName);
        assertEquals("高二", MySession.getUser().gradeName);

        // the server kept the profile: the next start goes home, not to the guide
        assertTrue(StandIns.fragment(StandIns.next(StandIns.restart())) instanceof MainFragment);
    }
}
