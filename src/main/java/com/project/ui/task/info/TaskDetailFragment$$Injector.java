/*
 * Binds the title, step and introduction views of TaskDetailFragment from the layout by id through
 * the ViewFinder. The click, stash and dialog-restore callbacks do nothing for this host.
 */
package com.project.ui.task.info;

import android.view.View;

import com.airbnb.lottie.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class TaskDetailFragment$$Injector<T extends TaskDetailFragment> implements IInjector<T> {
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
    host.title = (android.widget.TextView)finder.findViewById(host, R.id.title);
    // step stays a plain View because TaskDetailFragment only hands it to setupStepView as the
    // container of the step texts.
    host.step = (android.view.View)finder.findViewById(host, com.lorlenia.tongxue.R.id.step);
    host.introduction = (android.widget.TextView)finder.findViewById(host, com.lorlenia.tongxue.R.id.introduction);
  }
}
