/*
 * Checks the daily sign-in dialog that the home page shows after its gift dialog is closed. A
 * first sign-in marks day 1 and raises the home gold. A sign-in already made on the server for the
 * same day brings up a message dialog and leaves the sign button disabled.
 */
package com.project.ui.home.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.ui.home.main.GiftDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** The daily sign-in offered on the home screen, signed once, refused a second time. */
@RunWith(RobolectricTestRunner.class)
public class SignTest extends AppFixture {

    /** Home up, its red packet closed: the sign-in dialog it asks for next. */
    static SignDialog signDialog(Activity[] home, String mobile) {
        s.savedLogin(mobile, "secret");
        // home is a one-element array so that the helper can hand back the home activity alongside
        // the dialog it returns.
        home[0] = StandIns.next(StandIns.launch());
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog, 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_close).performClick();
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SignDialog, 10000);
        return (SignDialog) ShadowDialog.getLatestDialog();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void signInFliesTheRewardsHomeAndRaisesTheGold() {
        Activity[] home = new Activity[1];
        SignDialog dialog = signDialog(home, "13900000003");
        View day1 = ((ViewGroup) dialog.findViewById(R.id.flow)).getChildAt(0);
        assertEquals("Day 1", text(day1, R.id.day));
        // Day 1 is expected to reward x10 gold, which the later 510 check rests on.
        assertEquals("x10", text(day1, R.id.gold));
        assertEquals("Day 7", text(dialog.findViewById(R.id.day7), R.id.day));
        assertEquals(View.GONE, day1.findViewById(R.id.check).getVisibility());

        dialog.findViewById(R.id.sign).performClick();
        StandIns.runUntil(() -> day1.findViewById(R.id.check).getVisibility() == View.VISIBLE, 10000);
        // the rewards fly to the gold, the home reloads the user, then the dialog closes
        StandIns.runUntil(() -> text(home[0].getWindow().getDecorView(), R.id.gold).equals("510"), 10000);
        StandIns.runUntil(() -> !dialog.isShowing(), 5000);
        assertEquals(View.VISIBLE, home[0].findViewById(R.id.job_tip).getVisibility());
    }

    @Test
    public void secondSignInTheSameDayIsRefused() throws Exception {
        Activity[] home = new Activity[1];
        SignDialog dialog = signDialog(home, "13900000004");
        // the same account signs in on another device first
        int userId = com.project.app.MySession.getUser().id;
        // The server records the day's sign-in for this user before the button is pressed, so the
        // client's request meets a refusal.
        StandIns.callApi("/dailyTask/signIn", "userId=" + userId + "&signInfo=%7B%22day%22%3A1%7D");

        dialog.findViewById(R.id.sign).performClick();
        // The refusal shows a separate framework message dialog, found as the latest dialog once
        // that is no longer the sign dialog.
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() != dialog, 10000);
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertEquals("今天已经签到过了", text(message.getWindow().getDecorView(), engine.android.framework.R.id.message));
        message.findViewById(engine.android.framework.R.id.positive).performClick();
        StandIns.runUntil(() -> !dialog.isShowing(), 5000);
        // After the message is confirmed the sign dialog closes, and its sign button stays
        // disabled.
        assertFalse(dialog.findViewById(R.id.sign).isEnabled());
    }
}
