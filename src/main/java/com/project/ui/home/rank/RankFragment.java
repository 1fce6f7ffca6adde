/*
 * Shows a ranking screen with school, city and country tabs over a tiled road background. When the
 * activity is created it requests the rank list; the "get_rank_list" reply stores the RankData and
 * checks a tab, and each tab check rebuilds the rows and the user's info box from that tab's list.
 * Rows alternate left and right, the user's own row is shifted onto the road centre, and its
 * position is saved in scrollY for the next layout pass to scroll to. Clicking another user's row
 * requests that user's details, and the "get_rank_info" reply shows a popup that hides after three
 * seconds.
 */
package com.project.ui.home.rank;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.project.app.MySession;
import com.project.app.config.ImageTransformer;
import com.project.network.action.http.GetRankInfo;
import com.project.network.action.http.GetRankList;
import com.project.ui.home.share.ShareActivity;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.GameUserData;
import engine.android.framework.protocol.http.RankData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.widget.AvatarImageView;
import engine.android.util.AndroidUtil;
import engine.android.util.Util;
import engine.android.util.image.ImageSize;
import engine.android.util.image.ImageUtil;
import engine.android.util.os.WindowUtil;
import engine.android.widget.component.TitleBar;

import java.util.List;

/**
 * 排行榜
 */
public class RankFragment extends BaseFragment {

	/**
	 * Indexed by rank minus one in setupTopRank, so ranks 1 to 3 map to entries 0 to 2; addItem
	 * only calls that method for ranks of 3 or less.
	 */
	private static final int[] MEDAL_TEXT_BACKGROUND_COLOR = { 0xFFFFC645, 0xFFB9D6E6, 0xFFFFAF41 };
	private static final int[] MEDAL_TEXT_COLOR = { 0xFF9F5F08, 0xFF3D7399, 0xFF8E441F };

	/**
	 * Parsed from the fragment arguments; tab picks the radio button checked when the rank list
	 * arrives.
	 */
	public static class RankParams {
		public static final int TAB_SCHOOL = 0;//0表示校排行 1表示城市排行，2为全国排行
		public static final int TAB_CITY = 1;
		public static final int TAB_COUNTRY = 2;
		public final int tab;
		public RankParams(int tab) {
			this.tab = tab;
		}
	}
	RankParams params;

	@InjectView(R.id.scroll) ScrollView scroll;
	@InjectView(R.id.frame) FrameLayout frame;
	@InjectView(R.id.content) RankLinearLayout content;

	@InjectView(R.id.tabs) RadioGroup tabs;
	@InjectView(R.id.tab_school) RadioButton tab_school;
	@InjectView(R.id.tab_city) RadioButton tab_city;
	@InjectView(R.id.tab_country) RadioButton tab_country;

	@InjectView(R.id.info) FrameLayout info;
	@InjectView(R.id.name) TextView name;
	@InjectView(R.id.level) TextView level;//等级
	@InjectView(R.id.city) TextView city;//城市或地区
	@InjectView(R.id.school) TextView school;//学校
	@InjectView(R.id.grade) TextView grade;//年级
	@InjectView(R.id.score) TextView score;//成绩
	@InjectView(R.id.rank) TextView rank;//排名
	@InjectView(R.id.avatar) AvatarImageView avatar;//头像
	@InjectView(R.id.lock) LinearLayout lock;//锁定
	@InjectView(R.id.lock_text) TextView lock_text;
	@InjectView(R.id.avatar_lock) ImageView avatar_lock;//锁定

	/**
	 * setupInfo changes this action's visibility, so the title bar must be set up before any tab
	 * gets checked.
	 */
	TextView shareAction;

	LayoutInflater inflater;

	DisplayMetrics screenSize;//屏幕大小
	/**
	 * Decoded at resource size in init, then replaced in setupContent by a copy scaled to the
	 * screen width; getCenterX samples that scaled copy so its rows line up with content
	 * coordinates.
	 */
	Bitmap backgroundImage;//背景大图片
	/**
	 * A non-zero value is a pending scroll; the global layout listener performs it once and resets
	 * it to 0.
	 */
	int scrollY;//滚动距离

