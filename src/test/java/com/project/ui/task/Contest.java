package com.project.ui.task;

import static org.junit.Assert.assertEquals;

import com.project.StandIns;
import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.network.action.http.CreatePayAccount;
import com.project.network.action.http.GetSmsCode;
import com.project.network.action.http.JoinTask;
import com.project.network.action.http.Pay;

import engine.android.core.extra.EventBus;
import engine.android.framework.network.ConnectionStatus;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.PayData;
import engine.android.framework.protocol.http.TaskData;

import standin.api.ApiServer;

/** Test help for contests: what the player's other device (or the wallet screens) did with the app's own actions. */
final class Contest {

    private Contest() {}

    /** Sends an action of the app and returns its answer, which must be a success. */
    static Object send(HttpManager.HttpBuilder action, String event) {
        // A one-element array, so the lambda can store the answer.
        EventBus.Event[] answer = new EventBus.Event[1];
        EventBus.EventProcessor processor = e -> {
            if (event.equals(e.action)) answer[0] = e;
        };
        // Registered before sending so a fast answer is not missed. Removed afterwards so later
        // events of the same action do not reach this call.
        EventBus.getDefault().register(processor);
        MyApp.global().getHttpManager().sendHttpRequest(action);
        StandIns.idleUntil(() -> answer[0] != null, 5000);
        EventBus.getDefault().unregister(processor);
        // The answer's param is the failure message, so a refused action shows what the server
        // said.
        assertEquals(String.valueOf(answer[0].param), ConnectionStatus.SUCCESS, answer[0].status);
        return answer[0].param;
    }

    /** Pays by WeChat, paid as the provider's notice tells the server. */
    static String paidOrder(ApiServer api, Pay pay) {
        String order = ((PayData) send(pay, "pay")).payOrderId;
        // Stands for the payment provider's notice. Without it the order stays unpaid and joining
        // is refused.
        api.markPaid(order);
        return order;
    }

    /** The player joins today's competition of a type. */
    static void enrol(ApiServer api, int type) {
        TaskData task = new TaskData();
        task.type = type;
        // Amounts are in hundredths of a yuan: type 1 costs 100 (1.00 yuan), type 2 costs 500,
        // other types 1000.
        send(new JoinTask(task, paidOrder(api, new Pay(type == 1 ? 100 : type == 2 ? 500 : 1000))), "join_task");
    }

    /** The player sets a pay password. */
    static void payAccount(ApiServer api, String payPassword) {
        String mobile = MySession.getUser().mobile;
        // The code is requested and read back under the same purpose, "installPayPWD".
        send(new GetSmsCode(mobile, "installPayPWD"), "get_sms_code");
        CreatePayAccount create = new CreatePayAccount(payPassword);
        create.mobile = mobile;
        create.code = api.smsCode(mobile, "installPayPWD");
        send(create, "create_pay_account");
    }
}
