/*
 * Opens the role gallery from the home page and drives its single button through its states. It
 * shows 出战中, disabled, for the role in battle and 购买 for one not owned. It changes to 选择出战 once
 * that role is bought and to 出战中 again after the role is sent out. A second test has the purchase
 * refused because the same role was first bought on the server.
 */
package com.project.ui.home.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.app.MySession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** O1: the role gallery from the home page: buying a role and sending it to battle. */
@RunWith(RobolectricTestRunner.class)
public class RoleTest extends AppFixture {

    /**
     * The gallery is ready once its button is visible, which is what the wait checks before
     * returning.
     */
    private static RoleFragment openRoles(String mobile) {
        s.savedLogin(mobile, "secret1");
        Activity home = StandIns.next(StandIns.launch());
        home.findViewById(R.id.role_icon).performClick();
        RoleFragment roles = StandIns.fragment(StandIns.next(home));
        StandIns.idleUntil(() -> roles.button.getVisibility() == View.VISIBLE, 5000);
        return roles;
    }

    @Test
    public void buyRoleThenSendItToBattle() {
        RoleFragment roles = openRoles("13900000031");
        // the role in battle is shown first
        assertEquals(4, roles.adapter.getCount());
        assertEquals(0, roles.list.getSelectedItemPosition());
        assertEquals("出战中", roles.button.getText().toString());
        assertFalse(roles.button.isEnabled());

        // setSelection moves to the next role, and the button label is updated later, hence the
        // wait.
        roles.list.setSelection(1);
        StandIns.idleUntil(() -> "购买".equals(roles.button.getText().toString()), 3000);
        roles.button.performClick();
        StandIns.idleUntil(() -> "购买成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000);
        // Gold falls from 500 to 0, so the role at index 1 costs 500.
        assertEquals("0", MySession.getGameData().gold);
        assertEquals(1, roles.getSelectedItem().exist);
        assertEquals("选择出战", roles.button.getText().toString());

        roles.button.performClick();
        StandIns.idleUntil(() -> "出战中".equals(roles.button.getText().toString()), 5000);
        assertFalse(roles.button.isEnabled());
        // Sending pet 2 out clears isDef on the first role, so only one role is in battle.
        assertEquals(2, MySession.getGameData().defPetId);
        assertEquals(0, roles.adapter.getItem(0).isDef);
    }

    @Test
    public void roleAlreadyOwnedIsRefusedByTheServer() throws Exception {
        RoleFragment roles = openRoles("13900000032");
        roles.list.setSelection(1);
        StandIns.idleUntil(() -> "购买".equals(roles.button.getText().toString()), 3000);
        // bought meanwhile on another device of the same player
        StandIns.callApi("/pay/buyPet", "userId=" + MySession.getUser().id + "&petId=" + roles.getSelectedItem().petId);

        roles.button.performClick();
        StandIns.idleUntil(() -> "已经拥有该角色".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000);
        // The refused purchase changes neither the session's 500 gold nor the button's 购买 label.
        assertEquals("500", MySession.getGameData().gold);
        assertEquals("购买", roles.button.getText().toString());
    }
}
