/*
 * Shows the payment screen for entering a competition task and carries it through to joining the
 * task. The header, price and gift count come from the PrepareTaskData in the arguments, and the
 * user picks QQ, WeChat or wallet balance and may pick a gift that lowers the price. Confirming
 * sends a Pay action through PayPresenter; a PayData result starts a JoinTask request, and its
 * success opens the success page and closes this one. A has_pay_account event drives setupData,
 * which may chain phone binding and password setup through onActivityResult before paying. The
 * selected gift (giftData) and the account state (hasPayAccountData) are shared across these
 * steps.
 */
package com.project.ui.task.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.logic.PayPresenter;
import com.project.network.action.http.GetUserInfo;
import com.project.network.action.http.JoinTask;
import com.project.network.action.http.Pay;
import com.project.ui.setting.BindPhoneFragment;
import com.project.ui.setting.EditPayPasswordFragment;
import com.project.ui.setting.SetPayPasswordFragment;
import com.project.ui.task.info.TaskDetailFragment;
import com.project.ui.task.info.TaskProtocolFragment;
import com.project.ui.task.main.TaskFragment;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.core.util.CalendarFormat;
import engine.android.framework.protocol.http.HasPayAccountData;
import engine.android.framework.protocol.http.PayData;
import engine.android.framework.protocol.http.PrepareTaskData;
import engine.android.framework.protocol.http.TaskData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.activity.SinglePaneActivity;
import engine.android.framework.ui.dialog.MessageDialog;
import engine.android.util.ui.ButtonGroup;
import engine.android.util.ui.FastClickUtil;

import java.util.Calendar;
import java.util.List;

public class PreparePayFragment extends BaseFragment implements PayPresenter.Callback {
  @InjectView(R.id.background) View background;
  @InjectView(R.id.belt) ImageView belt;
  @InjectView(R.id.title) TextView title;
  @InjectView(R.id.time) TextView time;
  @InjectView(R.id.money) TextView money;
  @InjectView(R.id.pay_container) LinearLayout pay_container;
  @InjectView(R.id.qq) RelativeLayout qq;
  @InjectView(R.id.qq_text) TextView qq_text;
  @InjectView(R.id.qq_check) CheckBox qq_check;
  @InjectView(R.id.more) LinearLayout more;
  @InjectView(R.id.more_icon) ImageView more_icon;
  @InjectView(R.id.more_container) LinearLayout more_container;
  @InjectView(R.id.weixin) RelativeLayout weixin;
  @InjectView(R.id.weixin_text) TextView weixin_text;
  @InjectView(R.id.weixin_check) CheckBox weixin_check;
  @InjectView(R.id.my_money) RelativeLayout my_money;
  @InjectView(R.id.my_money_text) TextView my_money_text;
  @InjectView(R.id.my_money_check) CheckBox my_money_check;
  @InjectView(R.id.gift) RelativeLayout gift;
  @InjectView(R.id.gift_useful) TextView gift_useful;
  @InjectView(R.id.gift_text) TextView gift_text;
  @InjectView(R.id.step) View step;
  @InjectView(R.id.introduction) TextView introduction;
  @InjectView(R.id.protocol_check) CheckBox protocol_check;
  @InjectView(R.id.pay) TextView pay;
  @InjectView(R.id.ok) Button ok;

  /**
   * Holds the three payment check boxes in the order qq, weixin, my_money.
   */
  ButtonGroup pay_group = new ButtonGroup();
  /**
   * Null means no gift is applied; otherwise getPay subtracts its money.
   */
  PrepareTaskData.GiftInfo giftData;
  /**
   * Set when the has_pay_account event arrives and changed by onActivityResult, which dereferences
   * it, so those results are only expected after that event.
   */
  HasPayAccountData hasPayAccountData;
  PreparePayParams params;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    apply沉浸式状态栏();
    // onViewCreated and every click handler read params.data, so the arguments must carry a
    // PreparePayParams.
    params = ParamsBuilder.parse(getArguments(), PreparePayParams.class);
    // pay() later fetches this presenter by class to send the Pay action.
    addPresenter(new PayPresenter(this));
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.prepare_pay_fragment, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    PrepareTaskData data = params.data;
    int type = data.taskData.type;

