/*
 * Binds MallFragment's time text, goods list layout and tool list view to the views found by id;
 * no click handlers are set, so onClick, stash and onRestoreDialogShowing are empty.
 */
package com.project.ui.home.mall;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.airbnb.lottie.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class MallFragment$$Injector<T extends MallFragment> implements IInjector<T> {

    public void onClick(T target, View $view) {
    }

    public void inject(T target, ViewFinder<T> finder) {
        target.time = (TextView) finder.findViewById(target, R.id.time);
        target.goods_list = (LinearLayout) finder.findViewById(target, com.lorlenia.tongxue.R.id.goods_list);
        target.tool_list = (ListView) finder.findViewById(target, com.lorlenia.tongxue.R.id.tool_list);
    }

    public void stash(T target, boolean save, Map<String, Object> stash) {
    }

    public void onRestoreDialogShowing(T target, String tag) {
    }
}
