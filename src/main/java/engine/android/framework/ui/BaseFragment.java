/*
 * Base fragment for app pages that wraps its root view with a title bar, ties event handlers to
 * its lifetime, and adds helpers for navigation, progress display and passing data. Handlers
 * registered through registerEventHandler are kept in a list and unregistered together in
 * onDestroy. The title bar is built by the first getTitleBar call, which onViewCreated makes, by
 * moving the root view into a vertical wrapper. onDestroyView takes that wrapper apart again so a
 * later view gets a fresh bar. ParamsBuilder carries one JSON-encoded parameter object in a Bundle
 * under a fixed key.
 */
package engine.android.framework.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import engine.android.core.Forelet.ProgressSetting;
import engine.android.core.Injector;
import engine.android.core.extra.EventBus;
import engine.android.framework.R;
import engine.android.framework.ui.BaseActivity.EventHandler;
import engine.android.framework.ui.activity.SinglePaneActivity;
import engine.android.framework.util.GsonUtil;
import engine.android.widget.component.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用Fragment基类：标题栏、事件处理、页面跳转与参数传递
 */
public class BaseFragment extends engine.android.core.BaseFragment {

    /**
     * 把参数对象序列化为JSON存入Bundle，运行时类型的字段都会保留
     */
    public static class ParamsBuilder {

        /**
         * One fixed key, so each Bundle from build holds exactly one JSON string, and parse finds
         * nothing in a Bundle that was not made by build.
         */
        private static final String KEY = "engine.android.framework.ui.params";

