/*
 * Mall screen that requests mall info once the activity exists. Its EventHandler feeds each
 * successful get_mall_info or buy_tool response into setupData, which refreshes gold, the goods on
 * sale, the countdown and the tool list. Tapping a goods row opens a BuyToolDialog whose buy
 * callback sends a BuyTool request. A CountDownTimer redraws the remaining time each second and,
 * on finishing, requests mall info again, which restarts it; onDestroyView cancels it.
 */
package com.project.ui.home.mall;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.app.bean.GameData;
import com.project.app.util.MySoundPlayer;
import com.project.network.action.http.BuyTool;
import com.project.network.action.http.GetMallInfo;
import com.project.network.action.http.GetShareUrl;
import com.project.ui.home.share.ShareActivity;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.extra.JavaBeanAdapter;
import engine.android.core.util.CalendarFormat;
import engine.android.framework.protocol.http.MallData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseFragment;
import engine.android.util.AndroidUtil;
import engine.android.util.ui.UIUtil;
import engine.android.widget.component.TitleBar;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MallFragment extends BaseFragment {
	@InjectView(com.airbnb.lottie.R.id.time)
	TextView time;
	@InjectView(R.id.goods_list)
	LinearLayout goods_list;
	@InjectView(R.id.tool_list)
	ListView tool_list;

	TextView gold;

	MallToolListAdapter toolListAdapter;
	CountDownTimer timer;
	MallPresenter presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = addPresenter(MallPresenter.class);
	}

	@Override
	protected void setupTitleBar(TitleBar bar) {
		// Inflated without a parent because it is handed to the title bar as an action view;
		// setupData later writes the gold amount into it.
		gold = (TextView) LayoutInflater.from(getContext())
				.inflate(R.layout.gold_style_white, null);

		// setDefaultFocusHighlightEnabled exists only from API level 26, so older devices skip the
		// call.
		if(AndroidUtil.getVersion()>=26){
			bar.findViewById(R.id.navigation_up).setDefaultFocusHighlightEnabled(false);
		}

		bar.setBackgroundDrawable(null);
		bar.setDisplayUpEnabled(true)
				.setUpIndicator(R.drawable.mall_back)
				.setUpListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MySoundPlayer.getInstance().soundClick();
						finish();
					}
				})
				.setTitle("道具商城")
				.setTitleColor(getResources().getColor(R.color.textColorPrimary))
				.addAction(gold)
				.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView root = new ScrollView(getContext());
        root.setVerticalScrollBarEnabled(false);
		inflater.inflate(R.layout.mall_fragment, root);
		return root;
	}

	@Override
	public void onDestroyView() {
		// Stops the countdown so its ticks no longer write to views being torn down.
		if (timer != null)
			timer.cancel();

		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupToolList(tool_list);
	}

	private void setupToolList(ListView lv) {
		lv.setDivider(null);
		lv.setDividerHeight(AndroidUtil.dp2px(getContext(), 4));
		lv.setAdapter(toolListAdapter = new MallToolListAdapter(getContext()));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This first load's result arrives through EventHandler, after onViewCreated has already
		// built the adapter that setupData needs.
		sendGetMallInfoAction();
	}

	void setupData(MallData data) {
		gold.setText(data.gold);

		MallData.GoodsData temp = data.mallToolVO;
		// Without a sale block, the goods rows and the countdown keep whatever they last showed.
		if (temp != null) {
			setupGoodsList(temp.tools);
			long time = countDownTime(temp);
			setupTime(time, true);
		}

		toolListAdapter.update(data.myTools);
		UIUtil.modifyListViewHeight(tool_list);
	}

	private void setupGoodsList(List<MallData.ToolData> list) {
		// Cleared first so each refresh rebuilds the rows instead of appending duplicates.
		goods_list.removeAllViews();
		for (final MallData.ToolData item : list) {
			View view = LayoutInflater.from(getContext())
					.inflate(R.layout.mall_goods_list_item, goods_list, false);
			goods_list.addView(view);

			JavaBeanAdapter.ViewHolder holder = new JavaBeanAdapter.ViewHolder(view);
			holder.setTextView(R.id.name, item.toolName);
			AppUtil.setToolIcon((ImageView) holder.getView(com.airbnb.lottie.R.id.icon), item.imgUrl);
			holder.setTextView(R.id.count, "×" + item.balance);
			holder.setTextView(R.id.price, String.valueOf(item.price));

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MySoundPlayer.getInstance().soundClick();
					showBuyToolDialog(item);
				}
			});
		}
	}

	private void showBuyToolDialog(final MallData.ToolData item) {
		// The dialog goes under the tag "buy", the same tag the buy_tool success handler later
		// passes null for.
		getBaseActivity().showDialog("buy", new BuyToolDialog(getContext(), item, new BuyToolDialog.OnClickListener() {
			@Override
			public void buy(int num) {
				// The progress stays up until EventHandler gets a buy_tool success or failure, and
				// both paths hide it.
				showProgress(getResources().getString(R.string.progress_waiting));
				getBaseActivity().sendHttpRequest(new BuyTool(item.toolId, num));
			}

			@Override
			public void share() {
				startActivity(ShareActivity.buildIntent(getContext(), new ShareActivity.ShareTool(new GetShareUrl(item))));
			}
		}));
	}

	private int getGoodsListItemIcon(int toolId) {
		// Maps the tool type to a goods row drawable; a type with no case here yields 0.
		switch (AppUtil.ToolType.findByToolId(toolId)) {
			case Heiping:
				return R.drawable.mall_goods_list_item_heiping;
			case Zhadan:
				return R.drawable.mall_goods_list_item_zhadan;
			case Dangao:
				return R.drawable.mall_goods_list_item_dangao;
			case Xiaochu:
				return R.drawable.mall_goods_list_item_xiaochu;
		}
		return 0;
	}

	private void setupTime(long time, boolean startTimer) {
		// E.g. 3,723,000 ms gives h=1, m=2, s=3 and shows 01:02:03; hours are not wrapped at 24.
		long h = TimeUnit.MILLISECONDS.toHours(time);
		long m = TimeUnit.MILLISECONDS.toMinutes(time) % 60;
		long s = TimeUnit.MILLISECONDS.toSeconds(time) % 60;

		SpannableStringBuilder ssb = new SpannableStringBuilder("购买剩余时间：");
		int pos = ssb.length();
		ssb.append(String.format("%02d:%02d:%02d", h, m, s));
		ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mall_green)),
				pos, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		this.time.setText(ssb);

		if (startTimer) {
			// Any earlier timer is cancelled so two countdowns never update the text at once.
			if (timer != null)
				timer.cancel();

			timer = new CountDownTimer(time, 1000) {
				@Override
				public void onTick(long ms) {
					// Passes false so a tick only redraws and never starts another timer.
					setupTime(ms, false);
				}

				@Override
				public void onFinish() {
					// Refreshing mall info leads back to setupData, which starts a new countdown
					// from the new end time.
					sendGetMallInfoAction();
				}
			}.start();
		}
	}

	private static long countDownTime(MallData.GoodsData temp) {
		String end = temp.end;
		try {
			Calendar calendar = CalendarFormat.parse(end, "yyyy-MM-dd HH:mm:ss");
			// Remaining time is measured against the session's server time, not the device clock;
			// an end that cannot be parsed yields 0.
			return calendar.getTimeInMillis() - MySession.getServerTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	private void sendGetMallInfoAction() {
		getBaseActivity().sendHttpRequest(new GetMallInfo());
	}

	@Override
	protected EventHandler registerEventHandler() {
		return new EventHandler();
	}

	private class EventHandler extends BaseActivity.EventHandler {
		public EventHandler() {
			super("get_mall_info", "buy_tool");
		}

		@Override
		protected void onReceiveSuccess(String action, Object param) {
			if ("get_mall_info".equals(action)) {
				setupData((MallData) param);
			} else if ("buy_tool".equals(action)) {
				// A purchase response carries a full MallData, so the whole screen is refreshed
				// from it like a normal load.
				setupData((MallData) param);

				hideProgress();
				// Clears the "buy" dialog slot that showBuyToolDialog filled.
				getBaseActivity().showDialog("buy", null);
				MyApp.showMessage("购买成功");
				MySoundPlayer.getInstance().play(R.raw.buy_tool_success);
				GameData gameData = MySession.getGameData();
				// The session's gold is updated too, since BuyToolDialog.checkMoney reads the
				// balance from the session.
				gameData.gold = ((MallData) param).gold;
				gameData.update();
			}
		}

		@Override
		protected void onReceiveFailure(String action, int errno, Object param) {
			if ("buy_tool".equals(action)) {
				hideProgress();
				// A failed purchase shows the response's param as the message; other failures go
				// to the base handler.
				MyApp.showMessage(param);
			} else {
				super.onReceiveFailure(action, errno, param);
			}
		}
	}
}
