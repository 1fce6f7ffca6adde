package com.project.ui.home.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.app.MySession;
import com.project.ui.home.sign.SignDialog;
import com.project.ui.task.TaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The registration red packet on the first home visit, opened, and not offered again. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest extends AppFixture {

    @Test
    public void redPacketOpensOnceThenSignInFollows() {
        s.savedLogin("13900000002", "secret2");
        Activity home = StandIns.next(StandIns.launch());
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog, 10000);
        Dialog gift = ShadowDialog.getLatestDialog();
        ViewGroup list = gift.findViewById(R.id.list);
        assertEquals(4, list.getChildCount()); // two red packets, each with its spacer
        // The first row is a packet and the second its spacer, so packets sit at even indexes.
        assertEquals("0.50", ((TextView) list.getChildAt(0).findViewById(R.id.money)).getText().toString());
        assertEquals("新人红包", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        gift.findViewById(R.id.open).performClick();
        // Opening shows the opened layout at once, before the server answers.
        assertEquals(View.VISIBLE, gift.findViewById(R.id.layout_open).getVisibility());
        // GainGift answered, then the home refreshed: both packets are now the user's
        StandIns.idleUntil(() -> MySession.getGameData().gift == 2, 10000);

        gift.findViewById(R.id.ok).performClick();
        // The packet's ok leads to the task screen.
        assertEquals(TaskActivity.class.getName(), StandIns.opened(home));
        // closing the packet asks for the day's sign-in
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SignDialog, 10000);

        // next start: the packet is taken, the home goes straight to the sign-in
        home.finish();
        Activity splash = StandIns.restart();
        StandIns.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 15000);
        Activity home2 = StandIns.next(splash);
        StandIns.runUntil(() -> ShadowDialog.getLatestDialog() instanceof SignDialog
                && ShadowDialog.getLatestDialog().getOwnerActivity() == home2, 10000);
        // Shown dialogs span both runs; the only gift dialog allowed is the first one, so the
        // second start offered none.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(!(d instanceof GiftDialog) || d == gift);
        }
    }
}