	GameUserData gameData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.params = ParamsBuilder.parse(getArguments(), RankParams.class);
		// Runs before the view exists, so the inflater, screen size, bitmap and game data are
		// ready when setupContent and the row builders need them.
		init();
	}

	private void init() {
		inflater = LayoutInflater.from(getContext());
		screenSize = WindowUtil.getResolution(getBaseActivity());

		backgroundImage = BitmapFactory.decodeResource(getResources(), R.drawable.rank_bg);

		gameData = MySession.getGameData();
	}

	/**
	 * Scans row y for pixels matching the road colour: first left to right for the left edge, then
	 * right to left for the right edge, and returns their midpoint. If no pixel matches, the
	 * middle of the row is returned.
	 */
	private static int getCenterX(Bitmap image, int y) {
		// getPixel returns full ARGB, and this six-digit colour has alpha 0xFF, so only fully
		// opaque pixels of exactly this colour count as road.
		int color = Color.parseColor("#286464");//道路颜色
		int left = -1;
		int right = -1;
		int i = 0;
		int width = image.getWidth();
		// 先从左往右找道路左边缘，再从右往左找道路右边缘
		while (i < width) {
			right = image.getPixel(i, y);
			if (left == -1) {
				if (right == color) {
					left = i;
					i = width - 1;
					continue;
				}
				i++;
				continue;
			}
			if (right == color) {
				right = i;
				break;
			}
			i--;
		}
		if (left == -1) {
			return width / 2;
		}
		System.out.println("道路中心:" + (left + right) / 2);
		return (left + right) / 2;
	}


	@Override
	protected void setupTitleBar(TitleBar titleBar) {
		titleBar.setBackgroundResource(R.color.rank_info_text);
		titleBar.setDisplayUpEnabled(true).setTitle("排行榜").addAction(
			shareAction = newTextAction("分享", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ShareActivity.ShareRank params = new ShareActivity.ShareRank();
					RankData.RankInfo rankInfo = null;
					// Reads data, which is set only after the rank list reply; any other checked
					// ID leaves without sharing.
					switch (tabs.getCheckedRadioButtonId()) {
					case R.id.tab_school:
						rankInfo = data.userRankingToSchool;
						params.city = rankInfo.cityName + rankInfo.schoolName;
						break;
					case R.id.tab_city:
						rankInfo = data.userRankingToCity;
						params.city = rankInfo.cityName;
						break;
					case R.id.tab_country:
						rankInfo = data.userRankingToCountry;
						params.city = "全国";
						break;
					default:
						return;
					}
					params.userName = rankInfo.userName;
					params.rank = rankInfo.sortNum;
					params.grade = rankInfo.gradeName;
					startActivity(ShareActivity.buildIntent(getContext(), params));
				}
			})
		).show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rank_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupContent(content);
		setupTabs(tabs);
	}

	private void setupContent(RankLinearLayout content) {
		System.out.println("屏幕大小:" + screenSize.widthPixels + "*" + screenSize.heightPixels);
		System.out.println("图片大小:" + backgroundImage.getWidth() + "*" + backgroundImage.getHeight());
		// From the image's aspect ratio and the screen width, size supplies the matching height
		// used for scaling.
		ImageSize size = new ImageSize();
		size.setAspectRatio(backgroundImage.getWidth(), backgroundImage.getHeight());
		size.setWidth(screenSize.widthPixels);

		backgroundImage = ImageUtil.zoom(backgroundImage, size.getWidth(), size.getHeight());
		System.out.println("图片大小:" + backgroundImage.getWidth() + "*" + backgroundImage.getHeight());
		content.setBackgroundImage(backgroundImage);
		// Fires on every layout pass; scrollY is cleared after use so later layouts, such as when
		// a detail popup is added, do not jump back to the user's row.
		content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (RankFragment.this.scrollY != 0) {
					scroll.scrollTo(0, RankFragment.this.scrollY);
					RankFragment.this.scrollY = 0;
				}
			}
		});
	}

	private void setupTabs(RadioGroup tabs) {
		// An ID not in the switch leaves list and info null, which clears all rows and hides the
		// share action.
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				List<RankData.RankItem> list = null;
				RankData.RankInfo info = null;
				switch (checkedId) {
				case R.id.tab_school:
					list = data.schoolRanking;
					info = data.userRankingToSchool;
					break;
				case R.id.tab_city:
					list = data.cityRanking;
					info = data.userRankingToCity;
					break;
				case R.id.tab_country:
					list = data.countryRanking;
					info = data.userRankingToCountry;
					break;
				}

				// Calls the List overload of setupData, not the RankData one.
				setupData(list);
				setupInfo(info);
			}
		});
		CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				buttonView.getPaint().setFakeBoldText(isChecked);
			}
		};
		tab_school.setOnCheckedChangeListener(listener);
		tab_city.setOnCheckedChangeListener(listener);
		tab_country.setOnCheckedChangeListener(listener);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The reply arrives through EventHandler as "get_rank_list".
		getBaseActivity().sendHttpRequest(new GetRankList());
	}

	RankData data;
	/**
	 * Tabs and the info box become visible only here, once rank data exists.
	 */
	void setupData(RankData data) {
		this.data = data;
		tabs.setVisibility(View.VISIBLE);
		info.setVisibility(View.VISIBLE);//信息框显示
		int id = R.id.tab_school;
		if (params != null) {
			switch (params.tab) {
			// default sits before TAB_SCHOOL, so any unknown tab value falls through to the school
			// tab.
			default:
			case RankParams.TAB_SCHOOL:
				id = R.id.tab_school;
				break;
			case RankParams.TAB_CITY:
				id = R.id.tab_city;
				break;
			case RankParams.TAB_COUNTRY:
				id = R.id.tab_country;
				break;
			}
		}
		// RadioGroup fires its change listener only when the checked ID changes, and that listener
		// builds the rows and the info box.
		tabs.check(id);
	}

	/**
	 * Keyed by user ID; a user who reappears in a later list has the entry replaced by the handler
	 * for the newer row.
	 */
	SparseArray<RankItemClick> map = new SparseArray<RankItemClick>();
	void setupData(List<RankData.RankItem> list) {
		// Clearing frame removes earlier detail popups, which are added to frame beside content;
		// content is then re-added as its first child.
		frame.removeAllViews();
		frame.addView(content);
		content.removeAllViews();
		if (list == null || list.isEmpty()) {
			return;
		}
		// Running y of the current row's bottom in content coordinates; other rows add only their
		// measured height, the user's own row also adds its top and bottom margins.
		int itemHeight = content.getPaddingTop();

		int index = 0;
		for (RankData.RankItem item : list) {
			View view = null;
			boolean self = item.userId == gameData.userId;
			if (self) {
				view = addSelf(item);
			}else {
				view = addItem(item);
			}
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			// Zero specs are UNSPECIFIED, giving the row's natural size before real layout.
			view.measure(0, 0);//测量
			itemHeight += view.getMeasuredHeight();//距离顶部的距离
			if (self) {//设置
				itemHeight += params.topMargin;
				System.out.println("人物中心:" + screenSize.widthPixels / 2 + "," + itemHeight);
				// Offset between road centre and screen centre at this y, taken modulo the image
				// height because the background is tiled. Example: y 2500, image height 2000
				// samples row 500; road centre 600 on a 1080-wide screen gives 600 - 540 = 60.
				params.leftMargin = getCenterX(backgroundImage, itemHeight % backgroundImage.getHeight()) - screenSize.widthPixels / 2;
				// Puts the user's row mid-screen: y 2500, screen height 1920, row height 200 gives
				// 2500 - 960 - 100 = 1440.
				scrollY = itemHeight - screenSize.heightPixels / 2 - view.getMeasuredHeight() / 2;
				itemHeight += params.bottomMargin;
			}else {
				// 8 dp plus a random even dp step, plus half the row's width, so spacing varies
				// between rebuilds.
				int rightMargin = AndroidUtil.dp2px(getContext(), 8 + (Util.getRandom(1, 3) * 2)) + view.getMeasuredWidth() / 2;
				// 一左一右
				if (index++ % 2 == 0) {
					params.rightMargin = rightMargin;
					map.append(item.userId, new RankItemClick(view, item, true));//右边
				}else {
					params.leftMargin = rightMargin + AndroidUtil.dp2px(getContext(), 10);
					map.append(item.userId, new RankItemClick(view, item, false));//左边
				}
			}
		}
	}

	private View addItem(RankData.RankItem item) {
		View view = inflater.inflate(R.layout.rank_item, content, false);
		content.addView(view);

		JavaBeanAdapter.ViewHolder holder = new JavaBeanAdapter.ViewHolder(view);
		holder.setTextView(R.id.name, item.userName);
		AvatarImageView.display(holder, R.id.avatar, ImageTransformer.getAvatarUrl(item.imgPath));
		int rank = item.sortNum;
		// Ranks 1 to 3 swap the plain rank text for a medal, whose image level equals the rank.
		if (rank <= 3) {//前3名
			holder.setVisible(R.id.rank, false);
			holder.setVisible(R.id.rank_top, true);
			((ImageView) holder.getView(R.id.icon)).setImageLevel(rank);
			holder.setTextView(R.id.rank_top_text, String.format("第%d名", rank));
			setupTopRank(((TextView) holder.getView(R.id.rank_top_text)), rank);
		}else {
			holder.setTextView(R.id.rank, String.format("第%d名", rank));
		}
		return view;
	}

	private void setupTopRank(TextView tv, int rank) {
		// Converts the 1-based rank to an array index; a rank of 0 or below gets no medal colours.
		rank--;
		if (rank < 0) {
			return;
		}
		PaintDrawable drawable = new PaintDrawable(MEDAL_TEXT_BACKGROUND_COLOR[rank]);
		drawable.setCornerRadius(AndroidUtil.dp2px(getContext(), 2));
		tv.setBackgroundDrawable(drawable);
		tv.setTextColor(MEDAL_TEXT_COLOR[rank]);
	}

	private void setupInfo(RankData.RankInfo info) {
		if (info == null) {
			shareAction.setVisibility(View.GONE);
			return;
		}
		// When show is false the user's own rank is hidden behind the lock message and sharing is
		// turned off.
		if (info.show) {
			lock.setVisibility(View.GONE);
			avatar_lock.setVisibility(View.GONE);
			shareAction.setVisibility(View.VISIBLE);
			avatar.display(ImageTransformer.getAvatarUrl(info.imgPath));
			name.setText(info.userName);//名称
			level.setText(getLevel(info.level));//等级
			grade.setText(info.gradeName);//年级
			// One decimal place, e.g. 92.46 becomes "92.5分".
			score.setText(String.format("%.1f分", info.score));//总分
			rank.setText(String.valueOf(info.sortNum));//排名
			// setupInfo runs from the tab listener after the check, so this is the newly checked
			// tab.
			switch (tabs.getCheckedRadioButtonId()) {
			case R.id.tab_school:
				city.setText(info.cityName);
				school.setVisibility(View.VISIBLE);
				school.setText(info.schoolName);//学校
				break;
			case R.id.tab_city:
				city.setText(info.cityName);
				school.setVisibility(View.GONE);
				break;
			case R.id.tab_country:
				city.setText("全国");
				school.setVisibility(View.GONE);
				break;
			}
		} else {
			lock.setVisibility(View.VISIBLE);
			avatar_lock.setVisibility(View.VISIBLE);
			shareAction.setVisibility(View.GONE);
			// Identity with the school entry of data marks the school tab, which names the school;
			// the other tabs name the city.
			String text = String.format("只有%s %s前10名才能查看自己的排名哦~请继续加油~", (info == data.userRankingToSchool) ? info.schoolName : info.cityName, info.gradeName);
			lock_text.setText(text);
		}
	}

	private View addSelf(RankData.RankItem item) {
		View view = inflater.inflate(R.layout.rank_item_self, content, false);
		content.addView(view);

		JavaBeanAdapter.ViewHolder holder = new JavaBeanAdapter.ViewHolder(view);
		holder.setTextView(R.id.name, item.userName);
		// A defPetId of 1 selects the first role background, any other value the second.
		holder.getView(R.id.role).setBackgroundResource(gameData.defPetId == 1 ? R.drawable.rank_self_bg_1 : R.drawable.rank_self_bg_2);
		holder.setTextView(R.id.rank, String.valueOf(item.sortNum));
		return view;
	}

	private String getLevel(String text) {
		// Null or empty text is returned unchanged; "level5" becomes "LV 5".
		return TextUtils.isEmpty(text) ? text : text.replace("level", "LV ");
	}

	/**
	 * One per other user's row: the first click requests details, the reply calls setupData to
	 * build the popup, later clicks show it again and restart the hide timer.
	 */
	private class RankItemClick implements View.OnClickListener, Runnable {
		JavaBeanAdapter.ViewHolder holder;
		View itemView;
		RankData.RankItem item;
		boolean leftOrRight;
		public RankItemClick(View itemView, RankData.RankItem item, boolean right) {
			this.itemView = itemView;
			this.item = item;
			this.leftOrRight = right;
			itemView.setOnClickListener(this);
		}
		@Override
		public void onClick(View v) {
			// holder stays null until the reply arrives, so each click before then sends another
			// request.
			if (holder == null) {
				getBaseActivity().sendHttpRequest(new GetRankInfo(this.item));//访问当前被点击的item
			}else {
				holder.getConvertView().setVisibility(View.VISIBLE);
				hide();
			}
		}

		public void setupData() {
			// The popup is a sibling of content in frame, placed by margins using the row's
			// position within content.
			View view = inflater.inflate(R.layout.rank_item_info, frame, false);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			frame.addView(view, params);//添加被点击排行的详情
			itemView.setTag(holder = new JavaBeanAdapter.ViewHolder(view));
			holder.setTextView(R.id.name, item.userName);
			holder.setTextView(R.id.rank, String.format("第%d名", item.sortNum));
			holder.setTextView(R.id.score, String.format("%.1f分", item.score));
			holder.setTextView(R.id.city, item.cityName);
			holder.setTextView(R.id.school, item.schoolName);
			// Popup top sits 4 dp below the row's top.
			params.topMargin = itemView.getTop() + AndroidUtil.dp2px(getContext(), 4);//位置
			if (leftOrRight) {//右边
				view.setBackgroundResource(R.drawable.rank_item_info_right_bg);//背景
				view.setPadding(AndroidUtil.dp2px(getContext(), 14), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());//padding
				params.leftMargin = itemView.getRight();
			}else {
				view.setBackgroundResource(R.drawable.rank_item_info_left_bg);
				view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), AndroidUtil.dp2px(getContext(), 14), view.getPaddingBottom());
				// Measured so the popup's right edge meets the row's left edge: row left 300,
				// popup width 250 gives a margin of 50.
				view.measure(0, 0);
				params.leftMargin = itemView.getLeft() - view.getMeasuredWidth();
			}
			hide();
		}
		public void hide() {
			// Dropping the pending hide first makes each call restart the full 3000 ms delay.
			itemView.removeCallbacks(this);
			itemView.postDelayed(this, 3000);
		}

		@Override
		public void run() {
			// Runs only after setupData has assigned holder, since only hide posts this runnable.
			holder.getConvertView().setVisibility(View.GONE);
		}
	}

	private class EventHandler extends BaseActivity.EventHandler {
		public EventHandler() {
			super("get_rank_list", "get_rank_info");
		}
		@Override
		protected void onReceiveSuccess(String action, Object result) {
			if ("get_rank_list".equals(action)) {
				setupData((RankData) result);
			}else if ("get_rank_info".equals(action)) {
				RankData.RankItem item = (RankData.RankItem) result;
				// No entry exists for the user's own row or for users not in any built list, so
				// such replies are ignored.
				RankItemClick click = map.get(item.userId);//取出排行榜项
				if (click != null) {
					click.setupData();//设置详情信息
				}
			}
		}
	}

	@Override
	protected EventHandler registerEventHandler() {
		return new EventHandler();
	}
}
