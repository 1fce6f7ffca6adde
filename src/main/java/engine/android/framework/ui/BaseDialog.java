/*
 * Base Dialog that uses the framework dialog theme, lets subclasses adjust window attributes once
 * in onCreate, injects views after each setContentView and receives bus events only while visible.
 * The handler from registerEventHandler is created on the first onStart and reused afterwards. It
 * is registered on every start and unregistered on every stop, and it is bound to the nearest
 * BaseActivity in the context chain, if there is one.
 */
package engine.android.framework.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import engine.android.core.Injector;
import engine.android.core.extra.EventBus;
import engine.android.framework.R;
import engine.android.framework.ui.BaseActivity.EventHandler;

/**
 * 对话框基类：设置内容后注入视图，显示期间接收事件
 */
public class BaseDialog extends Dialog {

    private EventHandler eventHandler;

    public BaseDialog(Context context) {
        super(context, R.style.Theme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The attribute object is edited and then written back so the changes apply. onCreate runs
        // once, before the first show.
        setupParams(params);
        window.setAttributes(params);
    }

    /**
     * 定制窗口参数，第一次显示前调用
     */
    protected void setupParams(WindowManager.LayoutParams params) {}

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Injector.inject(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        Injector.inject(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        Injector.inject(this);
    }

    /**
     * 子类返回显示期间需要接收事件的处理器
     */
    protected EventHandler registerEventHandler() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Created only once, so each restart registers the same handler instance again.
        if (eventHandler == null) eventHandler = registerEventHandler();
        // With no BaseActivity found, the host is null and failures show their toast through the
        // application context.
        if (eventHandler != null) BaseActivity.registerEventHandler(eventHandler, findActivity());
    }

    @Override
    protected void onStop() {
        if (eventHandler != null) EventBus.getDefault().unregister(eventHandler);
        super.onStop();
    }

    private BaseActivity findActivity() {
        Context context = getContext();
        // Unwraps contexts one layer at a time until it reaches a BaseActivity or a context that
        // is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof BaseActivity) return (BaseActivity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }
}
