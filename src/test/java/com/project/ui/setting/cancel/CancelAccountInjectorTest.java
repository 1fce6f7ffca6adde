package com.project.ui.setting.cancel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lorlenia.tongxue.R;

import engine.android.framework.ui.activity.SinglePaneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A fragment hosted by SinglePaneActivity gets its views and clicks bound through its $$Injector,
 * before the fragment's own onViewCreated and the title bar hook run.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelAccountInjectorTest {

    @Test
    public void binderBindsViewsAndClicks() {
        Intent intent = SinglePaneActivity.buildIntent(RuntimeEnvironment.getApplication(),
                CancelAccountFragment.class, null);
        // setup() runs create, start and resume, so the fragment's view exists and its fields are
        // bound before the checks.
        SinglePaneActivity activity = Robolectric.buildActivity(SinglePaneActivity.class, intent).setup().get();
        CancelAccountFragment fragment = (CancelAccountFragment) activity.getContentFragment();

        View root = fragment.getView();
        // assertSame: each field must be the very view in this fragment's root, not an equal view
        // from elsewhere.
        assertSame(root.findViewById(R.id.webview_cancel_tips), fragment.cancelTips);
        assertSame(root.findViewById(R.id.checkbox_cancel_protocol), fragment.checkBoxCancelProtocol);
        assertSame(root.findViewById(R.id.btn_cancel), fragment.btnCancel);
        // onViewCreated used the bound fields after super.onViewCreated
        assertFalse(fragment.btnCancel.isEnabled());
        fragment.checkBoxCancelProtocol.setChecked(true);
        assertTrue(fragment.btnCancel.isEnabled());
        // setupTitleBar ran on the fragment's title bar
        assertEquals(View.VISIBLE, fragment.getTitleBar().getVisibility());
        assertEquals(activity.getString(R.string.setting_cancel), fragment.getTitleBar().getTitle().getText().toString());

        // the click wired by the binder opens the protocol page
        root.findViewById(R.id.text_cancel_account_protocol).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Intent has no value equality, so both are compared through toUri(0).
        assertEquals(SinglePaneActivity.buildIntent(activity, CancelProtocolFragment.class, null).toUri(0),
                next.toUri(0));
    }
}
