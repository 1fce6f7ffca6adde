/*
 * Follows the consent dialog that appears over the login screen on first launch. Its one clickable
 * span opens the privacy policy page, which loads an HTML file from the app's assets. Disagreeing
 * swaps the dialog for a tips dialog whose right button brings the consent back. Agreeing requests
 * two permissions, and once both are granted the server receives a statistic event labelled 登录
 * while the consent dialog stays hidden.
 */
package com.project.ui.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.storage.MySharedPreferences;
import com.project.ui.setting.about.PrivacyProtocolFragment;
import com.project.widget.ServiceAndPrivacyDialog;
import com.project.widget.TipsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The first launch asks for consent to the service terms and privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest extends AppFixture {

    @Test
    public void consentDialogLinksPolicyWarnsOnDisagreeAndAsksPermissions() throws Exception {
        // loginScreen does not clear preferences itself, and a stored login would skip the login
        // screen where this dialog shows.
        MySharedPreferences.getInstance().reset();
        Activity login = LoginTest.loginScreen();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof ServiceAndPrivacyDialog);
        assertTrue(privacy.isShowing());

        // the link in its text opens the policy, read from the app's assets
        TextView text = privacy.findViewById(R.id.textview_tips_service_content);
        Spanned content = (Spanned) text.getText();
        // links[0] is the first clickable span in the text, and the check below pins its covered
        // text to the policy title.
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals("《用户协议与隐私政策》", content.subSequence(
                content.getSpanStart(links[0]), content.getSpanEnd(links[0])).toString());
        links[0].onClick(text);
        Activity policy = StandIns.next(login);
        assertTrue(StandIns.fragment(policy) instanceof PrivacyProtocolFragment);
        String url = shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/text/privacy_protocol.html", url);
        try (InputStream in = policy.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("隐私"));
        }

        // disagreeing shows the warm prompt; "再看看" goes back to the consent dialog
        privacy.findViewById(R.id.btn_do_not_agree).performClick();
        // The tips dialog may appear only after queued work runs, so the test waits until it is
        // the latest dialog instead of reading it at once.
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog, 5000);
        TipsDialog tips = (TipsDialog) ShadowDialog.getLatestDialog();
        // While the tips dialog is up the consent dialog is hidden, and it returns only through
        // the right button.
        assertFalse(privacy.isShowing());
        assertTrue(tips.getContentView().getText().toString().contains("QQ：1000000001"));
        TextView lookAgain = tips.findViewById(R.id.tips_dialog_right_btn);
        assertEquals("再看看", lookAgain.getText().toString());
        lookAgain.performClick();
        assertFalse(tips.isShowing());
        assertTrue(privacy.isShowing());

        // agreeing asks for storage and location, then reports the login page
        privacy.findViewById(R.id.btn_ok_continue).performClick();
        // The request is made after the click is handled, so getLastRequestedPermission stays null
        // until then.
        StandIns.idleUntil(() -> shadowOf(login).getLastRequestedPermission() != null, 5000);
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // Robolectric does not answer permission requests by itself, so the test calls
        // onRequestPermissionsResult with both granted, in the order they were requested.
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Success is seen at the server, as a statistic event whose label is 登录, with a 15000
        // limit for the round trip.
        StandIns.idleUntil(() -> s.api.statEvents().stream().anyMatch(e -> "登录".equals(e.get("label"))), 15000);
        assertFalse(privacy.isShowing());
    }
}
