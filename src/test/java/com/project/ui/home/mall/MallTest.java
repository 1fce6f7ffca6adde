/*
 * Drives the shop screen opened from the home page from start to finish. A saved user holding 500
 * gold opens the shop, and the test checks the goods row and the ticking sale countdown. The buy
 * dialog then goes through three attempts: a quantity the client refuses, a quantity the server
 * refuses after gold was spent elsewhere, and a purchase that succeeds. Gold is checked both on
 * screen and in the session game data, and the own-tools list and the share route of another good
 * are checked last.
 */
package com.project.ui.home.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.app.MySession;
import com.project.ui.home.share.ShareActivity;

import engine.android.framework.ui.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** B1: the tool shop from the home page: goods on a countdown, buying takes gold. */
@RunWith(RobolectricTestRunner.class)
public class MallTest extends AppFixture {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void buyToolTakesGold() throws Exception {
        int userId = s.savedLogin("13900000011", "secret1");
        Activity home = StandIns.next(StandIns.launch());
        home.findViewById(R.id.mall).performClick();
        MallFragment mall = StandIns.fragment(StandIns.next(home));
        // Four goods rows must be present before any row is read; index 1 is the bomb used through
        // the rest of the test.
        StandIns.idleUntil(() -> mall.goods_list.getChildCount() == 4, 5000);
        assertEquals("500", mall.gold.getText().toString());
        View bomb = mall.goods_list.getChildAt(1);
        assertEquals("炸弹", text(bomb, R.id.name));
        assertEquals("×10", text(bomb, R.id.count));
        assertEquals("200", text(bomb, R.id.price));
        StandIns.idleUntil(() -> ((ImageView) bomb.findViewById(R.id.icon)).getDrawable() != null, 5000);
        // the sale ends at midnight: the countdown runs below a day and ticks on
        String time = mall.time.getText().toString();
        assertTrue(time, time.matches("购买剩余时间：[0-2]\\d:[0-5]\\d:[0-5]\\d"));
        // Advancing the main looper by two seconds must change the text, which shows the countdown
        // keeps ticking and is not set only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(time, mall.time.getText().toString());

        bomb.performClick();
        // The bomb row's click shows the buy dialog at once, so the latest dialog is read without
        // waiting; the quantity starts at 1, and two increments make it 3.
        BuyToolDialog dialog = (BuyToolDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.increment).performClick();
        dialog.findViewById(R.id.increment).performClick();
        // 3 × 200 is more than the 500 gold: refused on the spot
        assertEquals("600", dialog.price.getText().toString());
        assertEquals(View.VISIBLE, dialog.no_money.getVisibility());
        assertFalse(dialog.buy.isEnabled());
        dialog.findViewById(R.id.decrement).performClick();
        assertTrue(dialog.buy.isEnabled());

        // meanwhile 200 gold went on another device: the server answers that gold is short
        StandIns.callApi("/pay/buyTool", "userId=" + userId + "&toolId=1&count=2");
        dialog.buy.performClick();
        // The refusal comes from the server's answer, so the dialog must stay open and the shown
        // gold must stay at 500.
        StandIns.idleUntil(() -> "金币不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000);
        assertTrue(dialog.isShowing());
        assertEquals("500", mall.gold.getText().toString());

        dialog.findViewById(R.id.decrement).performClick();
        dialog.buy.performClick();
        StandIns.idleUntil(() -> "购买成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000);
        assertFalse(dialog.isShowing());
        // The server's 300 minus 200 for one bomb gives 100, and both the label and the session's
        // gold string must show it.
        assertEquals("100", mall.gold.getText().toString());
        assertEquals("100", MySession.getGameData().gold);
        assertEquals("×9", text(mall.goods_list.getChildAt(1), R.id.count));
        // own tools: the 2 black screens from the other device and the bomb
        assertEquals(2, mall.tool_list.getCount());
        // Index 1 is the bomb because the two black screens bought on the server sit at index 0;
        // getView builds a fresh row from the adapter.
        View row = mall.tool_list.getAdapter().getView(1, null, mall.tool_list);
        assertEquals("炸弹", text(row, R.id.name));
        assertEquals("×1", text(row, R.id.count));

        // sharing a tool to get it free
        mall.goods_list.getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share).performClick();
        Intent share = shadowOf(mall.getActivity()).getNextStartedActivity();
        ShareActivity.ShareTool params = BaseFragment.ParamsBuilder.parse(share.getExtras(), ShareActivity.ShareTool.class);
        assertEquals(6, params.action.toolId);
    }
}
