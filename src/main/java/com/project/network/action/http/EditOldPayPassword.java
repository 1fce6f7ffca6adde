/*
 * Builds a pay-password change request that also carries the old password. It reuses
 * CreatePayAccount's new-password field and adds encrypted and MD5 copies of both payloads.
 * setOriginPassword must be called before the form is built, or the old-password parameters are
 * built from null. The action name is the same one account creation uses.
 */
package com.project.network.action.http;

import com.project.app.MySession;
import com.project.util.AppUtil;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.http.HttpConnector;

import org.json.JSONObject;

public class EditOldPayPassword extends CreatePayAccount {

    /**
     * Holds the encrypted old password, and stays null until setOriginPassword runs.
     */
    private String oldPassword;

    public EditOldPayPassword(String passwrod) {
        super(passwrod);
    }

    public void setOriginPassword(String password) {
        // The password is encrypted when it is set, so buildForm uses the stored value directly.
        this.oldPassword = AppUtil.encryptPassword(password);
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        // 请求目标
        String requestTarget = "http://203.0.113.1:8080/pay/updateOldPayAccount";
        // HTTP 请求配置
        return builder
                .setAction("create_pay_account")
                .setUrl(requestTarget)
                .setEntity(this)
                .build();
    }

    @Override
    public void buildForm(Form form) {
        try {
            // 新支付账户信息
            int userId = MySession.getUser().id;
            String token = MySession.getToken();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("token", token);
            jsonObject.put("payPassword", password);

            // Both payloads share one JSONObject. This encrypts it while payPassword still holds
            // the new password, before the put below overwrites that key with the old one.
            form.addParameter("payAccountInfo", AppUtil.encryptSecret(jsonObject.toString()));
            // The hash input is plain string concatenation, so userId 7 and token "t" give "7t"
            // followed by the password.
            form.addParameter("md5", AppUtil.md5Secret(userId + token + password));

            // 旧支付账户信息
            jsonObject.put("payPassword", oldPassword);

            form.addParameter("payAccountInfoOrigin", AppUtil.encryptSecret(jsonObject.toString()));
            form.addParameter("md5Origin", AppUtil.md5Secret(userId + token + oldPassword));
        } catch (Exception e) {
            // Failures are only printed, so the form can go out missing the parameters after the
            // failing step.
            e.printStackTrace();
        }
    }

}
