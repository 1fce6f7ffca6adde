/*
 * Fills the four summary TextViews of TaskRecordFragment (money, total_count, finish_percent and
 * finish_count) by id through the ViewFinder. TaskRecordFragment.setupData later writes the totals
 * into them. Clicks, stashing and dialog restore need no handling here.
 */
package com.project.ui.task.info;

import android.view.View;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class TaskRecordFragment$$Injector<T extends TaskRecordFragment> implements IInjector<T> {
  public void onClick(final T host, final View view) {
    switch (view.getId()) {
      default:
        break;
    }
  }

  @Override
  public void stash(final T host, final boolean isStash, final Map<String, Object> data) {
  }

  @Override
  public void onRestoreDialogShowing(final T host, final String key) {
  }

  @Override
  public void inject(final T host, final ViewFinder<T> finder) {
    // Every lookup is cast to TextView, so each of these ids must name a TextView in the layout.
    host.money = (android.widget.TextView)finder.findViewById(host, R.id.money);
    host.total_count = (android.widget.TextView)finder.findViewById(host, R.id.total_count);
    host.finish_percent = (android.widget.TextView)finder.findViewById(host, R.id.finish_percent);
    host.finish_count = (android.widget.TextView)finder.findViewById(host, R.id.finish_count);
  }
}