    background.setBackgroundResource(TaskDetailFragment.getBackground(type));
    belt.setImageResource(TaskDetailFragment.getBelt(type));
    title.setText(String.format("%d局学霸赛", params.getTypeNumber()));
    setupTime(time);
    money.setText(AppUtil.formatMoney(data.pay));

    setupPayGroup(pay_group);
    setupPayContainer(pay_container);
    setupGift();
    my_money_text.setText(String.format("我的零钱（¥%s）", AppUtil.formatMoney(data.myMoney)));

    TaskDetailFragment.setupStepView(step, type);
    TaskDetailFragment.setupIntroduction(introduction, type);

    // Runs last because it sets the check boxes and may expand the extra options after the group
    // and the rows have been arranged.
    setupPay();
    setupOk(ok, type);
  }

  private void setupTime(TextView time) {
    TaskData.CompetitionInfo info = params.data.taskData.thisCompetitionInfo;
    Calendar start = CalendarFormat.getCalendar(info.startCompetitionTime);
    Calendar end = CalendarFormat.getCalendar(info.finishCompetitionTime);

    StringBuilder sb = new StringBuilder("开赛时间: ")
        .append(CalendarFormat.format(start, "yyyy/MM/dd HH:mm-"));

    // Only the day of month is compared; when it matches, the end is shown as time only
    // ("HH:mm-HH:mm" after the start date), otherwise with month and day.
    if (start.get(Calendar.DAY_OF_MONTH) == end.get(Calendar.DAY_OF_MONTH)) {
      sb.append(CalendarFormat.format(end, "HH:mm"));
    } else {
      sb.append(CalendarFormat.format(end, "MM/dd HH:mm"));
    }
    time.setText(sb.toString());
  }

  private void setupPayContainer(LinearLayout pay_container) {
    PrepareTaskData data = params.data;
    // Compares the balance against the full price, before any gift is applied.
    if (data.myMoney >= data.pay) {
      // Swaps rows so the wallet option is first in the visible list and QQ moves into the
      // collapsed extra options; each view is removed from its parent first because Android
      // rejects adding a view that already has a parent.
      pay_container.removeView(qq);
      more_container.removeView(my_money);
      pay_container.addView(my_money, 0);
      more_container.addView(qq);

      my_money_text.getPaint().setFakeBoldText(true);
      my_money_check.setChecked(true);
    } else {
      qq_text.getPaint().setFakeBoldText(true);

      // With too little balance the wallet row cannot be clicked and QQ stays the first, bolded
      // option.
      my_money.setClickable(false);
      my_money.setSelected(false);
    }
  }

  private void setupPayGroup(ButtonGroup pay_group) {
    pay_group.add(qq_check);
    pay_group.add(weixin_check);
    pay_group.add(my_money_check);

    // Checks index 0, which is qq_check, the first box added.
    pay_group.check(0);
  }

  private void setupGift() {
    int count = getUsefulGift();
    // With no usable gift the row is greyed and made unclickable, so the gift list cannot be
    // opened.
    if (count == 0) {
      gift_text.setText("无可用红包");
      gift_text.setTextColor(Color.parseColor("#666666"));
      gift.setClickable(false);
    } else {
      gift_text.setText(String.format("%d个红包可用", count));
    }
  }

  private int getUsefulGift() {
    int count = 0;
    List<PrepareTaskData.GiftInfo> list = params.data.gift;
    // A null gift list counts as zero usable gifts.
    if (list != null) {
      for (PrepareTaskData.GiftInfo item : list) {
        // Only gifts whose use flag is true are counted.
        if (item.use) count++;
      }
    }
    return count;
  }

  private void setupPay() {
    float pay = getPay();
    this.pay.setText(String.format(" ¥ %s", AppUtil.formatMoney(pay)));

    // Rechecked whenever the price changes; for example, a price of 10 with a gift of 3 gives 7,
    // so a balance of 8 re-enables the wallet option even though it could not cover 10.
    if (params.data.myMoney >= pay) {
      my_money.setSelected(true);
      my_money.setClickable(true);
      my_money_check.setChecked(true);

      // If the wallet row sits in the collapsed extra options, more() toggles that container open
      // so the checked option is visible.
      if (((ViewGroup) my_money.getParent()).getVisibility() != View.VISIBLE) {
        more();
      }
    } else {
      my_money.setSelected(false);
      my_money.setClickable(false);
      // Falls back to QQ when the balance cannot cover the current price.
      qq_check.setChecked(true);
    }
  }

  private float getPay() {
    float pay = params.data.pay;
    // Gives the full price when no gift is chosen; for example, 20 with a 5 gift gives 15.
    if (giftData != null) pay -= giftData.money;
    return pay;
  }

  private void setupOk(Button ok, int type) {
    // Types 2 and 3 get their own button backgrounds; any other type keeps the one from the
    // layout.
    if (type == 2) {
      ok.setBackgroundResource(R.drawable.prepare_pay_ok_bg_30);
    } else if (type == 3) {
      ok.setBackgroundResource(R.drawable.prepare_pay_ok_bg_50);
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results are ignored, leaving the user on this screen without paying.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == REQUEST_BIND_PHONE) {
        BindPhoneFragment.BindPhoneResult result = ParamsBuilder.parse(data.getExtras(), BindPhoneFragment.BindPhoneResult.class);
        hasPayAccountData.bindPhone = true;
        // Stores the new phone number both in the account data and on the session user, then moves
        // on to setting a payment password.
        MySession.getUser().mobile = hasPayAccountData.phoneNum = result.mobile;
        startActivityForResult(SinglePaneActivity.buildIntent(getContext(), SetPayPasswordFragment.class, //
            ParamsBuilder.build(new SetPayPasswordFragment.SetPayPasswordParams())), REQUEST_SET_PASSWORD);
      } else if (requestCode == REQUEST_SET_PASSWORD) {
        hasPayAccountData.existPayAccount = true;
        // existPayAccount is now true, so setupData goes straight to pay().
        setupData(hasPayAccountData);
      }
    }
  }

  //<editor-fold desc="点击事件">
  @OnClick(R.id.navigation_up) void navigation_up() {
    finish();
  }

  @OnClick(R.id.qq) void qq() {
    qq_check.setChecked(true);
  }

  @OnClick(R.id.weixin) void weixin() {
    weixin_check.setChecked(true);
  }

  @OnClick(R.id.more) void more() {
    showMore(more_container);
  }

  @OnClick(R.id.my_money) void my_money() {
    my_money_check.setChecked(true);
  }

  @OnClick(R.id.gift) void gift() {
    GiftListFragment fragment = new GiftListFragment();
    fragment.setArguments(ParamsBuilder.build(new GiftListFragment.GiftListParams(params.data.gift)));
    fragment.setListener(giftData, new engine.android.core.BaseFragment.Listener<PrepareTaskData.GiftInfo>() {
      @Override public void update(PrepareTaskData.GiftInfo data) {
        giftData = data;

        if (data != null) {
          gift_text.setText(String.format("- ¥%s", AppUtil.formatMoney(data.money)));
          gift_useful.setVisibility(View.GONE);
        } else {
          gift_text.setText("未使用");
          gift_useful.setText(String.format("%d张可用", getUsefulGift()));
          gift_useful.setVisibility(View.VISIBLE);
        }

        setupPay();
      }
    });
    ((SinglePaneActivity) getBaseActivity()).addFragment(fragment);
  }

  @OnClick(R.id.protocol_text) void protocol_text() {
    startFragment(TaskProtocolFragment.class);
  }

  @OnClick(R.id.ok) void ok() {
    FastClickUtil.click(ok);

    // Payment starts only when the agreement box is checked.
    if (protocol_check.isChecked()) {
      pay();
    } else {
      MyApp.showMessage("请阅读并同意《用户协议》");
    }
  }
  //</editor-fold>

  void showMore(View more_container) {
    // Toggles the extra options between shown and hidden and flips the arrow to match.
    boolean value = more_container.getVisibility() != View.VISIBLE;
    more_container.setVisibility(value ? View.VISIBLE : View.GONE);
    more_icon.setImageResource(value ? R.drawable.prepare_pay_arrow_up : R.drawable.prepare_pay_arrow_down);
  }

  void setupData(HasPayAccountData data) {
    // Pays right away only when a payment account exists; otherwise, with a bound phone, it asks
    // for a password first, and without one it asks for phone binding, whose result leads to the
    // password step.
    if (data.existPayAccount) {
      pay();
    } else if (data.bindPhone) {
      startActivityForResult(SinglePaneActivity.buildIntent(getContext(), SetPayPasswordFragment.class, null), REQUEST_SET_PASSWORD);
    } else {
      startActivityForResult(SinglePaneActivity.buildIntent(getContext(), BindPhoneFragment.class, null), REQUEST_BIND_PHONE);
    }
  }

  void pay() {
    // The amount is converted to the smallest unit by multiplying by 100 and rounding. For
    // example, 9.99 becomes 999, and float error cannot make it one unit lower.
    final Pay action = new Pay(Math.round(100F * getPay()));
    action.commodityDescription = String.format("%d局学霸赛 %s期", params.getTypeNumber(), params.data.taskData.thisCompetitionInfo.competitionNumFront);
    // Wallet payment needs the payment password, so the action is sent only when the dialog
    // returns one.
    if (my_money_check.isChecked()) {
      getBaseActivity().showDialog("pay", new PayDialog(getContext(), params, getPay(), new PayDialog.OnFinishListener() {
        @Override public void onFinish(String pwd) {
          action.setPassword(pwd);
          getPresenter(PayPresenter.class).pay(action);
        }
      }));
    } else {
      // Only QQ sets the type here; WeChat leaves action.type as Pay sets it.
      if (qq_check.isChecked()) action.type = "qPay";
      getPresenter(PayPresenter.class).pay(action);
    }
  }

  @Override public void payResult(Object result) {
    // A PayData result means payment succeeded; its order id and the chosen gift are sent with the
    // JoinTask request.
    if (result instanceof PayData) {
      PayData data = (PayData) result;

      JoinTask joinTask = new JoinTask(params.data.taskData, data.payOrderId);
      joinTask.gift = giftData;
      getBaseActivity().sendHttpRequest(joinTask);
    } else {
      // pay error
      if (result instanceof ErrorInfo && "支付密码错误".equals(((ErrorInfo) result).msg)) {
        showErrorPayDialog();
      } else {
        MyApp.showMessage(result);
      }
    }
  }

  void showErrorPayDialog() {
    Dialog dialog = new MessageDialog(getContext()).setMessage("支付密码错误，请重试") //
        .setPositiveButton("重试", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // Retrying runs pay() again, which builds a new action and, for wallet payment, asks
            // for the password again.
            pay();
          }
        }) //
        .setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            startFragment(EditPayPasswordFragment.class);
          }
        });
    // Not cancelable, so the user must either retry or go to the password reset page.
    dialog.setCancelable(false);
    getBaseActivity().showDialog("error_pay", dialog);
  }

  @Override protected EventHandler registerEventHandler() {
    return new EventHandler();
  }

  private class EventHandler extends BaseActivity.EventHandler {
    public EventHandler() {
      // Listens only for the account check and the task join results.
      super("has_pay_account", "join_task");
    }

    @Override protected void onReceiveSuccess(String eventTag, Object result) {
      if ("has_pay_account".equals(eventTag)) {
        // Stores the account data before setupData so that later activity results can update it.
        setupData(hasPayAccountData = (HasPayAccountData) result);
      } else if ("join_task".equals(eventTag)) {
        startFragment(PaySuccessFragment.class, ParamsBuilder.build(new PaySuccessFragment.PaySuccessParams(params.data.taskData)));
        // After opening the success page this screen is closed, and user info is requested again
        // because the payment changed the user's data.
        finish();
        MyApp.global().getHttpManager().sendHttpRequest(new GetUserInfo(MySession.getUser().id));
      }
    }
  }

  //<editor-fold desc="内部类">
  public static class PreparePayParams {
    public final PrepareTaskData data;

    public PreparePayParams(PrepareTaskData data) {
      this.data = data;
    }

    /**
     * Maps the task type to the number shown in the title and in the payment description.
     */
    int getTypeNumber() {
      return TaskFragment.getTypeNumber(data.taskData.type);
    }
  }

  /**
   * Request codes that onActivityResult uses to tell the phone binding and password setup results
   * apart.
   */
  public static final int REQUEST_BIND_PHONE = 1;
  public static final int REQUEST_SET_PASSWORD = 2;
  //</editor-fold>
}
