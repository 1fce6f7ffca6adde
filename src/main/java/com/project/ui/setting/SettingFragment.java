/*
 * Builds the settings screen as a vertical list of rows: phone, login password, pay password,
 * about and cancel account, with the logout area moved below them. It fills the row labels from
 * the session user once the view exists. Row clicks reach onClick, which matches the clicked view
 * against each holder's convert view and opens a screen for a result. onActivityResult then
 * updates the user field and refreshes the matching row. A bound phone number is required before
 * either password flow: with no mobile, a password click first opens phone binding under a request
 * code that tells onActivityResult which password step to continue with. The user field is shared
 * by every setup and click method, and onCreate sets it before the view is built.
 */
package com.project.ui.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.app.MySession;
import com.project.app.util.MySoundPlayer;
import com.project.network.action.http.Logout;
import com.project.storage.db.User;
import com.project.ui.setting.about.AboutFragment;
import com.project.ui.setting.cancel.CancelAccountFragment;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.OnClick;
import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.activity.SinglePaneActivity;
import engine.android.framework.ui.dialog.OptionDialog;
import engine.android.framework.ui.fragment.BaseInfoFragment;
import engine.android.util.AndroidUtil;
import engine.android.util.ui.UIUtil;
import engine.android.widget.component.TitleBar;

/**
 * Rows use the fragment itself as their click listener, while the logout button is wired
 * separately through the annotated logout method.
 */
public class SettingFragment extends BaseInfoFragment implements View.OnClickListener {
    /**
     * Request codes tell onActivityResult which flow finished. Codes 2 and 3 mean that the phone
     * was bound as the first step of the login or pay password flow.
     */
    public static final int REQUEST_BIND_PHONE                = 1;
    public static final int REQUEST_BIND_PHONE_LOGIN_PASSWORD = 2;
    public static final int REQUEST_BIND_PHONE_PAY_PASSWORD   = 3;
    public static final int REQUEST_LOGIN_PASSWORD            = 4;
    public static final int REQUEST_PAY_PASSWORD              = 5;

    /**
     * Taken from the session in onCreate. After phone binding only mobile is changed locally.
     * After a password screen the whole object is read again from the session.
     */
    User user;

    JavaBeanAdapter.ViewHolder phone;
    JavaBeanAdapter.ViewHolder pay_password;
    JavaBeanAdapter.ViewHolder login_password;
    JavaBeanAdapter.ViewHolder about;
    JavaBeanAdapter.ViewHolder cancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apply沉浸式状态栏();

