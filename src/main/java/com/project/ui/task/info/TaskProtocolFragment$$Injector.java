/*
 * Assigns the webView field of TaskProtocolFragment from the layout's webView id through the
 * ViewFinder. The click, stash and dialog-restore callbacks have no work for this host.
 */
package com.project.ui.task.info;

import android.view.View;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class TaskProtocolFragment$$Injector<T extends TaskProtocolFragment> implements IInjector<T> {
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
    host.webView = (android.webkit.WebView)finder.findViewById(host, com.lorlenia.tongxue.R.id.webView);
  }
}
