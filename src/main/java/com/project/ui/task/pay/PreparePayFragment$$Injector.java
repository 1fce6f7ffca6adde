/*
 * Binds every annotated view field of the payment fragment by looking its id up through the given
 * finder, then attaches one shared click listener to eight clickable views. Clicks come back
 * through onClick, which maps the clicked view's id to the fragment's handler of the same name.
 * The field lookups must come first, because most of the listener wiring reads fields such as t.qq
 * and t.ok that are assigned just above. The restore and stash hooks are empty, so nothing is
 * saved or restored for this fragment.
 */
package com.project.ui.task.pay;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class PreparePayFragment$$Injector<T extends PreparePayFragment> implements IInjector<T> {

  public void inject(T t, IInjector.ViewFinder<T> finder) {
    t.background = (View) finder.findViewById(t, R.id.background);
    t.belt = (ImageView) finder.findViewById(t, R.id.belt);
    t.title = (TextView) finder.findViewById(t, R.id.title);
    t.time = (TextView) finder.findViewById(t, R.id.time);
    t.money = (TextView) finder.findViewById(t, R.id.money);
    t.pay_container = (LinearLayout) finder.findViewById(t, R.id.pay_container);
    t.qq = (RelativeLayout) finder.findViewById(t, R.id.qq);
    t.qq_text = (TextView) finder.findViewById(t, R.id.qq_text);
    t.qq_check = (CheckBox) finder.findViewById(t, R.id.qq_check);
    t.more = (LinearLayout) finder.findViewById(t, R.id.more);
    t.more_icon = (ImageView) finder.findViewById(t, R.id.more_icon);
    t.more_container = (LinearLayout) finder.findViewById(t, R.id.more_container);
    t.weixin = (RelativeLayout) finder.findViewById(t, R.id.weixin);
    t.weixin_text = (TextView) finder.findViewById(t, R.id.weixin_text);
    t.weixin_check = (CheckBox) finder.findViewById(t, R.id.weixin_check);
    t.my_money = (RelativeLayout) finder.findViewById(t, R.id.my_money);
    t.my_money_text = (TextView) finder.findViewById(t, R.id.my_money_text);
    t.my_money_check = (CheckBox) finder.findViewById(t, R.id.my_money_check);
    t.gift = (RelativeLayout) finder.findViewById(t, R.id.gift);
    t.gift_useful = (TextView) finder.findViewById(t, R.id.gift_useful);
    t.gift_text = (TextView) finder.findViewById(t, R.id.gift_text);
    t.step = (View) finder.findViewById(t, R.id.step);
    t.introduction = (TextView) finder.findViewById(t, R.id.introduction);
    t.protocol_check = (CheckBox) finder.findViewById(t, R.id.protocol_check);
    t.pay = (TextView) finder.findViewById(t, R.id.pay);
    t.ok = (Button) finder.findViewById(t, R.id.ok);
    // A single listener instance serves every clickable view; the view passed to onClick tells the
    // handlers apart.
    android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
      public void onClick(View v) {
        PreparePayFragment$$Injector.this.onClick(t, v);
      }
    };
    ((View) finder.findViewById(t, R.id.navigation_up)).setOnClickListener(listener);
    // Depends on t.qq having been assigned during the field binding above; reordering would
    // dereference null.
    t.qq.setOnClickListener(listener);
    t.weixin.setOnClickListener(listener);
    t.more.setOnClickListener(listener);
    t.my_money.setOnClickListener(listener);
    t.gift.setOnClickListener(listener);
    ((View) finder.findViewById(t, R.id.protocol_text)).setOnClickListener(listener);
    t.ok.setOnClickListener(listener);
  }

  public void onClick(T t, View v) {
    // A view id with no case falls through and does nothing.
    switch (v.getId()) {
    case R.id.navigation_up:
      t.navigation_up();
      break;
    case R.id.qq:
      t.qq();
      break;
    case R.id.weixin:
      t.weixin();
      break;
    case R.id.more:
      t.more();
      break;
    case R.id.my_money:
      t.my_money();
      break;
    case R.id.gift:
      t.gift();
      break;
    case R.id.protocol_text:
      t.protocol_text();
      break;
    case R.id.ok:
      t.ok();
      break;
    }
  }

  /**
   * No dialogs of this fragment are restored by tag.
   */
  public void onRestoreDialogShowing(T t, String tag) {
  }

  /**
   * No field values are written to or read from the stash map in either direction.
   */
  public void stash(T t, boolean save, Map<String, Object> stash) {
  }

}
