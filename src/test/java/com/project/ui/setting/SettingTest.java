/*
 * Robolectric tests cover the settings screens opened from the me page: the hub rows, the about
 * page, cancelling the account, binding a phone, setting, changing and resetting the login and pay
 * passwords, and logging out. settings opens the hub for a phone user, and settingsOfSavedLogin
 * opens it for the user saved as the auto login. row reads the text of a hub row's ViewHolder, so
 * each flow can end by checking the row it changed. Flows with two ways, by old password or by
 * SMS, open a choice dialog whose item option picks. Server answers are checked through toasts,
 * and new login passwords also by posting them to /stu/userLogin.
 */
package com.project.ui.setting;

import static com.project.ui.me.MeSteps.click;
import static com.project.ui.me.MeSteps.me;
import static com.project.ui.me.MeSteps.meOfSavedLogin;
import static com.project.ui.me.MeSteps.post;
import static com.project.ui.me.MeSteps.result;
import static com.project.ui.me.MeSteps.setPayPassword;
import static com.project.ui.me.MeSteps.signedIn;
import static com.project.ui.me.MeSteps.tap;
import static com.project.ui.me.MeSteps.type;
import static com.project.ui.me.MeSteps.text;
import static com.project.ui.me.MeSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import android.widget.TextView;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.network.action.http.Login;
import com.project.network.action.http.ThirdLogin;
import com.project.storage.MySharedPreferences;
import com.project.ui.login.LoginFragment;
import com.project.ui.setting.cancel.CancelSuccessFragment;
import com.project.util.AppUtil;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.util.AndroidUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AppFixture {

    static Activity settings(String mobile) throws Exception {
        Activity me = me(s, mobile);
        click(me, "设置");
        // The settings activity is the one the me page starts after 设置 is clicked.
        return StandIns.next(me);
    }

    /** Settings of the saved login of this user, who has signed in today. */
    static Activity settingsOfSavedLogin(int id) throws Exception {
        signedIn(s, id);
        Activity me = meOfSavedLogin();
        click(me, "设置");
        return StandIns.next(me);
    }

    /**
     * Hub rows are ViewHolders, so their shown value comes from the R.id.text view inside each
     * one.
     */
    static String row(JavaBeanAdapter.ViewHolder row) {
        return ((TextView) row.getView(R.id.text)).getText().toString();
    }

    /** The hub shows the bound phone and which passwords are set. */
    @Test
    public void settingsHub() throws Exception {
        Activity settings = settings("13900000101");
        SettingFragment f = StandIns.fragment(settings);
        assertEquals("13900000101", row(f.phone));
        // A phone user has a login password, so its row offers 修改. The pay password row reads 未设置
        // until one is set.
        assertEquals("修改", row(f.login_password));
        assertEquals("未设置", row(f.pay_password));
    }

    /** About shows the version and the protocol; a debuggable build uploads its logs on 7 taps. */
    @Test
    public void about() throws Exception {
        Activity settings = settings("13900000105");
        click(settings, "关于");
        Activity about = StandIns.next(settings);
        TextView version = about.findViewById(R.id.version);
        assertEquals(AndroidUtil.getVersionName(about), version.getText().toString());

        org.robolectric.shadows.ShadowLog.stream = System.out;
        about.findViewById(R.id.score).performClick();
        toast("正在开发中...");
        about.findViewById(R.id.upgrade).performClick();
        // The upgrade row opens the app's store page through a market URI.
        assertEquals("market://details?id=com.lorlenia.tongxue",
                shadowOf(about).getNextStartedActivity().getDataString());

        // FLAG_DEBUGGABLE is set on the running app's info so the 7 version taps trigger the log
        // upload, recorded as the first upload to /log/appUploadLog.
        about.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        for (int i = 0; i < 7; i++) version.performClick();
        toast("日志上传成功");
        assertEquals("/log/appUploadLog", s.api.uploads().get(0).path);

        about.findViewById(R.id.protocol).performClick();
        // The main looper is idled so the protocol page has loaded into its web view before its
        // URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = about.findViewById(R.id.webView);
        assertEquals("file:///android_asset/text/privacy_protocol.html", shadowOf(page).getLastLoadedUrl());
    }

    /** Cancelling the account needs the protocol ticked and a confirmation; no server call. */
    @Test
    public void cancelAccount() throws Exception {
        Activity settings = settings("13900000106");
        click(settings, "注销账号");
        Activity cancel = StandIns.next(settings);
        cancel.findViewById(R.id.text_cancel_account_protocol).performClick();
        // The protocol link starts its own activity. The test reads its URL there and then carries
        // on with the cancel screen.
        WebView protocol = StandIns.next(cancel).findViewById(R.id.webView);
        assertEquals("file:///android_asset/text/cancel_protocol.htm", shadowOf(protocol).getLastLoadedUrl());

        Button button = cancel.findViewById(R.id.btn_cancel);
        // The cancel button stays disabled until the protocol box is ticked.
        assertFalse(button.isEnabled());
        ((CheckBox) cancel.findViewById(R.id.checkbox_cancel_protocol)).setChecked(true);
        button.performClick();
        // The tips dialog's right button confirms, which finishes the cancel screen and starts the
        // CancelSuccessFragment screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tips_dialog_right_btn).performClick();
        Activity done = StandIns.next(cancel);
        assertTrue(cancel.isFinishing());
        assertTrue(StandIns.fragment(done) instanceof CancelSuccessFragment);
        text(done, done.getString(R.string.cancel_success));
    }

    /** A guest without a phone binds one (a wrong SMS code is refused), then sets a login password. */
    @Test
    public void bindPhoneThenSetLoginPassword() throws Exception {
        // A guest account made through the API has neither a phone nor a login password, so the
        // hub shows an empty phone and 未设置.
        String json = post(s, "/stu/thirdPartLogin", "source=guest&userAccount=device-t2");
        int id = new JSONObject(json).getJSONObject("data").getInt("userId");
        post(s, "/stu/upate", "userId=" + id + "&schoolId=2&gradeId=201");
        MySharedPreferences.getInstance().setAutoLogin(new ThirdLogin("guest", "device-t2"));
        Activity settings = settingsOfSavedLogin(id);
        SettingFragment f = StandIns.fragment(settings);
        assertEquals("", row(f.phone));
        assertEquals("未设置", row(f.login_password));

        // With no phone bound, the login password row first opens phone binding, and only after
        // that the password form.
        f.login_password.getConvertView().performClick();
        Activity bind = StandIns.next(settings);
        View root = bind.getWindow().getDecorView();
        type(root, R.id.phone, "13900000102");
        tap(root, R.id.sms_code);
        toast(bind.getString(R.string.toast_sms_code));
        // 000000 is expected to be refused; the real code is then read back for the bindPhone
        // purpose.
        type(root, R.id.passcode, "000000");
        tap(root, R.id.ok);
        toast("验证码错误");
        type(root, R.id.passcode, s.api.smsCode("13900000102", "bindPhone"));
        tap(root, R.id.ok);
        StandIns.idleUntil(() -> bind.findViewById(R.id.back) != null, 10000);
        bind.findViewById(R.id.back).performClick();
        // result passes bind's result to settings, which fills the phone row and starts the
        // set-password step.
        result(bind, settings);
        assertEquals("13900000102", row(f.phone));

        Activity set = StandIns.next(settings);
        root = set.getWindow().getDecorView();
        type(root, R.id.password, "newpass1");
        type(root, R.id.copy, "newpass1");
        tap(root, R.id.ok);
        toast("设置成功");
        result(set, settings);
        assertEquals("修改", row(f.login_password));
        // Logging in with the encrypted new password shows the server took it.
        post(s, "/stu/userLogin", "account=13900000102&loginPwd=" + AppUtil.encryptPassword("newpass1"));
    }

    /** The login password is changed with the old one (a wrong one is refused), then reset by SMS. */
    @Test
    public void changeLoginPassword() throws Exception {
        Activity settings = settings("13900000103");
        SettingFragment f = StandIns.fragment(settings);
        f.login_password.getConvertView().performClick();
        // Item 0 of the choice dialog changes the password using the old one.
        option(0);
        Activity old = StandIns.next(settings);
        View root = old.getWindow().getDecorView();
        type(root, R.id.old_password, "wrong11");
        type(root, R.id.password, "second2");
        type(root, R.id.copy, "second2");
        tap(root, R.id.ok);
        toast("原密码错误");
        // Only the old password is corrected; the new password typed earlier stays in its fields.
        type(root, R.id.old_password, "secret1");
        tap(root, R.id.ok);
        toast("密码设置成功");
        result(old, settings);
        post(s, "/stu/userLogin", "account=13900000103&loginPwd=" + AppUtil.encryptPassword("second2"));
        // The saved auto login now holds the new encrypted password.
        assertEquals(AppUtil.encryptPassword("second2"),
                ((Login) MySharedPreferences.getInstance().getAutoLogin()).password);

        f.login_password.getConvertView().performClick();
        // Item 1 resets the password by SMS, using the code read back for the resPWD purpose, and
        // no old password is asked.
        option(1);
        Activity sms = StandIns.next(settings);
        root = sms.getWindow().getDecorView();
        tap(root, R.id.sms_code);
        toast(sms.getString(R.string.toast_sms_code));
        type(root, R.id.passcode, s.api.smsCode("13900000103", "resPWD"));
        type(root, R.id.password, "third33");
        type(root, R.id.copy, "third33");
        tap(root, R.id.ok);
        toast("密码设置成功");
        assertTrue(sms.isFinishing());
        post(s, "/stu/userLogin", "account=13900000103&loginPwd=" + AppUtil.encryptPassword("third33"));
    }

    /** The pay password is set after an SMS check, changed with the old one, and reset by SMS. */
    @Test
    public void payPassword() throws Exception {
        Activity settings = settings("13900000104");
        SettingFragment f = StandIns.fragment(settings);
        // With no pay password, the row goes straight to setting one, with no choice dialog.
        f.pay_password.getConvertView().performClick();
        Activity set = StandIns.next(settings);
        setPayPassword(s, set, "13900000104", "123456");
        result(set, settings);
        assertEquals("修改", row(f.pay_password));

        f.pay_password.getConvertView().performClick();
        option(0);
        Activity old = StandIns.next(settings);
        View root = old.getWindow().getDecorView();
        type(root, R.id.password_origin, "111111");
        // The old pay password is checked with next2. layout_2 with the new password fields is
        // waited for only after it is accepted.
        tap(root, R.id.next2);
        toast("原支付密码错误");
        type(root, R.id.password_origin, "123456");
        tap(root, R.id.next2);
        StandIns.idleUntil(() -> old.findViewById(R.id.layout_2).getVisibility() == View.VISIBLE, 10000);
        type(root, R.id.password, "654321");
        type(root, R.id.copy, "654321");
        tap(root, R.id.ok);
        toast("密码设置成功");
        result(old, settings);

        f.pay_password.getConvertView().performClick();
        option(1);
        Activity sms = StandIns.next(settings);
        // Item 1 resets by SMS through the same steps as the first set, this time with 112233.
        setPayPassword(s, sms, "13900000104", "112233");
        toast("密码设置成功");
    }

    /**
     * The choice dialog's content view holds the ListView as its first child. Passing which as
     * both position and id picks that row.
     */
    static void option(int which) {
        ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, which, which);
    }

    /** Logout tells the server, clears the saved login and opens the login screen. */
    @Test
    public void logout() throws Exception {
        Activity settings = settings("13900000107");
        // The confirmation dialog's positive button carries out the logout.
        settings.findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity login = StandIns.next(settings);
        assertTrue(StandIns.fragment(login) instanceof LoginFragment);
        // The saved auto login is cleared after logout.
        assertNull(MySharedPreferences.getInstance().getAutoLogin());
    }
}
