/*
 * The contract a per-class binder fulfils. inject binds views through a ViewFinder that abstracts
 * where lookups start, and two further hooks cover saving or restoring fields and restoring a
 * dialog that was showing.
 */
package engine.android.core.annotation;

import android.view.View;

import java.util.Map;

/**
 * 注入器（由 X$$Injector 绑定类实现）
 *
 * @see engine.android.core.Injector
 */
public interface IInjector<T> {

    /**
     * 绑定视图及点击事件
     */
    void inject(T target, ViewFinder<T> finder);

    /**
     * 保存/恢复字段
     */
    void stash(T target, boolean flag, Map<String, Object> map);

    /**
     * 恢复显示中的对话框
     */
    void onRestoreDialogShowing(T target, String tag);

    /**
     * 视图查找器
     */
    interface ViewFinder<T> {

        View findViewById(T target, int id);
    }
}
