/*
 * Drives the login screen. The fragment's content view first gets the Injector1 bindings for QQ,
 * WeChat, guest and register; tapping mobile swaps content for the phone layout and binds an
 * Injector2 with its own inputs. Login attempts go out as Login or ThirdLogin HTTP actions. The
 * private EventHandler reacts to their results and to the event names declared here: opening the
 * privacy protocol, requesting permissions, opening a QQ chat or showing the first-run prompt.
 * privacyDialog is created on first login and reused by that prompt's right button.
 */
package com.project.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenia.tongxue.R;
import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.network.action.http.Login;
import com.project.network.action.http.StatAnalysis;
import com.project.network.action.http.ThirdLogin;
import com.project.storage.MySharedPreferences;
import com.project.ui.guide.GuideActivity;
import com.project.ui.home.main.MainFragment;
import com.project.ui.login.register.FindPasswordFragment;
import com.project.ui.login.register.RegisterFragment;
import com.project.ui.setting.about.PrivacyProtocolFragment;
import com.project.util.AppUtil;
import com.project.util.MyValidator;
import com.project.widget.ServiceAndPrivacyDialog;
import com.project.widget.TipsDialog;

import engine.android.core.Injector;
import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.core.extra.EventBus;
import engine.android.core.util.LogFactory;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseFragment;
import engine.android.library.Library;
import engine.android.library.mob.Authorize;
import engine.android.util.listener.MyTextWatcher;
import engine.android.util.os.DeviceUtil;
import engine.android.util.os.PermissionUtil;
import engine.android.util.os.WindowUtil;
import engine.android.util.ui.UIUtil;
import engine.android.widget.component.InputBox;

import java.util.List;

public class LoginFragment extends BaseFragment {
    /**
     * These are action names the EventHandler below is built with and branches on; OPEN_QQ is also
     * posted by the prompt's clickable span.
     */
    public static final String OPEN_PERMISSION               = "open_permission";
    public static final String OPEN_PRIVACY_PROTOCOL         = "open_privacy_protocol";    //隐私协议
    public static final String OPEN_PRIVACY_PROTOCOL_DIALOG = "open_privacy_protocol_dialog";  //隐私协议弹窗
    public static final String OPEN_QQ                       = "open_qq";  //QQ

