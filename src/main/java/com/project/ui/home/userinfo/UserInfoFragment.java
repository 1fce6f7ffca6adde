/*
 * Shows the signed-in user's profile on a screen whose rows are inflated one by one into a
 * vertical layout, lets the user edit it, and saves the edits on the way out. A copy of the
 * session user is taken in onCreate, and each picker writes only into that copy and its row's
 * text. Both the title-bar up button and back lead to onBackPressed, which builds an EditMeInfo
 * request from the copy and asks whether to save if that request reports changes. Server replies
 * arrive at the inner EventHandler: the grade list is cached for the grade picker, a saved edit
 * closes the screen, and an avatar upload refreshes the avatar from the session.
 */
package com.project.ui.home.userinfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.app.util.MySoundPlayer;
import com.project.logic.UploadAvatarPresenter;
import com.project.network.action.http.EditMeInfo;
import com.project.network.action.http.GetGradeList;
import com.project.network.action.http.Logout;
import com.project.storage.db.User;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.BaseFragment;
import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.core.extra.JavaBeanAdapter;
import engine.android.core.util.CalendarFormat;
import engine.android.framework.protocol.http.GradeListData;
import engine.android.framework.protocol.http.SchoolListData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.extra.BaseInfoFragment;
import engine.android.framework.ui.extra.SinglePaneActivity;
import engine.android.framework.ui.presenter.PhotoPresenter;
import engine.android.framework.ui.widget.AvatarImageView;
import engine.android.framework.ui.widget.DatePickerDialog;
import engine.android.util.Util;
import engine.android.util.ui.UIUtil;
import engine.android.widget.component.TitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserInfoFragment extends BaseInfoFragment implements View.OnClickListener,
		SinglePaneActivity.OnBackListener, PhotoPresenter.PhotoCallback {

	@InjectView(R.id.avatar)
	ImageView avatar;
	
	/**
	 * The working copy taken in onCreate. The pickers and the nickname field write here, and
	 * onBackPressed turns it into the save request, so the session user stays as it was until a
	 * save succeeds.
	 */
	User user;
	
	// 姓名
	JavaBeanAdapter.ViewHolder name;

	// 性别
	JavaBeanAdapter.ViewHolder gender;

	// 生日
	JavaBeanAdapter.ViewHolder birthday;

	// 手机号码
	JavaBeanAdapter.ViewHolder phone;

	// 学校
	JavaBeanAdapter.ViewHolder school;

	// 年级
	JavaBeanAdapter.ViewHolder grade;

	/**
	 * Stays null until the first get_grade_list reply arrives, and chooseGrade refuses to open
	 * while it is null. Each later reply replaces it.
	 */
	List<GradeListData> gradeList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subscribes to the three reply names listed in EventHandler's constructor, so their
		// results reach this fragment.
		registerEventHandler(new EventHandler());
		addPresenter(new PhotoPresenter(this));
		addPresenter(UploadAvatarPresenter.class);
		
		user = Util.clone(MySession.getUser());
	}
	
	@Override
	protected void setupTitleBar(TitleBar titleBar) {
		titleBar.setDisplayUpEnabled(true).setUpListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MySoundPlayer.getInstance().soundClick();
				// Goes through the activity's back handling so that the up button meets the same
				// save prompt as the back key.
				getBaseActivity().onBackPressed();
			}
		}).setTitle("个人中心").show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout already holds the avatar and the logout container; the rows below
		// are appended after them in call order.
		LinearLayout rootView = (LinearLayout) inflater.inflate(
				R.layout.user_info_fragment_old, container, false);

		name = addComponent(rootView, inflater, R.drawable.user_info_name,
				"名称", null, false);
		setupName(name);
		
		gender = addComponent(rootView, inflater, R.drawable.user_info_gender,
				"性别", "请选择您的性别", true);
		gender.getConvertView().setOnClickListener(this);

		birthday = addComponent(rootView, inflater,
				R.drawable.user_info_birthday, "出生日期", "请选择您的出生日期", true);
		birthday.getConvertView().setOnClickListener(this);

		phone = addComponent(rootView, inflater, R.drawable.user_info_phone,
				"手机号码", "您还未设置手机号码", false);
		TextView phoneTextView = (TextView) phone.getView(R.id.text);
		// The phone row has no arrow and no click listener, and its text is greyed, so it is
		// display-only here.
		phoneTextView.setTextColor(Color.parseColor("#c7c7c7"));

		addCategory(rootView);

		school = addComponent(rootView, inflater, R.drawable.user_info_school,
				"学校", "请选择您的学校", true);
		school.getConvertView().setOnClickListener(this);

		grade = addComponent(rootView, inflater, R.drawable.user_info_grade,
				"年级", "请选择您的年级", true);
		grade.getConvertView().setOnClickListener(this);

		// Move the logout button to the bottom, below the added items
		View logoutContainer = rootView.findViewById(R.id.logout_container);
		rootView.removeViewInLayout(logoutContainer);
		rootView.addView(logoutContainer);

		return rootView;
	}

	/**
	 * Inflates one row, appends it and then a divider to rootView, and returns a holder for it.
	 * The text passed in acts as a hint until setText overwrites it; the name row passes null. The
	 * arrow is hidden for rows that open no picker.
	 */
	private JavaBeanAdapter.ViewHolder addComponent(ViewGroup rootView,
			LayoutInflater inflater, int resId, String title, CharSequence text,
			boolean arrow) {
		View convertView = inflater.inflate(R.layout.user_info_item_old,
				rootView, false);
		rootView.addView(convertView);

		JavaBeanAdapter.ViewHolder holder = new JavaBeanAdapter.ViewHolder(convertView);
		holder.setImageView(R.id.icon, resId);
		holder.setTextView(R.id.title, title);
		holder.setTextView(R.id.text, text);

		if (!arrow) {
			holder.setVisible(R.id.arrow, false);
		}

		addDivider(rootView);
		return holder;
	}
	
	/**
	 * Swaps the row's plain text view for an EditText with the same size, colour and layout
	 * params, so the nickname is typed in place. onBackPressed reads the typed value back through
	 * name.getView(R.id.text).
	 */
	private void setupName(JavaBeanAdapter.ViewHolder holder) {
		TextView textView = (TextView) holder.getView(R.id.text);
		EditText editText = new EditText(getContext());
		
		editText.setBackgroundDrawable(null);
		editText.setGravity(Gravity.RIGHT);
		editText.setPadding(0, 0, 0, 0);
		editText.setHint("请设置您的昵称");
		editText.setText(textView.getText());
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
		editText.setTextColor(textView.getTextColors());
		editText.setSingleLine();
		// Caps the nickname at 12 characters as it is typed.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
		
		UIUtil.replace(textView, editText, textView.getLayoutParams());
		holder.removeView(R.id.text);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupUser(user);
	}

	private void setupUser(User user) {
		// display returns the view to use from then on, so the field is reassigned; the
		// edit_avatar handler later draws into this same field.
		avatar = AvatarImageView.display(avatar, user.getAvatarUrl());
		setText(name, user.nickname);
		
		setText(gender, user.getGenderText());
		// A birthday of 0 means unset, and the row keeps its hint.
		if (user.birthday != 0) {
			setText(birthday, user.getBirthdayText());
		}

		setText(phone, user.mobile);
		setText(school, user.schoolName);
		setText(grade, user.gradeName);
	}
	
	/**
	 * Null or empty text is ignored, so the row keeps its hint; for example, a null mobile leaves
	 * "您还未设置手机号码" showing.
	 */
	private void setText(JavaBeanAdapter.ViewHolder holder, CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			holder.setTextView(R.id.text, text);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads the grades for the copy's current school as soon as the activity exists, so the
		// grade picker can open without first choosing a school.
		sendGradeListAction();
	}

	private class EventHandler extends BaseActivity.EventHandler {

		public EventHandler() {
			super("get_grade_list", "edit_me_info", "edit_avatar");
		}

		@Override
		protected void onReceiveSuccess(String what, Object param) {
			if ("get_grade_list".equals(what)) {
				// Unchecked cast; the reply for get_grade_list is taken to be a list of
				// GradeListData.
				gradeList = (List<GradeListData>) param;
			} else if ("edit_me_info".equals(what)) {
				hideProgress();
				MyApp.showMessage("设置已保存");
				// Only a successful save closes the screen after the user confirms; a failed one
				// leaves the progress and the screen as they are.
				finish();
			} else if ("edit_avatar".equals(what)) {
				// 更新用户头像地址
				user.avatar_url = MySession.getUser().avatar_url;
				// 更新头像显示
				AvatarImageView.display(avatar, user.getAvatarUrl());
				hideProgress();
				MyApp.showMessage(getString(R.string.toast_upload_avatar_success));
			}
		}

	}
	
	@OnClick(R.id.im_user_icon)
	void pickAvatar() {
		MySoundPlayer.getInstance().soundClick();			
		Dialog dialog = new AlertDialog.Builder(getContext())
				.setItems(R.array.pick_image,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								PhotoPresenter.CropAttribute attribute = new PhotoPresenter.CropAttribute().saveToFile();
								switch (which) {
								case 0:
									getPresenter(PhotoPresenter.class)
											.takePhoto(true, attribute);
									break;

								case 1:
									getPresenter(PhotoPresenter.class)
											.pickPhoto(attribute);
									break;

								default:
									break;
								}
							}
						}).create();

		getBaseActivity().showDialog("pick_image", dialog);
	}
	
	@Override
	public void onPhotoCapture(PhotoPresenter.PhotoInfo photo) {
		showProgress(getString(R.string.progress_upload_avatar));
		getPresenter(UploadAvatarPresenter.class).upload(photo);
	}
	
	@OnClick(R.id.btn_logout)
	void logout() {
		MySoundPlayer.getInstance().soundClick();
		Dialog dialog = new AlertDialog.Builder(getContext())
				.setMessage("是否退出登录?")
				.setPositiveButton(getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The logout request is sent and the local logout follows at once,
								// without waiting for a reply.
								getBaseActivity().sendHttpRequest(new Logout());
								AppUtil.logout(getContext());
							}
						})
				.setNegativeButton(getString(android.R.string.cancel),
						null).create();
		getBaseActivity().showDialog("logout", dialog);
	}

	@Override
	public void onClick(View v) {
		MySoundPlayer.getInstance().soundClick();
		// Rows are matched by view identity. Only the four rows that registered this listener can
		// get here; the name and phone rows never do.
		if (v == gender.getConvertView()) {
			chooseGender();
		} else if (v == birthday.getConvertView()) {
			chooseBirthday();
		} else if (v == school.getConvertView()) {
			chooseSchool();
		} else if (v == grade.getConvertView()) {
			chooseGrade();
		}
	}

	private void chooseGender() {
		Dialog dialog = new AlertDialog.Builder(getContext())
				.setTitle(R.string.dialog_gender_title)
				.setItems(R.array.gender, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						MySoundPlayer.getInstance().soundClick();
						// The first list item stores 1 and any other item stores 0: which 0 gives
						// gender 1, and which 1 gives gender 0.
						user.gender = which == 0 ? 1 : 0;
						setText(gender, user.getGenderText());
					}
				}).create();

		getBaseActivity().showDialog("gender", dialog);
	}

	private void chooseBirthday() {
		// Stays null when no birthday is set, so the dialog is opened without a preset date.
		Calendar calendar = null;

		if (user.birthday != 0) {
			calendar = CalendarFormat.getCalendar(user.birthday);
		}

		DatePickerDialog dialog = new DatePickerDialog(getContext(),
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(Calendar calendar) {
						MySoundPlayer.getInstance().soundClick();
						// Stored as epoch milliseconds, the same form getCalendar reads back in
						// chooseBirthday.
						user.birthday = calendar.getTimeInMillis();
						setText(birthday, user.getBirthdayText());
					}
				}, calendar);

		getBaseActivity().showDialog("birthday", dialog);
	}

	private void chooseSchool() {
		SelectSchoolFragment fragment = new SelectSchoolFragment();
		// The current region code is handed to the picker, and the chosen school's region, id and
		// name replace the copy's values.
		fragment.setListener(user.regionCode, new BaseFragment.Listener<SchoolListData>() {

			@Override
			public void update(SchoolListData data) {
				user.regionCode = data.regionCode;
				user.schoolId = data.schoolId;
				user.schoolName = data.schoolName;
				setText(school, user.schoolName);

				// Reloads the grades for the new school. The old grade is then cleared to 0, which
				// onBackPressed treats as "no grade chosen" and which blocks saving.
				sendGradeListAction();

				// The grade depends on the school, so reset it
				user.gradeId = 0;
				user.gradeName = null;
				setText(grade, "请选择您的年级");
			}
		});

		((SinglePaneActivity) getBaseActivity()).addFragment(fragment);
	}

	private void chooseGrade() {
		if (gradeList == null) {
			MyApp.showMessage("请先选择学校");
		} else {
			// Names are added in list order, so the tapped index maps straight back through
			// gradeList.get(which).
			List<CharSequence> gradeNames = new ArrayList<CharSequence>(
					gradeList.size());
			for (GradeListData data : gradeList) {
				gradeNames.add(data.gradeName);
			}

			Dialog dialog = new AlertDialog.Builder(getContext())
					.setTitle("选择年级")
					.setItems(gradeNames.toArray(new String[gradeNames.size()]),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									MySoundPlayer.getInstance().soundClick();
									GradeListData data = gradeList.get(which);

									user.gradeId = data.gradeId;
									user.gradeName = data.gradeName;
									setText(grade, user.gradeName);
								}
							}).create();

			getBaseActivity().showDialog("gender", dialog);

		}
	}

	@Override
	public boolean onBackPressed() {
		// The nickname field is read only here, so typed text reaches the copy just before the
		// change check.
		user.nickname =  ((TextView)name.getView(R.id.text)).getText().toString();
		final EditMeInfo action = new EditMeInfo(user);
		// With nothing changed, false is returned and the activity handles back on its own.
		if (action.status.isChanged()) {
			Dialog dialog = new AlertDialog.Builder(getContext())
					.setTitle(R.string.dialog_tip_title)
					.setMessage(R.string.dialog_edit_message)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Saving is refused while no grade is chosen; the dialog
									// closes and the screen stays open for another try.
									if (user.gradeId == 0) {
										MyApp.showMessage("请选择您的年级");
									} else {
										showProgress(getText(R.string.progress_waiting));
										getBaseActivity().sendHttpRequest(action);
									}
								}
							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).create();

			getBaseActivity().showDialog("edit_info", dialog);
			// Consumes back. The screen then closes only after a successful save or a "no" answer.
			return true;
		}
		
		return false;
	}
	
	private void sendGradeListAction() {
		// Uses the copy's school id, so after chooseSchool this fetches the grades of the newly
		// chosen school.
		getBaseActivity().sendHttpRequest(new GetGradeList(user.schoolId));
	}

}
