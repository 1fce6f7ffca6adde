/*
 * Edits the signed-in user's profile in a form and saves it with an HTTP request. onCreate takes a
 * User from Util.clone(MySession.getUser()), and every chooser writes into that object.
 * onCreateView builds the rows in code, and onViewCreated then fills them from the user. Clicks on
 * rows go through onClick to the gender, birthday, school and grade choosers; school and grade
 * open selection fragments that report back through listeners. The title-bar action checks the
 * school, builds EditMeInfo and sends it, and EventHandler finishes the screen on success. Avatar
 * changes go PhotoPresenter, then onPhotoCapture, then UploadAvatarPresenter, then EventHandler.
 */
package com.project.ui.me.info;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.app.util.MySoundPlayer;
import com.project.logic.UploadAvatarPresenter;
import com.project.network.action.http.EditMeInfo;
import com.project.network.action.http.GetSchoolList;
import com.project.storage.db.User;
import com.lorlenia.tongxue.R;

import engine.android.core.BaseFragment;
import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.core.extra.JavaBeanAdapter;
import engine.android.core.util.CalendarFormat;
import engine.android.framework.protocol.http.GradeListData;
import engine.android.framework.protocol.http.SchoolListData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.activity.SinglePaneActivity;
import engine.android.framework.ui.dialog.DatePickerDialog;
import engine.android.framework.ui.fragment.BaseInfoFragment;
import engine.android.framework.ui.presenter.PhotoPresenter;
import engine.android.framework.ui.widget.AvatarImageView;
import engine.android.util.AndroidUtil;
import engine.android.util.Util;
import engine.android.util.ui.UIUtil;
import engine.android.widget.component.TitleBar;

import java.util.Calendar;

