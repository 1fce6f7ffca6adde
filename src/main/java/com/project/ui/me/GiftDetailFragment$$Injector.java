/*
 * Binds GiftDetailFragment's tabs field to the view with id android.R.id.tabs, found through the
 * finder. The click, dialog-restore and stash hooks do nothing for this fragment.
 */
package com.project.ui.me;

import android.view.View;

import engine.android.core.annotation.IInjector;
import engine.android.widget.common.layout.ActionContainer;

import java.util.Map;

public class GiftDetailFragment$$Injector<T extends GiftDetailFragment> implements IInjector<T> {

  @Override
  public void inject(final T target, IInjector.ViewFinder<T> finder) {
    Object source;
    source = finder.findViewById(target, android.R.id.tabs);
    // The cast requires that view to be an ActionContainer; any other type throws
    // ClassCastException.
    target.tabs = (ActionContainer) source;
  }

  public void onClick(final T target, final View view) {
    switch (view.getId()) {
      default:
        break;
    }
  }

  @Override
  public void onRestoreDialogShowing(T target, String which) {
  }

  @Override
  public void stash(T target, boolean pick, Map<String, Object> array) {
  }

}
