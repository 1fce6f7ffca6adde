/*
 * Covers the two forms reached from the login screen that need an SMS code. One registers a new
 * phone and ends on the guide; the other resets an existing account's password, ends on home and
 * lasts across a restart. requestCode is the shared step: it fills in the phone, taps the code
 * button, waits for the sent toast and checks the countdown. The issued codes are read back with
 * s.api.smsCode by phone and by purpose, either register or resPWD. Each test resets preferences
 * first so the launch reaches the login screen.
 */
package com.project.ui.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.storage.MySharedPreferences;
import com.project.ui.guide.GuideActivity;
import com.project.ui.home.main.MainFragment;
import com.project.ui.login.LoginTest;
import com.project.util.AppUtil;

import engine.android.widget.component.InputBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register by phone and reset password, both on the register form. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppFixture {

    @Before
    public void nothingStored() {
        MySharedPreferences.getInstance().reset();
    }

    private static void toast(String text) {
        StandIns.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15000);
    }

    /**
     * findViewById is generic, so the InputBox return type fixes the cast, and a view of another
     * class at this id throws ClassCastException here.
     */
    private static InputBox box(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Asks for a code for the form's phone and waits for the countdown. */
    private static void requestCode(Activity form, String mobile) {
        box(form, R.id.username).input.setText(mobile);
        InputBox passcode = box(form, R.id.passcode);
        passcode.sms_code.performClick();
        toast("验证码已发送，请注意查收");
        // As soon as the sent toast shows, the button reads 60秒后重新获取 and is disabled.
        assertEquals("60秒后重新获取", passcode.sms_code.getText().toString());
        assertFalse(passcode.sms_code.isEnabled());
    }

    @Test
    public void registerWithSmsCodeThenGuide() {
        Activity login = LoginTest.loginScreen();
        login.findViewById(R.id.btn_register).performClick();
        Activity form = StandIns.next(login);
        assertTrue(StandIns.fragment(form) instanceof RegisterFragment);

        // the agreement page opens over the form and closes back to it
        TextView protocol = form.findViewById(R.id.protocol_text);
        Spanned text = (Spanned) protocol.getText();
        // Calls the first clickable span of the agreement text directly, in place of a tap on the
        // link.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(protocol);
        // The agreement page replaces the fragment inside the same Activity, so the test waits on
        // the form's fragment and not for a new Activity.
        StandIns.idleUntil(() -> StandIns.fragment(form) instanceof ProtocolFragment, 5000);
        form.findViewById(R.id.back).performClick();
        StandIns.idleUntil(() -> StandIns.fragment(form) instanceof RegisterFragment, 5000);

        // an empty phone is refused before any request
        box(form, R.id.passcode).sms_code.performClick();
        toast("请输入正确的手机号码");
        // No code is on record for this phone and purpose, which shows the refused request never
        // reached the server.
        assertNull(s.api.smsCode("13900000010", "register"));

        requestCode(form, "13900000010");
        String code = s.api.smsCode("13900000010", "register");
        box(form, R.id.password).input.setText("secret10");

        // a code other than the one sent is refused by the server
        box(form, R.id.passcode).input.setText(code.equals("111111") ? "222222" : "111111");
        form.findViewById(R.id.confirm).performClick();
        toast("验证码错误");

        box(form, R.id.passcode).input.setText(code);
        // Phone, password and the right code together must turn the confirm button on before it is
        // clicked.
        assertTrue(form.findViewById(R.id.confirm).isEnabled());
        form.findViewById(R.id.confirm).performClick();
        toast("注册成功");
        assertTrue(StandIns.next(form) instanceof GuideActivity);
    }

    @Test
    public void resetPasswordThenHomeAndTheNewPasswordHolds() {
        s.api.addUser("13900000020", AppUtil.encryptPassword("oldpass1"), "小红");
        Activity login = LoginTest.loginScreen();
        login.findViewById(R.id.mobile).performClick();
        login.findViewById(R.id.find_password).performClick();
        Activity form = StandIns.next(login);
        FindPasswordFragment find = StandIns.fragment(form);
        // The reset form is a FindPasswordFragment, and its title reads 重置密码.
        assertEquals("重置密码", find.title.getText().toString());

        requestCode(form, "13900000020");
        // Reset codes are issued under the purpose resPWD, so a code asked for under register
        // would not be found here.
        box(form, R.id.passcode).input.setText(s.api.smsCode("13900000020", "resPWD"));
        box(form, R.id.password).input.setText("newpass1");
        form.findViewById(R.id.confirm).performClick();
        toast("密码设置成功");
        // A reset signs the user in and goes straight to home, while registration goes to the
        // guide.
        assertTrue(StandIns.fragment(StandIns.next(form)) instanceof MainFragment);

        // the saved login now carries the new password and the next start signs in with it
        assertTrue(StandIns.fragment(StandIns.next(StandIns.restart())) instanceof MainFragment);
    }
}