public class UserInfoFragment extends BaseInfoFragment implements View.OnClickListener, PhotoPresenter.PhotoCallback {
    /**
     * Filled by the generated injector rather than in onCreateView like the other views.
     */
    @InjectView(R.id.avatar)
    ImageView avatar;
    TextView name;
    View male, female;
    TextView birthday;
    TextView school, grade, class_;
    /**
     * This is the working copy that all choosers modify. Only the title-bar action reads the
     * nickname into it and sends it.
     */
    User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apply沉浸式状态栏(true);
        // Passing this as the callback makes captured or picked photos arrive in onPhotoCapture.
        addPresenter(new PhotoPresenter(this));
        addPresenter(UploadAvatarPresenter.class);
        user = Util.clone(MySession.getUser());
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        titleBar.getTitle().setTextColor(Color.parseColor("#333333"));
        titleBar.setUpIndicator(R.drawable.navigation_up)
                .setDisplayUpEnabled(true)
                .setTitle("编辑资料")
                .addAction(newTextAction("保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A schoolId of 0 means no school is chosen. chooseGrade also resets it to
                        // 0 when the grade type changes, so switching type forces a new school
                        // pick before saving.
                        if (user.schoolId == 0) {
                            MyApp.showMessage("请选择您的学校");
                            return;
                        }
                        // The nickname is read from the text field only at save time, while the
                        // other fields are written into user as soon as they are chosen.
                        user.nickname = name.getText().toString();
                        final EditMeInfo action = new EditMeInfo(user);
                        // When the action reports no change, the screen closes without any
                        // request.
                        if (!action.status.isChanged()) {
                            finish();
                        } else {
                            showProgress(getText(R.string.progress_waiting));
                            // The progress shown here is hidden by EventHandler when an
                            // edit_me_info success arrives.
                            getBaseActivity().sendHttpRequest(action);
                        }
                    }
                }))
                .show();
    }

    @Override
    public TextView newTextAction(CharSequence title, View.OnClickListener listener) {
        TextView tv = super.newTextAction(title, listener);
        tv.setTextColor(Color.parseColor("#333333"));
        return tv;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.user_info_fragment, container, false);
        addNickName(root, inflater);
        addGender(root, inflater);
        // The birthday row starts with null text, so its hint shows until setupUser sets the real
        // value.
        birthday = addComponent(root, inflater, "出生日期", null, "未设置");
        // addComponent already adds a divider, so this adds a second one after the birthday row,
        // separating it from the grade and school group.
        addDivider(root);
        // The preset texts for grade and school are overwritten by setupUser in onViewCreated.
        grade = addComponent(root, inflater, "年级", "初一", "请选择您的年级");
        school = addComponent(root, inflater, "学校", "龙岗实验中学", "请选择您的学校");
        // A touch anywhere on the root hides the keyboard opened for the nickname field. Returning
        // true consumes the event.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    UIUtil.hideSoftInput(name);
                }
                return true;
            }
        });
        return root;
    }

    private void addNickName(ViewGroup root, LayoutInflater inflater) {
        View component = inflater.inflate(R.layout.user_info_item_nickname, root, false);
        root.addView(component);
        // name is only assigned here, so setupUser and the save action depend on onCreateView
        // having run.
        name = component.findViewById(R.id.text);
        addDivider(root);
    }

    private void addGender(ViewGroup root, LayoutInflater inflater) {
        View component = inflater.inflate(R.layout.user_info_item_gender, root, false);
        root.addView(component);
        male = component.findViewById(R.id.male);
        male.setOnClickListener(this);
        female = component.findViewById(R.id.female);
        female.setOnClickListener(this);
        addDivider(root);
    }

    /**
     * onClick identifies rows by comparing view identity, so each returned TextView must be stored
     * in its matching field.
     */
    private TextView addComponent(ViewGroup root, LayoutInflater inflater, String title, CharSequence text, CharSequence hint) {
        View component = inflater.inflate(R.layout.user_info_item, root, false);
        root.addView(component);
        JavaBeanAdapter.ViewHolder holder = new JavaBeanAdapter.ViewHolder(component);
        holder.setTextView(R.id.title, title);
        TextView tv = (TextView) holder.getView(R.id.text);
        tv.setText(text);
        tv.setHint(hint);
        tv.setOnClickListener(this);
        tv.setSelected(true);
        addDivider(root);
        return tv;
    }

    @Override
    protected void addDivider(ViewGroup root) {
        // This override also changes the dividers added by the helper methods, because they all
        // call addDivider(root).
        addDivider(root, 0, AndroidUtil.dp2px(getContext(), 20));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All row views exist at this point because onCreateView has already built them.
        setupUser(user);
    }

    private void setupUser(User user) {
        // The view returned by display is stored back, so later code uses the returned instance.
        avatar = AvatarImageView.display(avatar, user.getAvatarUrl());
        name.setText(user.nickname);
        // Any gender other than 1 is shown as female. performClick runs onClick, which also writes
        // user.gender; a stored 2 therefore becomes 0.
        if (user.gender == 1) {
            male.performClick();
        } else {
            female.performClick();
        }
        birthday.setText(user.getBirthdayText());
        school.setText(user.schoolName);
        grade.setText(user.gradeName);
    }

    @OnClick(R.id.avatar)
    void avatar() {
        MySoundPlayer.getInstance().soundClick();
        // The first item takes a photo and the second picks one. Any other index does nothing.
        final Dialog dialog = new AlertDialog.Builder(getContext()).setItems(R.array.pick_image, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PhotoPresenter.CropAttribute attr = new PhotoPresenter.CropAttribute().saveToFile();
                switch (which) {
                    case 0:
                        getPresenter(PhotoPresenter.class).takePhoto(true, attr);
                        break;
                    case 1:
                        getPresenter(PhotoPresenter.class).pickPhoto(attr);
                        break;
                }
            }
        }).create();
        // The dialog is shown through the activity under the name pick_image instead of calling
        // dialog.show() directly.
        getBaseActivity().showDialog("pick_image", dialog);
    }

    @Override
    public void onPhotoCapture(PhotoPresenter.PhotoInfo photo) {
        // The progress is hidden only by EventHandler, when an edit_avatar success arrives.
        showProgress(getString(R.string.progress_upload_avatar));
        getPresenter(UploadAvatarPresenter.class).upload(photo);
    }

    @Override
    public void onClick(View v) {
        MySoundPlayer.getInstance().soundClick();
        // Comparison is by reference against the stored row views.
        if (v == male) {
            user.gender = 1;
            chooseGender(male, female);
        } else if (v == female) {
            user.gender = 0;
            chooseGender(female, male);
        } else if (v == birthday) {
            chooseBirthday();
        } else if (v == school) {
            chooseSchool();
        } else if (v == grade) {
            chooseGrade();
        }
    }

    private void chooseGender(View select, View unSelect) {
        select.setSelected(true);
        unSelect.setSelected(false);
    }

    private void chooseBirthday() {
        // A birthday of 0 means it is unset; date then stays null and is passed to the picker as
        // is.
        Calendar date = null;
        if (user.birthday != 0) {
            date = CalendarFormat.getCalendar(user.birthday);
        }
        final DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(Calendar date) {
                MySoundPlayer.getInstance().soundClick();
                // The birthday is stored as epoch milliseconds, and the row text is rebuilt from
                // user.
                user.birthday = date.getTimeInMillis();
                birthday.setText(user.getBirthdayText());
            }
        }, date);
        getBaseActivity().showDialog("birthday", dialog);
    }

    private void chooseSchool() {
        SelectSchoolFragment fragment = new SelectSchoolFragment();
        // The school screen receives user, and its result overwrites the region, school id and
        // school name together.
        fragment.setListener(user, new BaseFragment.Listener<SchoolListData>() {
            @Override
            public void update(SchoolListData data) {
                user.regionCode = data.regionCode;
                user.schoolId = data.schoolId;
                user.schoolName = data.schoolName;
                school.setText(user.schoolName);
            }
        });
        ((SinglePaneActivity) getBaseActivity()).addFragment(fragment);
    }

    private void chooseGrade() {
        // The current grade is copied into a fresh GradeListData so the grade screen gets the
        // present choice without holding user itself.
        GradeListData data = new GradeListData();
        data.gradeId = user.gradeId;
        data.gradeName = user.gradeName;
        SelectGradeFragment fragment = new SelectGradeFragment();
        fragment.setListener(data, new BaseFragment.Listener<GradeListData>() {
            @Override
            public void update(GradeListData data) {
                // A different grade type invalidates the chosen school
                if (GetSchoolList.getGradeType(data.gradeId) != GetSchoolList.getGradeType(user.gradeId)) {
                    // Clearing schoolId makes the save action reject the form until a school of
                    // the new type is chosen.
                    user.schoolId = 0;
                    user.schoolName = null;
                    school.setText(null);
                }
                // user.gradeId is updated only after the comparison above, which needs the old
                // value.
                user.gradeId = data.gradeId;
                user.gradeName = data.gradeName;
                grade.setText(user.gradeName);
            }
        });
        ((SinglePaneActivity) getBaseActivity()).addFragment(fragment);
    }

    @Override
    protected BaseActivity.EventHandler registerEventHandler() {
        return new EventHandler();
    }

    private class EventHandler extends BaseActivity.EventHandler {
        public EventHandler() {
            // The handler subscribes only to these two action names, which onReceiveSuccess
            // matches.
            super("edit_me_info", "edit_avatar");
        }

        @Override
        protected void onReceiveSuccess(String action, final Object data) {
            if ("edit_me_info".equals(action)) {
                hideProgress();
                MyApp.showMessage("设置已保存");
                finish();
            } else if ("edit_avatar".equals(action)) {
                // The new avatar URL is read from the session user into the working copy. The view
                // returned by display is not stored here, unlike in setupUser.
                user.avatar_url = MySession.getUser().avatar_url;
                AvatarImageView.display(avatar, user.getAvatarUrl());
                hideProgress();
                MyApp.showMessage(getString(R.string.toast_upload_avatar_success));
            }
        }
    }
}
