/*
 * Sends the signed-in user's edited profile to the server and, when the server accepts it, applies
 * the edit locally. The constructor compares the edited User with the session user once and stores
 * a change flag per field in a ChangeStatus. buildForm uses those flags to send only changed
 * fields, plus the user id and grade id. The Parser uses the same flags to patch the cached
 * GameData, replaces the session user, and writes only the changed columns through the DAO. Edits
 * made to user after construction do not change the flags.
 */
package com.project.network.action.http;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.app.bean.GameData;
import com.project.network.http.HttpJsonParser;
import com.project.storage.MyDAOManager;
import com.project.storage.db.User;
import com.project.storage.provider.ProviderContract;

import engine.android.core.util.CalendarFormat;
import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;
import engine.android.util.api.StringUtil;
import engine.android.util.extra.ChangeStatus;

import org.json.JSONObject;

public class EditMeInfo implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity, ProviderContract.UserColumns {

    /**
     * The edited copy of the profile; its values are the ones sent, cached and stored.
     */
    public final User user;
    /**
     * Keyed by the strings set in init; buildForm and the Parser look up the same keys, so they
     * must match.
     */
    public final ChangeStatus status;

    public EditMeInfo(User user) {
        this.user = user;
        status = new ChangeStatus();

        init();
    }

    private void init() {
        // The baseline is the session user at construction time, and it is dereferenced, so the
        // session must hold a user here.
        User origin = MySession.getUser();
        // Nickname is compared by string content; the other fields are compared with !=, so
        // gradeId 3 against 3 marks grade_id unchanged.
        status.setChanged("nickname", !StringUtil.equals(user.nickname, origin.nickname));
        status.setChanged("gender", user.gender != origin.gender);
        status.setChanged("birthday", user.birthday != origin.birthday);
        status.setChanged("school_id", user.schoolId != origin.schoolId);
        // buildForm does not check this flag, but the Parser uses it to update the cached grade
        // name, and it affects which columns the DAO writes.
        status.setChanged("grade_id", user.gradeId != origin.gradeId);
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        // 请求目标
        String requestTarget = "http://203.0.113.1:8080/stu/upate";
        // HTTP 请求配置
        return builder
                .setAction("edit_me_info")
                .setUrl(requestTarget)
                .setEntity(this)
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    /**
     * userId comes from the session user, not from user.id. nickname, gender, birthday and
     * schoolId are added only when flagged, while gradeId is added on every request.
     */
    @Override
    public void buildForm(HttpConnectorBuilder.FormEntity.Form form) {
        // 用户 ID
        form.addParameter("userId", MySession.getUser().id);
        // 昵称
        if (status.isChanged("nickname")) {
            form.addParameter("nickname", user.nickname);
        }
        // 性别
        if (status.isChanged("gender")) {
            form.addParameter("gender", user.gender);
        }
        // 生日
        if (status.isChanged("birthday")) {
            // The stored birthday value is turned into a Calendar and then formatted to text by
            // CalendarFormat before sending.
            form.addParameter("birthday", CalendarFormat.format(CalendarFormat.getCalendar(user.birthday)));
        }
        //表示当前用户的学校
        if (status.isChanged("school_id")) {
            form.addParameter("schoolId", user.schoolId);
        }
        //年级
        form.addParameter("gradeId", user.gradeId);
    }

    /**
     * On an error response it returns ErrorInfo before any session, GameData or database state is
     * touched.
     */
    private class Parser extends HttpJsonParser {

        @Override
        protected Object parse(JSONObject json) throws Exception {
            // 解析错误详情
            ErrorInfo error = ErrorInfo.parse(json);
            if (error != null) {
                return error;
            }

            // 更新游戏数据
            GameData data = MySession.getGameData();
            // The cached GameData is patched, and a GetUserInfo refresh is sent, only when the
            // session already holds game data.
            if (data != null) {
                // 昵称
                if (status.isChanged("nickname")) {
                    data.nickName = user.nickname;
                }
                // 学校
                if (status.isChanged("school_id")) {
                    // School and grade names come from the name fields on user; they are not
                    // looked up from the ids.
                    data.schoolName = user.schoolName;
                }
                // 年级
                if (status.isChanged("grade_id")) {
                    data.gradeName = user.gradeName;
                }
                // 重新获取用户信息
                MyApp.global().getHttpManager().sendHttpRequest(new GetUserInfo(user.id));
            }

            // 保存用户
            MySession.setUser(user);
            // 保存更新
            MyDAOManager.getDAO().update(user, status.getChangedProperties());
            // A null result means success; by this point the session user and the stored row are
            // already updated.
            return null;
        }
    }

}
