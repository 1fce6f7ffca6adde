/*
 * Wires the three summary TextViews of MemberListFragment (money, count and member_count) by
 * looking up their ids through the ViewFinder. No view id is handled in onClick, and stash and
 * onRestoreDialogShowing do nothing for this host.
 */
package com.project.ui.task.info;

import android.view.View;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class MemberListFragment$$Injector<T extends MemberListFragment> implements IInjector<T> {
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
    // Each cast assumes the view with this id in the layout is a TextView.
    host.money = (android.widget.TextView)finder.findViewById(host, com.lorlenia.tongxue.R.id.money);
    host.count = (android.widget.TextView)finder.findViewById(host, com.lorlenia.tongxue.R.id.count);
    host.member_count = (android.widget.TextView)finder.findViewById(host, com.lorlenia.tongxue.R.id.member_count);
  }
}
