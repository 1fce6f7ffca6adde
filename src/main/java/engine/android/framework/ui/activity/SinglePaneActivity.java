/*
 * Hosts one fragment, named by class in the launching Intent, in a FrameLayout created in code,
 * and can stack more fragments on top with back-stack entries. buildIntent writes the class name
 * and optional arguments, and onCreateFragment reads them back. Every transaction and lookup goes
 * through the container id single_pane_content. The back key is first offered to the fragment
 * found in that container if it implements OnBackListener.
 */
package engine.android.framework.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import engine.android.core.Forelet;
import engine.android.framework.R;
import engine.android.framework.ui.BaseActivity;

/**
 * 单页面Activity：承载一个Fragment，可叠加子页面
 */
public class SinglePaneActivity extends BaseActivity {

    /**
     * 内容Fragment实现此接口以拦截返回键
     */
    public interface OnBackListener {

        /**
         * @return true表示已处理
         */
        boolean onBackPressed();
    }

    private static final String EXTRA_FRAGMENT = "engine.android.framework.ui.fragment";
    private static final String EXTRA_ARGS = "engine.android.framework.ui.args";

    /**
     * 打开一个承载该Fragment的页面
     *
     * @param args Fragment参数，可为null
     */
    public static Intent buildIntent(Context context, Class<? extends Fragment> cls, Bundle args) {
        Intent intent = new Intent(context, SinglePaneActivity.class)
                .putExtra(EXTRA_FRAGMENT, cls.getName());
        if (args != null) intent.putExtra(EXTRA_ARGS, args);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application context.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start adds the fragment. After recreation the FragmentManager restores it,
        // so only the container view is rebuilt, and only if a content fragment came back.
        if (savedInstanceState == null) {
            Fragment fragment = onCreateFragment();
            if (fragment != null) {
                setupContent();
                getFragmentManager().beginTransaction().add(R.id.single_pane_content, fragment).commit();
            }
        } else if (getContentFragment() != null) {
            setupContent();
        }
    }

    private void setupContent() {
        FrameLayout content = new FrameLayout(this);
        // This id ties the container to the add transactions and to findFragmentById below.
        content.setId(R.id.single_pane_content);
        setContentView(content);
    }

    /**
     * @return 内容Fragment，默认按{@link #buildIntent}的参数创建
     */
    protected Fragment onCreateFragment() {
        String name = getIntent().getStringExtra(EXTRA_FRAGMENT);
        // Without a class name no fragment, and so no content view, is created.
        if (name == null) return null;
        return Fragment.instantiate(this, name, getIntent().getBundleExtra(EXTRA_ARGS));
    }

    /**
     * 叠加一个子页面，返回时回到当前页面
     */
    public void addFragment(final Fragment fragment) {
        // The current page is hidden, not removed, and the add goes on the back stack, so popping
        // it removes the overlay and shows the hidden page again.
        commitFragmentTransaction(new Forelet.FragmentTransaction() {

            @Override
            public void commit(android.app.FragmentManager manager) {
                // 当前页面只隐藏，保留其视图与输入
                manager.beginTransaction()
                        .hide(getContentFragment())
                        .add(R.id.single_pane_content, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    public Fragment getContentFragment() {
        return getFragmentManager().findFragmentById(R.id.single_pane_content);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getContentFragment();
        // Returning true stops the event here; otherwise the superclass handles the back key.
        if (fragment instanceof OnBackListener && ((OnBackListener) fragment).onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }
}
