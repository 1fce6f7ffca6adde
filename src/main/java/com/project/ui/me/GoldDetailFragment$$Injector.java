/*
 * Sets GoldDetailFragment's gold TextView from R.id.gold. Clicks on R.id.buy go through onClick,
 * which calls target.buy(). The dialog-restore and stash hooks do nothing.
 */
package com.project.ui.me;

import android.view.View;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class GoldDetailFragment$$Injector<T extends GoldDetailFragment> implements IInjector<T> {

  @Override
  public void inject(final T target, IInjector.ViewFinder<T> finder) {
    Object source;
    source = finder.findViewById(target, R.id.gold);
    target.gold = (TextView) source;
    source = finder.findViewById(target, R.id.buy);
    ((View) source).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Hands the click to this injector's own onClick, which chooses the action by view id.
        GoldDetailFragment$$Injector.this.onClick(target, v);
      }
    });
  }

  public void onClick(final T target, final View view) {
    switch (view.getId()) {
      // The only handled id; clicks on any other id fall through to default and do nothing.
      case R.id.buy: {
        target.buy();
        break;
      }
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
