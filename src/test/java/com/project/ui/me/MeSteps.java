package com.project.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenia.tongxue.R;
import com.project.StandIns;

import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Steps shared by the me, wallet, profile and settings tests. */
public final class MeSteps {

    /**
     * Logs in as a saved account and opens the me page from home. The account has signed in today
     * and has its registration red packets made, so home opens no sign-in or red-packet dialog.
     */
    public static Activity me(StandIns s, String mobile) throws Exception {
        account(s, mobile);
        return meOfSavedLogin();
    }

    /** The saved login of {@link #me}, without opening the app; returns the user id. */
    public static int account(StandIns s, String mobile) throws Exception {
        // Every saved account in these tests uses the password "secret1".
        int id = s.savedLogin(mobile, "secret1");
        signedIn(s, id);
        return id;
    }

    /** Signs the user in for today and makes the registration red packets. */
    public static void signedIn(StandIns s, int id) throws Exception {
        // signInfo is JSON and is URL-encoded into the form: {"day":1} becomes
        // %7B%22day%22%3A1%7D.
        post(s, "/dailyTask/signIn", "userId=" + id + "&signInfo=" + URLEncoder.encode("{\"day\":1}", "UTF-8"));
        post(s, "/stu/creatRegisterRedPacket", "userId=" + id);
    }

    /** Opens the me page from home, with the saved login in place. */
    public static Activity meOfSavedLogin() {
        // With a saved login, the first Activity started after launch is home.
        Activity home = StandIns.next(StandIns.launch());
        home.findViewById(R.id.user_info).performClick();
        return StandIns.next(home);
    }

    /** The first shown view whose text is {@code text}. */
    public static TextView text(Activity a, String text) {
        return text(a.getWindow().getDecorView(), text);
    }

    public static TextView text(View root, String text) {
        TextView v = find(root, text);
        if (v == null) throw new AssertionError("no view shows " + text);
        return v;
    }

    /** Whether a view shows {@code text} now. */
    public static boolean showing(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    /** Waits until a view shows {@code text}. */
    public static void shows(Activity a, String text) {
        StandIns.idleUntil(() -> showing(a, text), 10000);
    }

    private static TextView find(View v, String text) {
        // A view that is not visible is skipped together with all its children, so text in a
        // hidden panel never matches.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Only the whole text matches: "510" does not match a view showing "510个".
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        // Depth-first in child order; the first match wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Clicks the view showing {@code text}, or the row holding it when it is not clickable. */
    public static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    public static void click(View root, String text) {
        View v = text(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    /** Types into a text field or a password box. */
    public static void type(View root, int id, String text) {
        View v = root.findViewById(id);
        // Password boxes wrap their EditText, which has the id input.
        if (!(v instanceof EditText)) v = v.findViewById(R.id.input);
        ((EditText) v).setText(text);
    }

    /** Clicks an enabled view. */
    public static void tap(View root, int id) {
        View v = root.findViewById(id);
        // performClick fires even on a disabled view, so the assert makes the step fail there
        // instead.
        assertTrue("disabled", v.isEnabled());
        v.performClick();
    }

    /** Waits for a toast with this text. */
    public static void toast(String text) {
        try {
            StandIns.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
        } catch (AssertionError e) {
            // On timeout this rethrows with both the expected and the latest toast text, which the
            // bare timeout does not show.
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }

    /** Hands a finished child's result back to the Activity that started it for a result. */
    public static void result(Activity child, Activity parent) {
        StandIns.idleUntil(child::isFinishing, 10000);
        // The child's result code and data go to the parent, matched by the Intent that started
        // the child.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** Goes through the SMS step and the two password boxes of the pay password screen. */
    public static void setPayPassword(StandIns s, Activity a, String mobile, String password) {
        View root = a.getWindow().getDecorView();
        tap(root, R.id.sms_code);
        toast(a.getString(R.string.toast_sms_code));
        type(root, R.id.passcode, s.api.smsCode(mobile, "installPayPWD"));
        tap(root, R.id.next);
        // The second step starts only once layout_2 becomes visible after the code has been
        // checked.
        StandIns.idleUntil(() -> a.findViewById(R.id.layout_2).getVisibility() == View.VISIBLE, 10000);
        type(root, R.id.password, password);
        type(root, R.id.copy, password);
        tap(root, R.id.ok);
        StandIns.idleUntil(a::isFinishing, 10000);
    }

    /** Posts a form to the API stand-in as another client would; returns the answer. */
    public static String post(StandIns s, String path, String form) throws Exception {
        // Calls the test server directly on its local port, outside the app.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + s.api.port() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(answer);
        }
        String json = answer.toString("UTF-8");
        // Any answer without status 200 fails the test, with the JSON as the message.
        assertTrue(json, json.contains("\"status\":200"));
        return json;
    }
}
