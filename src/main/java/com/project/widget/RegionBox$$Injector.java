/*
 * Binds RegionBox's province, city and region wheel fields by view id. It registers no click
 * handlers, and its stash and restore hooks do nothing, so the wheels' state is not saved through
 * it.
 */
package com.project.widget;

import android.view.View;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.widget.common.wheel.WheelView;

import java.util.Map;

public class RegionBox$$Injector<T extends RegionBox> implements IInjector<T> {
    @Override
    public void inject(T t, ViewFinder<T> finder) {
        t.province = (WheelView) finder.findViewById(t, R.id.province);
        t.city = (WheelView) finder.findViewById(t, R.id.city);
        t.region = (WheelView) finder.findViewById(t, R.id.region);
    }

    @Override
    public void stash(T t, boolean isOnSaveInstanceState, Map<String, Object> stash) {
    }

    @Override
    public void onRestoreDialogShowing(T dialog, String tag) {
    }

    public void onClick(T t, View v) {
        switch (v.getId()) {
        }
    }
}