    /**
     * Created only in onViewCreated when the first-login flag is set; otherwise it stays null.
     */
    ServiceAndPrivacyDialog privacyDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns full-screen mode off on the hosting activity's window before the view is built.
        WindowUtil.setFullScreenMode(getBaseActivity().getWindow(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // content must already hold the injected view here. The Injector1 instance is not kept;
        // its click methods just delegate back to this fragment.
        Injector.inject(new Injector1(), content);
        //第一次进入弹框提示
        boolean first_login = MySharedPreferences.getInstance().getFirstLogin();
        // The privacy dialog is shown on every view creation while the stored first-login flag is
        // true, and nothing here clears the flag.
        if (first_login) {
            privacyDialog = new ServiceAndPrivacyDialog(getBaseActivity());
            privacyDialog.show();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Looked up with the com.jaygoo.widget R class id, unlike the other ids, which come from the
     * app's R; mobile() reassigns this field.
     */
    @InjectView(com.jaygoo.widget.R.id.content)
    View content;
    class Injector1 {
        @OnClick(R.id.qq)
        void qq() {
            LoginFragment.this.qq();
        }

        @OnClick(R.id.weixin)
        void weixin() {
            LoginFragment.this.weixin();
        }

        @OnClick(R.id.mobile)
        void mobile() {
            // UIUtil.replace returns the new view, which is stored back in content so later code
            // acts on the phone layout; Injector2 then injects and sets itself up in its
            // constructor.
            content = UIUtil.replace(content, R.layout.login_fragment_2);
            new Injector2(content);
        }

        @OnClick(R.id.register)
        void register() {
            // The register view starts guest login, not registration; registration is on
            // btn_register.
            LoginFragment.this.guest();
        }

        @OnClick(R.id.btn_register)
        void freeRegister() {
            LoginFragment.this.register();
        }
    }

    void register() {
        startFragment(RegisterFragment.class);
    }

    void weixin() {
        // platform selects the authorization channel, and loginType is the name sent in
        // ThirdLogin.
        final String platform = Authorize.platform_Wechat;
        final String loginType = "weChat";
        thirdLogin(platform, loginType);
    }

    void qq() {
        final String platform = Authorize.platform_QQ;
        final String loginType = "QQ";
        thirdLogin(platform, loginType);
    }

    void guest() {
        // checkNetworkStatus(true) gates the request; when it returns false, no progress is shown
        // and nothing is sent.
        if (getBaseActivity().checkNetworkStatus(true)) {
            showProgress(getString(R.string.progress_login));
            // Guest login is a ThirdLogin with type guest and the device id in the user id
            // position.
            getBaseActivity().sendHttpRequest(new ThirdLogin("guest", DeviceUtil.getDeviceId()));
        }
    }

    private void thirdLogin(final String platform, final String loginType) {
        // Progress shows before authorization. It is hidden here only when the client is missing
        // or authorization errors; after a request is sent, the event handler's failure path hides
        // it.
        showProgress(getString(R.string.progress_login));
        Authorize.IN params = new Authorize.IN();
        params.platform = platform;
        Library.callFunction(Authorize.FUNCTION(), params, new Library.Function.Callback<Authorize.OUT>() {

            @Override
            public void doResult(Authorize.OUT data) {
                // A missing client ends the attempt with a message naming the platform, and no
                // request is sent.
                if (data.notInstalled) {
                    String name = platform == Authorize.platform_Wechat ? "微信" : "QQ";
                    MyApp.showMessage(String.format("目前您未安装%s，需安装%s才能使用", name, name));
                    getBaseActivity().hideProgress();
                    return;
                }
                // The platform's user id, nickname and avatar icon become the ThirdLogin payload.
                ThirdLogin action = new ThirdLogin(loginType, data.userID);
                action.nickname = data.nickname;
                action.avatarUrl = data.icon;
                getBaseActivity().sendHttpRequest(action);
            }

            @Override
            public void doError(Throwable tr) {
                getBaseActivity().hideProgress();
                // Errors are only logged; the user sees no message.
                LogFactory.LOG.log("thirdLogin", tr);
            }
        });
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new EventHandler();
    }

    private class EventHandler extends BaseActivity.EventHandler {

        public EventHandler() {
            // Besides the four HTTP actions, the four event names declared at the top are handled
            // here.
            super("login",
                  "third_login",
                  "get_me_info",
                  "get_user_info",
                  OPEN_PRIVACY_PROTOCOL, //隐私协议
                  OPEN_PERMISSION,
                  OPEN_QQ, //QQ
                  OPEN_PRIVACY_PROTOCOL_DIALOG); //隐私协议弹框
        }

        @Override
        protected void onReceiveSuccess(String action, Object param) {
            if ("get_me_info".equals(action)) {
                // Only a null result opens the guide activity and closes this fragment.
                if (param == null) {
                    startActivity(new Intent(getContext(), GuideActivity.class));
                    finish();
                }
            } else if ("get_user_info".equals(action)) {
                // Needs a logged-in user in MySession and a live activity before opening the main
                // screen.
                if (MySession.getUser() == null || getBaseActivity().isFinishing()) return;
                startFragment(MainFragment.class);
                finish();
            } else if (OPEN_PRIVACY_PROTOCOL.equals(action)) {
                startFragment(PrivacyProtocolFragment.class);
            } else if (OPEN_PERMISSION.equals(action)) {
                // Asks for storage write and fine location; the callback records the login page
                // statistic whatever the has flag says.
                getBaseActivity().requestPermission(new BaseActivity.PermissionCallback() {
                                                        @Override
                                                        public void onGrant(PermissionUtil permission, boolean has) {
                                                            StatAnalysis.StatUtil.pageLogin();
                                                        }
                                                    },
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.ACCESS_FINE_LOCATION);

            } else if (OPEN_QQ.equals(action)) {//QQ
                // The param is the number posted with OPEN_QQ, as the prompt's clickable span
                // does; a null one is ignored.
                String QQNumber = (String) param;
                if (QQNumber != null) {
                    openQQ(QQNumber);
                }
            } else if (OPEN_PRIVACY_PROTOCOL_DIALOG.equals(action)) {//隐私协议弹窗
                firstLoginShowDialog();
            }
        }

        @Override
        protected void onReceiveFailure(String action, int status, Object param) {
            // Any failure of the listed actions hides progress and shows param as the message, and
            // the user stays on this screen.
            hideProgress();
            MyApp.showMessage(param);
        }
    }

    //第一次进入应用提示
    private void firstLoginShowDialog() {
        final TipsDialog tipsDialog = new TipsDialog(getBaseActivity());
        // Not cancelable, so only the two buttons close it: the right one hands over to
        // privacyDialog, and the left one exits the app.
        tipsDialog.setCancelable(false);
        tipsDialog.setTitle(R.string.warm_prompt);
        tipsDialog.setTitleTextColor(Color.parseColor("#333333"));
        final TextView contentView = tipsDialog.getContentView();
        String contentString = getString(R.string.warm_prompt_content);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(contentString);

        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                Color.parseColor("#198AD9"));
        // Colors characters 102 to 114 of the prompt text, so the string must be at least 115
        // characters long or setSpan throws.
        spannableBuilder.setSpan(colorSpan, 102, 115, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The ten characters at indices 105 to 114 are taken as the QQ number, which places them
        // inside the colored and clickable range.
        final String qqNumber = contentString.substring(105, 115);
        final ClickableSpan clickableSpanOne = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Posts OPEN_QQ with the number so the EventHandler opens the chat.
                EventBus.getDefault().post(new EventBus.Event(OPEN_QQ, 0, qqNumber));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#198AD9"));
                // Keeps the link color and drops the default link underline.
                ds.setUnderlineText(false);
            }
        };
        spannableBuilder.setSpan(clickableSpanOne, 102, 115,
                                 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod lets the ClickableSpan receive taps; the fully transparent highlight
        // color below hides the pressed background.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(spannableBuilder);
        contentView.setHighlightColor(Color.parseColor("#00000000"));
        tipsDialog.setRightBtn(getString(R.string.btn_have_look));
        tipsDialog.setLeftBtn(getString(R.string.btn_exit));
        tipsDialog.setRightBtnOnclikc(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
                privacyDialog.show();
            }
        });
        tipsDialog.setLeftBtnOnclikc(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.getApp().exit();
            }
        });
        tipsDialog.setContentTextColor(Color.parseColor("#666666"));
        tipsDialog.setContentTextSize(16);
        tipsDialog.setLeftBtnTextColor(Color.parseColor("#666666"));
        tipsDialog.setLeftBtnTextSize(16);
        tipsDialog.setRightBtnTextColor(Color.parseColor("#198AD9"));
        tipsDialog.setRightBtnTextSize(16);
        // Shown through the activity under the tag cancel.
        getBaseActivity().showDialog("cancel", tipsDialog);
    }

    //打开QQ
    private void openQQ(String QQNumber) {
        boolean isExist = isQQClientAvailable(getContext());
        if (isExist) {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + QQNumber + "&version=1";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            MyApp.showMessage("目前您未安装QQ，需安装才能使用");
        }
    }

    /**
     * Scans the installed package list for an exact match of the QQ package name. Returns true on
     * the first match, and false when the list is null or has no match.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Bindings for the phone login layout, built by mobile() after the swap; Injector.inject fills
     * its fields in the constructor.
     */
    class Injector2 {
        @InjectView(R.id.username)
        InputBox username;
        @InjectView(R.id.password)
        InputBox password;
        @InjectView(R.id.login)
        RelativeLayout login;

        public Injector2(View view) {
            // Injection must come before setupView, which reads username, password and login.
            Injector.inject(this, view);
            setupView();
        }

        private void setupView() {
            setupUsername();
            setupPassword();
            // setupLogin runs once here so the button starts in the state the current field
            // contents give.
            setupLogin();
        }

        private void setupUsername() {
            username.setStyle(1);
            username.enableClear();
            EditText input = username.input;
            input.setCompoundDrawablesWithIntrinsicBounds(R.drawable.login_username, 0, 0, 0);
            input.setHint(R.string.login_username_hint);
            input.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Clearing the username empties the password and disables login; setting the
                    // password text also fires its watcher, which reruns setupLogin.
                    if (TextUtils.isEmpty(editable)) {
                        password.input.setText(null);
                        login.setEnabled(false);
                    } else {
                        setupLogin();
                    }
                }
            });
        }

        private void setupPassword() {
            password.setStyle(2);
            password.enableClear();
            EditText input = password.input;
            input.setCompoundDrawablesWithIntrinsicBounds(R.drawable.login_password, 0, 0, 0);
            input.setHint(R.string.login_password_hint);
            input.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    setupLogin();
                }
            });
        }

        void setupLogin() {
            // Enabled only when the username passes the MOBILE_NUMBER check and the password
            // passes the PASSWORD check; the alpha is then updated to match.
            boolean enable = MyValidator.validate(username.input.getText().toString(), MyValidator.MOBILE_NUMBER) && MyValidator.validate(password.input.getText().toString(), MyValidator.PASSWORD);
            login.setEnabled(enable);
            AppUtil.setupAlpha(login);
        }

        @OnClick(R.id.login)
        void login() {
            // Sends a Login with the typed username and password and false as the third argument,
            // only after the network check passes.
            if (getBaseActivity().checkNetworkStatus(true)) {
                showProgress(getString(R.string.progress_login));
                getBaseActivity().sendHttpRequest(new Login(username.input.getText().toString(),
                                                            password.input.getText().toString(),
                                                            false));
            }
        }

        @OnClick(R.id.register)
        void register() {
            // Unlike the first panel's register view, this one opens registration.
            LoginFragment.this.register();
        }

        @OnClick(R.id.find_password)
        void find_password() {
            startFragment(FindPasswordFragment.class);
        }

        @OnClick(R.id.weixin)
        void weixin() {
            LoginFragment.this.weixin();
        }

        @OnClick(R.id.qq)
        void qq() {
            LoginFragment.this.qq();
        }
    }
}
