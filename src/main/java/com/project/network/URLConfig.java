/*
 * Package-private constants for server endpoints. Every endpoint joins URL_PRODUCT with a path, so
 * changing URL_PRODUCT moves them all together. NetworkConfig implements this interface to inherit
 * the constants and to pick URL_TEST for its log upload in debuggable builds.
 */
package com.project.network;

interface URLConfig {
    /**
     * Production base that every endpoint below is built on.
     */
    String URL_PRODUCT = "http://203.0.113.10:8080";
    /**
     * Test base; no endpoint in this interface uses it.
     */
    String URL_TEST = "http://test-server.example:9080";

    /**
     * The first path segment groups endpoints by server area, such as stu for accounts, sys for
     * reference data, pay for payments and competition for tasks. The server matches each path
     * exactly, so paths must keep their spelling as written.
     */
    String URL_SHARE = URL_PRODUCT + "/share/getShareUrl";
    String URL_LOGIN = URL_PRODUCT + "/stu/userLogin";
    String URL_THIRD_LOGIN = URL_PRODUCT + "/stu/thirdPartLogin";
    String URL_BIND_PHONE = URL_PRODUCT + "/stu/bindPhone";
    String URL_REGISTER = URL_PRODUCT + "/stu/userRegist";
    String URL_LOGOUT = URL_PRODUCT + "/stu/userLoginOut";
    String URL_GET_SCHOOL_LIST_BY_REGION = URL_PRODUCT + "/sys/getSchoolByRegionCode";
    String URL_GET_GRADE_LIST = URL_PRODUCT + "/sys/getGradeBySchoolId";
    String URL_GET_SCHOOL_LIST = URL_PRODUCT + "/sys/listSchoolByCriteria";
    String URL_GET_SUBJECT_LIST = URL_PRODUCT + "/question/getSubjects";
    String URL_GET_SMS_CODE = URL_PRODUCT + "/customer/getverify";
    String URL_VERIFY_SMS_CODE = URL_PRODUCT + "/stu/checkMobileCode";
    String URL_GET_PAY_ACCOUNT_INFO = URL_PRODUCT + "/pay/getCashWithdrawalInfo";
    String URL_CREATE_PAY_ACCOUNT = URL_PRODUCT + "/pay/creatPayAccount";
    String URL_HAS_PAY_ACCOUNT = URL_PRODUCT + "/pay/existPayAccount";
    String URL_EDIT_PAY_PASSWORD = URL_PRODUCT + "/pay/updatePayAccount";
    String URL_EDIT_OLD_PAY_PASSWORD = URL_PRODUCT + "/pay/updateOldPayAccount";
    String URL_LOCATION = URL_PRODUCT + "/stu/upPlaces";
    String URL_JOIN_TASK = URL_PRODUCT + "/competition/registerCompetition";
    String URL_PREPARE_TASK = URL_PRODUCT + "/pay/getCompetitionPayInfo";
    String URL_TASK_INFO = URL_PRODUCT + "/competition/getCompetitionInfo";
    String URL_NOTIFY_SHOW_TASK_BONUS = URL_PRODUCT + "/competition/notifyShowBonus";
    String URL_EDIT_ME_INFO = URL_PRODUCT + "/stu/upate";
    String URL_GET_ME_INFO = URL_PRODUCT + "/stu/userinfo";
    String URL_CHECK_MOBILE = URL_PRODUCT + "/stu/accountExist";
    String URL_EDIT_PASSWORD = URL_PRODUCT + "/stu/upateLoginPassword";
    String URL_JOIN_QQ_GROUP = URL_PRODUCT + "/share/addRewardInfo";
    String URL_GET_MEMBER_INFO = URL_PRODUCT + "/friend/getTeamMemberInfo";
    /**
     * The order request and the status query for that order.
     */
    String URL_PAY = URL_PRODUCT + "/pay/payOder";
    String URL_GET_PAY_STATUS = URL_PRODUCT + "/pay/getPayOderStatus";
    String URL_GET_MESSAGE_LIST = URL_PRODUCT + "/groupChat/getMessageList";
    String URL_GET_TASK_RECORD = URL_PRODUCT + "/competition/getUserHistoryCompetitionInfo";
    String URL_GET_TASK_MEMBER = URL_PRODUCT + "/competition/getListCompetitionUser";
    String URL_GET_FRIEND_LIST = URL_PRODUCT + "/fight/getUserList";
    String URL_GET_ROLE_LIST = URL_PRODUCT + "/pay/getMyPerts";
    String URL_BUY_ROLE = URL_PRODUCT + "/pay/buyPet";
    String URL_SET_DEFAULT_ROLE = URL_PRODUCT + "/fight/setPetIsDefault";

    /**
     * Rewards for user tasks.
     */
    String URL_GAIN_ACHIEVE_TASK = URL_PRODUCT + "/userTask/updateUserTaskReward";
    String URL_GAIN_JOB_BOX = URL_PRODUCT + "/userTask/reciveUserTaskChest";

    /**
     * Records statistics events.
     */
    String URL_STAT_ANALYSIS = URL_PRODUCT + "/sys/buryingPointRecord";

    /**
     * Sharing endpoints for the app download, gold and rank.
     */
    String URL_SHARE_APP = URL_PRODUCT + "/share/downloadApp";
    String URL_SHARE_GOLD = URL_PRODUCT + "/share/shareApp";
    String URL_SHARE_RANK = URL_PRODUCT + "/share/showoff";

    /**
     * Ranking data.
     */
    String URL_GET_RANK_INFO = URL_PRODUCT + "/ranking/getRankingUser";
    String URL_GET_RANK_LIST = URL_PRODUCT + "/ranking/getRankingInfo";

    /**
     * Built the same way as the others despite the different spacing.
     */
    String URL_GAIN_TASK = URL_PRODUCT+"/share/receiveScholarship";
    String URL_GET_BONUS = URL_PRODUCT+"/share/getShareRewardInfo";

    String URL_SIGN_IN = URL_PRODUCT+"/dailyTask/signIn";
    String URL_GET_SIGN_INFO = URL_PRODUCT+"/dailyTask/getSignInfo";

    String URL_GAIN_TOOL = URL_PRODUCT + "/share/receiveTool";

    String URL_BUY_TOOL = URL_PRODUCT + "/pay/buyTool";

    String URL_REGISTER_GIFT = URL_PRODUCT + "/stu/creatRegisterRedPacket";

    String URL_GAIN_GIFT = URL_PRODUCT + "/stu/receiveRedPacket";

    /**
     * Home page data under the homePage segment.
     */
    String URL_GET_GIFT_DETAIL = URL_PRODUCT + "/homePage/getUserRedPacketInfo";

    String URL_GAIN_MONEY = URL_PRODUCT + "/share/receiveMoney";

    String URL_GET_USER_INFO = URL_PRODUCT + "/homePage/getUserInfo";

    String URL_GET_MONEY_DETAIL = URL_PRODUCT + "/homePage/getUserAccountOnlineInfo";

    String URL_SHARE_SUCCESS = URL_PRODUCT + "/share/shareSucess";

    String URL_GET_WORLD_USER = URL_PRODUCT + "/stu/getUsersById";

    String URL_RESET_PASSWORD = URL_PRODUCT + "/stu/changePwd";

    String URL_JOB_DATA = URL_PRODUCT + "/userTaskDetail/getTaskInfo";
    String URL_GET_MALL_INFO = URL_PRODUCT + "/pay/getMyPocket";

    /**
     * Under the user segment, not stu, unlike the other user endpoints.
     */
    String URL_GET_USER_DETAIL = URL_PRODUCT + "/user/userDetail";
}
