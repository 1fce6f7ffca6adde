/*
 * Builds a payment order request for competition registration, recharge or withdrawal. Callers
 * construct it with an amount, then may chain cashIn or cashOut and call setPassword before
 * sending; these change the business type, description, pay type and password held in fields.
 * buildForm packs the order into JSON, wraps it with the user id, token and password into a string
 * encrypted by AppUtil.encryptSecret, and adds a digest over the user id, the order and that
 * string. The reply's "result" object is mapped to PayData.
 */
package com.project.network.action.http;

import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.network.http.HttpJsonParser;
import com.project.util.AppUtil;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.PayData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;
import engine.android.util.manager.MyTelephonyDevice;

import java.net.InetAddress;

import org.json.JSONObject;

public class Pay implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    public static final String TYPE_WEIXIN = "weChat"; // 微信支付
    public static final String TYPE_QQ = "qPay"; //QQ支付
    public static final String TYPE_BALANCE = "balance"; // 余额支付

    public static final String BUSINESS_TASK = "registerCompetition"; // 报名学霸赛流程
    public static final String BUSINESS_CASH = "cashWithdrawal"; // 提现流程
    public static final String BUSINESS_MONEY = "recharge"; //充值流程

    /**
     * Public defaults that callers may overwrite before the form is built; openId starts as null.
     */
    public String detail = "detail";
    public String type = TYPE_WEIXIN, businessType = BUSINESS_TASK;
    public String commodityDescription = "10局学霸赛-0216期", openId;

    /**
     * password starts as the same text as TYPE_WEIXIN and is replaced only by setPassword or
     * cashOut; clientIp stays null when no local address is found.
     */
    private String clientIp, password = TYPE_WEIXIN;
    private final int money;

    public Pay(int money) {
        this.money = money;
        InetAddress address = MyTelephonyDevice.getLocalIpAddress();
        if (address != null) clientIp = address.getHostAddress();
    }

    /**
     * Switches the pay type to balance and stores the password encrypted, so buildForm sends the
     * encrypted value.
     */
    public void setPassword(String password) {
        type = TYPE_BALANCE;
        this.password = AppUtil.encryptPassword(password);
    }

    public Pay cashIn() {
        businessType = BUSINESS_MONEY;
        commodityDescription = "充值";
        return this;
    }

    /**
     * Withdrawal keeps the current pay type and replaces the password with the encrypted pay
     * password; returns this so calls can be chained.
     */
    public Pay cashOut(String payPassword) {
        businessType = BUSINESS_CASH;
        commodityDescription = "提现";
        this.password = AppUtil.encryptPassword(payPassword);
        return this;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction("pay") //
                .setUrl("http://203.0.113.10:8080/pay/payOder") //
                .setEntity(this) //
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    @Override
    public void buildForm(Form form) {
        int userId = MySession.getUser().id;
        String token = MySession.getToken();
        try {
            JSONObject payOrder = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null clientIp or openId
            // leaves that key out of payOrder and of the encrypted secret.
            payOrder.put("clientIp", clientIp);
            payOrder.put("payNum", money);
            payOrder.put("commodityDescription", commodityDescription);
            payOrder.put("detail", detail);
            payOrder.put("otherInfo", "");
            payOrder.put("openId", openId);

            JSONObject secret = new JSONObject();
            secret.put("userId", userId);
            secret.put("payOrder", payOrder);
            secret.put("token", token);
            secret.put("payPassword", password);
            // The secret is encrypted only after every field is in place, since the encrypted text
            // is fixed from secret's string at this point.
            String secretString = AppUtil.encryptSecret(secret.toString());

            // Any exception thrown before this line leaves the form with no fields from this
            // method.
            form.addParameter("userId", MySession.getUser().id);
            form.addParameter("secret", secretString);
            form.addParameter("payType", type);
            form.addParameter("payOrder", payOrder);
            form.addParameter("businessType", businessType);
            // The digest input is the id, the order JSON text and the encrypted secret joined with
            // no separator; for user id 7 it is "7" followed by payOrder's text and then
            // secretString.
            form.addParameter("md5", AppUtil.md5Secret(userId + payOrder.toString() + secretString));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class Parser extends HttpJsonParser {

        @Override
        protected Object parse(JSONObject json) throws Exception {
            ErrorInfo error = ErrorInfo.parse(json);
            if (error != null) return error;
            JSONObject data = json.optJSONObject("result");
            return data != null ? process(data) : null;
        }

        @Override
        protected Object process(JSONObject obj) throws Exception {
            return GsonUtil.parseJson(obj.toString(), PayData.class);
        }

    }

}