        public static Bundle build(Object params) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY, GsonUtil.toJson(params));
            return bundle;
        }

        /**
         * @return 没有参数时为null
         */
        public static <T> T parse(Bundle bundle, Class<T> cls) {
            // Null when the Bundle is null or has no entry under KEY, and parse then returns null
            // instead of failing; the result's type comes only from cls, not from the JSON.
            String json = bundle != null ? bundle.getString(KEY) : null;
            return json != null ? GsonUtil.parseJson(json, cls) : null;
        }
    }

    /**
     * Handlers registered through registerEventHandler(EventHandler); onDestroy unregisters each
     * one and empties the list.
     */
    private final List<EventHandler> eventHandlers = new ArrayList<EventHandler>();

    private TitleBar titleBar;

    private LinearLayout titleBarContainer;

    /**
     * Set by apply沉浸式状态栏 and read only while getTitleBar builds the bar, so that call must come
     * before the bar exists for the status-bar padding to be added.
     */
    private boolean immersive;

    private Object data;

    private Listener<Object> listener;

    /**
     * Null while detached; throws ClassCastException if the host activity is not a BaseActivity,
     * and every helper below that calls it relies on this cast.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument hook lets a subclass supply one handler; null means none, and more can
        // be added through the one-argument overload.
        EventHandler handler = registerEventHandler();
        if (handler != null) registerEventHandler(handler);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection runs before the title bar wrapping, on the view the fragment created.
        Injector.inject(this);
        TitleBar bar = getTitleBar();
        // Null when the view has no ViewGroup parent yet, and then setupTitleBar is skipped for
        // this view.
        if (bar != null) setupTitleBar(bar);
    }

    @Override
    public void onDestroyView() {
        if (titleBarContainer != null) {
            // 拆掉标题栏容器，让FragmentManager照常移除原视图
            ViewParent parent = titleBarContainer.getParent();
            if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(titleBarContainer);
            titleBarContainer.removeAllViews();
            // Clearing both fields makes the next getTitleBar call build a new bar and wrapper
            // around the next view instead of reusing detached ones.
            titleBarContainer = null;
            titleBar = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Each handler is unregistered directly on the default EventBus; clearing the list means a
        // second pass finds nothing to unregister.
        for (EventHandler handler : eventHandlers) EventBus.getDefault().unregister(handler);
        eventHandlers.clear();
        super.onDestroy();
    }

    /**
     * 子类返回需要在生命周期内接收事件的处理器
     */
    protected EventHandler registerEventHandler() {
        return null;
    }

    /**
     * 注册事件处理器直到Fragment销毁
     */
    protected void registerEventHandler(EventHandler handler) {
        // The handler is tracked first so that onDestroy unregisters it, while the registration
        // itself goes through BaseActivity with the host activity.
        eventHandlers.add(handler);
        BaseActivity.registerEventHandler(handler, getBaseActivity());
    }

    /**
     * @return 页面顶部的标题栏（默认隐藏，调用show()显示），视图不在容器中时为null
     */
    public TitleBar getTitleBar() {
        if (titleBar == null) {
            View view = getView();
            ViewParent parent = view != null ? view.getParent() : null;
            // Wrapping needs the view's container, so nothing is built and null is returned until
            // the view is attached; a later call tries again.
            if (!(parent instanceof ViewGroup)) return null;

            ViewGroup container = (ViewGroup) parent;
            int index = container.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The original view must leave its container before it can become a child of the
            // wrapper; its index and layout params are saved first so the wrapper takes exactly
            // its place.
            container.removeViewAt(index);

            titleBar = new TitleBar(getContext());
            titleBar.setVisibility(View.GONE);
            // Extra top padding equal to status_bar_height keeps the bar's content below the
            // status bar when the page is drawn underneath it.
            if (immersive) {
                titleBar.setPadding(titleBar.getPaddingLeft(),
                        titleBar.getPaddingTop() + getResources().getDimensionPixelSize(R.dimen.status_bar_height),
                        titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            }

            titleBarContainer = new LinearLayout(getContext());
            titleBarContainer.setOrientation(LinearLayout.VERTICAL);
            titleBarContainer.addView(titleBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Zero height with weight 1 lets the original view fill whatever height the
            // wrap-content title bar leaves.
            titleBarContainer.addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            container.addView(titleBarContainer, index, params);
        }

        return titleBar;
    }

    /**
     * 定制标题栏，视图创建后调用
     */
    protected void setupTitleBar(TitleBar titleBar) {}

    /**
     * 创建标题栏上的文字按钮
     */
    public TextView newTextAction(CharSequence text, View.OnClickListener listener) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(getResources().getColorStateList(R.color.title_bar_action));
        view.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        view.setPadding(padding, 0, padding, 0);
        if (listener != null) view.setOnClickListener(listener);
        return view;
    }

    /**
     * 沉浸式状态栏（状态栏浅色图标）
     */
    public void apply沉浸式状态栏() {
        apply沉浸式状态栏(false);
    }

    /**
     * 沉浸式状态栏，标题栏会让出状态栏的高度
     *
     * @param lightStatusBar 状态栏使用深色图标
     */
    public void apply沉浸式状态栏(boolean lightStatusBar) {
        immersive = true;
        getBaseActivity().apply沉浸式状态栏(lightStatusBar);
    }

    public void startFragment(Class<? extends Fragment> cls) {
        startFragment(cls, null);
    }

    /**
     * 在新的{@link SinglePaneActivity}中打开页面
     */
    public void startFragment(Class<? extends Fragment> cls, Bundle args) {
        startActivity(SinglePaneActivity.buildIntent(getContext(), cls, args));
    }

    /**
     * 关闭当前页面：有回退栈时弹出栈顶页面，否则结束Activity
     */
    public void finish() {
        FragmentManager fm = getFragmentManager();
        // With back-stack entries only the top one is popped; otherwise the whole activity closes,
        // and nothing happens when no activity is attached.
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void showProgress(CharSequence message) {
        getBaseActivity().showProgress(ProgressSetting.getDefault().setMessage(message));
    }

    public void hideProgress() {
        getBaseActivity().hideProgress();
    }

    /**
     * 设置初始数据和数据变化的接收者
     */
    @SuppressWarnings("unchecked")
    public void setListener(Object data, Listener<?> listener) {
        this.data = data;
        // Unchecked cast: notifyDataChanged passes plain Objects to the listener, so callers must
        // hand over data of the type the listener expects.
        this.listener = (Listener<Object>) listener;
    }

    public Object getData() {
        return data;
    }

    /**
     * 更新数据并通知接收者
     */
    public void notifyDataChanged(Object data) {
        this.data = data;
        // The new data is stored even when no listener is set, so getData returns the last value
        // passed here or to setListener.
        if (listener != null) listener.update(data);
    }
}