        user = MySession.getUser();
    }

    @Override
    protected void setupTitleBar(TitleBar bar) {
        bar.setBackgroundColor(Color.parseColor("#3498DB"));
        bar.setDisplayUpEnabled(true)
                .setTitle(R.string.setting_title)
                .show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the inflated layout's root to be a LinearLayout, because rows are
        // appended to it in order.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.setting_fragment, container, false);

        addPhone(root, inflater);

        // Each category call adds a 10dp gap band, so the rows form two groups separated from the
        // phone row.
        addCategory(root);

        login_password = addComponent(root, inflater, R.string.setting_login_password, "未设置", true);
        login_password.getConvertView().setOnClickListener(this);

        addDivider(root);
        pay_password = addComponent(root, inflater, R.string.setting_pay_password, "未设置", true);
        pay_password.getConvertView().setOnClickListener(this);

        addCategory(root);

        // The right-hand text of the about row is the version name with a label in front, read
        // from the installed package.
        about = addComponent(root, inflater, R.string.setting_about, "版本" + AndroidUtil.getVersionName(getContext()), true);
        about.getConvertView().setOnClickListener(this);

        cancel = addComponent(root, inflater, R.string.setting_cancel, "", true);
        cancel.getConvertView().setOnClickListener(this);

        // The logout area comes from the inflated layout, so it sits above every row added in
        // code. Removing it and adding it again makes it the last child, below the cancel row.
        View logout_container = root.findViewById(R.id.logout_container);
        root.removeViewInLayout(logout_container);
        root.addView(logout_container);

        return root;
    }

    /**
     * The hint uses the same placeholder text and takes the row's original text colors, while real
     * text is set to light gray. When setupPhone later writes an empty mobile, the hint shows in
     * the normal color. A bound number shows in gray.
     */
    private void addPhone(ViewGroup root, LayoutInflater inflater) {
        phone = addComponent(root, inflater, R.string.setting_phone, "请绑定手机号码", true);
        phone.getConvertView().setOnClickListener(this);

        TextView textView = phone.getView(com.airbnb.lottie.R.id.text);
        textView.setHint("请绑定手机号码");
        textView.setHintTextColor(textView.getTextColors());
        textView.setTextColor(Color.parseColor("#CCCCCC"));
    }

    @Override
    protected JavaBeanAdapter.ViewHolder addComponent(ViewGroup root, LayoutInflater inflater, int title_id, View content, Boolean arrowVisible) {
        View view = inflater.inflate(R.layout.setting_frame_item, root, false);
        root.addView(view);

        JavaBeanAdapter.ViewHolder holder = new JavaBeanAdapter.ViewHolder(view);
        if (title_id != 0)
            holder.setTextView(com.airbnb.lottie.R.id.title, title_id);
        if (content != null) {
            View text = holder.getView(com.airbnb.lottie.R.id.text);
            UIUtil.replace(text, content, text.getLayoutParams());
            holder.removeView(com.airbnb.lottie.R.id.text);
        }
        if (!arrowVisible)
            holder.setVisible(R.id.arrow, false);

        return holder;
    }

    @Override
    protected void addDivider(ViewGroup root) {
        InsetDrawable drawable = new InsetDrawable(new ColorDrawable(Color.parseColor("#EEEEEE")),
                                              getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin),
                                              0, 0, 0);
        View view = new View(getContext());
        view.setBackgroundDrawable(drawable);

        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                      AndroidUtil.dp2px(getContext(), 1)));
    }

    @Override
    protected void addCategory(ViewGroup root) {
        // Uses the base class's divider with a color and a height, giving a 10dp #F5F5F5 band
        // between groups.
        addDivider(root, Color.parseColor("#F5F5F5"), AndroidUtil.dp2px(getContext(), 10));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This runs after onCreateView, so every holder exists. The setup calls replace the
        // placeholder labels given when the rows were built.
        super.onViewCreated(view, savedInstanceState);

        setupPhone();

        setupLoginPassword();

        setupPayPassword();
    }

    private void setupPhone() {
        // With an empty mobile, the arrow shows and the row stays clickable. Once a number is
        // bound, the arrow is hidden, and setClickable(false) after setOnClickListener stops
        // clicks on the row.
        boolean noPhone = TextUtils.isEmpty(user.mobile);
        phone.setTextView(com.airbnb.lottie.R.id.text, user.mobile);
        phone.setVisible(R.id.arrow, noPhone);   // 有手机号码就不能再进入绑定手机
        phone.getConvertView().setClickable(noPhone);
    }

    private void setupLoginPassword() {
        // An empty password shows the not-set label, and any stored password shows the change
        // label.
        boolean noValue = TextUtils.isEmpty(user.password);
        login_password.setTextView(com.airbnb.lottie.R.id.text, noValue ? "未设置" : "修改");
    }

    private void setupPayPassword() {
        pay_password.setTextView(com.airbnb.lottie.R.id.text, user.hasPayAccount ? "修改" : "未设置");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results are handled. A cancelled screen leaves the user and the rows as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_BIND_PHONE         ||
                requestCode == REQUEST_BIND_PHONE_LOGIN_PASSWORD ||
                requestCode == REQUEST_BIND_PHONE_PAY_PASSWORD) {
                // The bound number is parsed from the result extras and written into the local
                // user without reading the session again.
                Bundle bundle = data.getExtras();

                BindPhoneFragment.BindPhoneResult result = BaseFragment.ParamsBuilder.parse(bundle, BindPhoneFragment.BindPhoneResult.class);
                user.mobile = result.mobile;
                setupPhone();

                // For code 2, clickLoginPassword is called again and now sees a mobile, so it
                // opens either the set screen or the edit choice. For code 3, the set pay password
                // screen opens directly with empty params, whatever hasPayAccount holds.
                if (requestCode == REQUEST_BIND_PHONE_LOGIN_PASSWORD) {
                    clickLoginPassword();
                }
                else if (requestCode == REQUEST_BIND_PHONE_PAY_PASSWORD) {
                    SetPayPasswordFragment.SetPayPasswordParams params = new SetPayPasswordFragment.SetPayPasswordParams();
                    Intent intent = SinglePaneActivity.buildIntent(getContext(), SetPayPasswordFragment.class, BaseFragment.ParamsBuilder.build(params));

                    startActivityForResult(intent, REQUEST_PAY_PASSWORD);
                }
            }
            else if (requestCode == REQUEST_LOGIN_PASSWORD) {
                // Reads the user from the session again, so the row shows whatever the session
                // holds after the password screen.
                user = MySession.getUser();
                setupLoginPassword();
            }
            else if (requestCode == REQUEST_PAY_PASSWORD) {
                user = MySession.getUser();
                setupPayPassword();
            }
        }
    }

    @OnClick(R.id.logout)
    void logout() {
        MySoundPlayer.getInstance().soundClick();
        Dialog dialog = new AlertDialog.Builder(getContext())
                .setMessage("是否退出登录?")
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getBaseActivity().sendHttpRequest(new Logout());
                        AppUtil.logout(getContext());
                    }
                })
                .setNegativeButton(getString(android.R.string.cancel), null)
                .create();
        getBaseActivity().showDialog("logout", dialog);
    }

    @Override
    public void onClick(View v) {
        MySoundPlayer.getInstance().soundClick();

        // Matching is by object identity against each row's convert view. The phone row only
        // arrives here while setupPhone leaves it clickable.
        if (v == phone.getConvertView()) {
            Intent intent = SinglePaneActivity.buildIntent(getContext(), BindPhoneFragment.class, null);
            startActivityForResult(intent, REQUEST_BIND_PHONE);
        }
        else if (v == login_password.getConvertView()) {
            clickLoginPassword();
        }
        else if (v == pay_password.getConvertView()) {
            clickPayPassword();
        }
        else if (v == about.getConvertView()) {
            startFragment(AboutFragment.class);
        }
        else if (v == cancel.getConvertView()) {
            startFragment(CancelAccountFragment.class);
        }
    }

    /**
     * Chooses among three cases. With no mobile, phone binding opens first under code 2. With a
     * mobile but an empty password, the set password screen opens. Otherwise an option dialog
     * opens, where item 0 opens EditLoginPassword2Fragment and any other item opens
     * EditLoginPasswordFragment. Every password screen reports under REQUEST_LOGIN_PASSWORD.
     */
    private void clickLoginPassword() {
        if (TextUtils.isEmpty(user.mobile)) {  //没有绑定手机号码
            Intent intent = SinglePaneActivity.buildIntent(getContext(), BindPhoneFragment.class, null);
            startActivityForResult(intent, REQUEST_BIND_PHONE_LOGIN_PASSWORD);
        }
        else if (TextUtils.isEmpty(user.password)) {   //maybe从来没有设置过登录密码
            Intent intent = SinglePaneActivity.buildIntent(getContext(), SetLoginPasswordFragment.class, null);

            startActivityForResult(intent, REQUEST_LOGIN_PASSWORD);
        }
        else {
            OptionDialog optionDialog = new OptionDialog(getContext());
            optionDialog.setItems(R.array.edit_password, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MySoundPlayer.getInstance().soundClick();
                    Intent data = SinglePaneActivity.buildIntent(getContext(), which == 0 ? EditLoginPassword2Fragment.class : EditLoginPasswordFragment.class, null);
                    startActivityForResult(data, REQUEST_LOGIN_PASSWORD);
                }
            });
            getBaseActivity().showDialog("login_password", optionDialog);
        }
    }

    /**
     * With no mobile, phone binding opens under code 3. With a mobile, hasPayAccount chooses
     * between the edit choice dialog and the set screen. In the dialog, item 0 opens
     * EditPayPassword2Fragment and any other item opens EditPayPasswordFragment. All of these
     * screens report under REQUEST_PAY_PASSWORD.
     */
    private void clickPayPassword() {
        if (TextUtils.isEmpty(user.mobile)) {  //没有绑定手机号码 就先绑定手机号码
            Intent intent = SinglePaneActivity.buildIntent(getContext(), BindPhoneFragment.class, null);
            startActivityForResult(intent, REQUEST_BIND_PHONE_PAY_PASSWORD);
        }
        else {
            if (user.hasPayAccount) {
                OptionDialog optionDialog = new OptionDialog(getContext());
                optionDialog.setItems(R.array.edit_password, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MySoundPlayer.getInstance().soundClick();

                        Intent data = SinglePaneActivity.buildIntent(getContext(), which == 0 ? EditPayPassword2Fragment.class : EditPayPasswordFragment.class, null);
                        startActivityForResult(data, REQUEST_PAY_PASSWORD);
                    }
                });
                getBaseActivity().showDialog("pay_password", optionDialog);
            }
            else {
                Intent intent = SinglePaneActivity.buildIntent(getContext(), SetPayPasswordFragment.class, null);
                startActivityForResult(intent, REQUEST_PAY_PASSWORD);
            }
        }
    }

}
