package com.project.network.action;

/**
 * socket和http请求的动作
 * 
 *
 */
public interface Actions {
    
    /**
     * 错误
     */
    public static final String ERROR              = "error";
    
    /**
     * 认证
     */
    public static final String AUTHENTICATION     = "authentication";
    
    /**
     * 消息
     */
    public static final String MESSAGE            = "message";
    
    /**
     * 表情消息
     */
    public static final String EMOTION            = "emotion";
    
    /**
     * 好友列表
     */
    public static final String GET_FRIEND_LIST    = "get_friend_list";
    
    /**
     * 邀请
     */
    public static final String INVITE             = "invite";
    
    /**
     * 取消匹配
     */
    public static final String CANCEL_MATCH       = "cancel_match";
    
    /**
     * 开始匹配
     */
    public static final String START_MATCH        = "start_match";
    
    /**
     * 匹配到对手，准备开始游戏
     */
    public static final String MATCH_SUCCESS      = "match_success";
    
    /**
     * 被添加到好友
     */
    public static final String BE_FRIEND          = "be_friend";
    
    /**
     * 被设置为上线
     */
    public static final String BE_ONLINE          = "be_online";
    
    /**
     * 被设置为下线
     */
    public static final String BE_OFFLINE         = "be_offline";
    
    /**
     * 被踢出
     */
    public static final String KICK_OUT           = "kick_out";
    
    /**
     * 被选择主题
     */
    public static final String BE_SELECT_SUBJECT  = "be_select_subject";
    
    /**
     * 游戏
     */
    public static final String BE_GAME            = "be_game";
    
    /**
     * 恢复游戏，重连接成功
     */
    public static final String RESUME_GAME        = "resume_game";
    
    /**
     * 退出登录
     */
    public static final String LOGOUT             = "logout";
    
    /**
     * 分享金币
     */
    public static final String SHARE_GOLD         = "share_gold";
    
    /**
     * 创建房间
     */
    public static final String CREATE_ROOM        = "create_room";
    
    /**
     * 离开房间
     */
    public static final String LEAVE_ROOM         = "leave_room";
    
    /**
     * 答题完毕
     */
    public static final String GAME_OVER          = "game_over";
    
    /**
     * 答题结果
     * 
     */
    public static final String ANSWER_RESULT      = "answer_result";
    
    /**
     * 分享排名
     */
    public static final String SHARE_RANK         = "share_rank";
    
    /**
     * 位置汇报
     */
    public static final String LOCATION           = "location";
    
    /**
     * 加入QQ群
     */
    public static final String JOIN_QQ_GROUP      = "join_qq_group";
    
    /**
     * 分享
     */
    public static final String SHARE              = "share";
    
    /**
     * 公共聊天群
     */
    public static final String WORLD              = "world";
    
    /**
     * 公共聊天消息
     */
    public static final String WORLD_MESSAGE      = "world_message";
    
    /**
     * 被添加到公共聊天群
     */
    public static final String BE_WORLD           = "be_world";
    
    /**
     * 分享成功
     */
    public static final String SHARE_SUCCESS      = "share_success";
    
    /**
     * 使用道具
     */
    public static final String USE_TOOL           = "use_tool";
    
    /**
     * Http登录
     */
    public static final String LOGIN              = "login";
    
    /**
     * Http注册
     */
    public static final String REGISTER           = "register";
    
    /**
     * Http获取用户详情
     */
    public static final String GET_USER_DETAIL    = "get_user_detail";
    
    /**
     * Http获取金币详情
     */
    public static final String GET_MONEY_DETAIL   = "get_money_detail";
    
    /**
     * 获取排行榜信息
     */
    public static final String GET_RANK_INFO      = "get_rank_info";
    
    /**
     * Http获取成员信息
     */
    public static final String GET_MEMBER_INFO    = "get_member_info";
    
    /**
     * Http获取商城信息
     */
    public static final String GET_MALL_INFO      = "get_mall_info";
    
    /**
     * Http获取赛事成员
     */
    public static final String GET_TASK_MEMBER    = "get_task_member";
    
    /**
     * Http获取公共群用户
     */
    public static final String GET_WORLD_USER     = "get_world_user";
    
    /**
     * Http修改公共群显示名称
     */
    public static final String EDIT_WORLD_TITLE   = "edit_world_title";
    
    /**
     * Http获取我的信息
     */
    public static final String GET_ME_INFO        = "get_me_info";
    
    /**
     * Http修改我的信息
     */
    public static final String EDIT_ME_INFO       = "edit_me_info";
    
    /**
     * Http修改头像
     */
    public static final String EDIT_AVATAR        = "edit_avatar";
    
    /**
     * Http重置密码
     */
    public static final String RESET_PASSWORD     = "reset_password";
    
    /**
     * Http绑定手机
     */
    public static final String BIND_PHONE         = "bind_phone";
    
    /**
     * Http获取排行榜列表
     */
    public static final String GET_RANK_LIST      = "get_rank_list";
    
    /**
     * Http获取轮播消息列表
     */
    public static final String GET_MESSAGE_LIST   = "get_message_list";
    
    /**
     * Http获取角色列表
     */
    public static final String GET_ROLE_LIST      = "get_role_list";
    
    /**
     * Http设置默认角色
     */
    public static final String SET_DEFAULT_ROLE   = "set_default_role";
    
    /**
     * 领取礼物
     */
    public static final String GAIN_GIFT          = "gain_gift";
    
    /**
     * 领取奖励
     */
    public static final String GAIN_BONUS         = "gain_bonus";
    
    /**
     * 第三方登录
     */
    public static final String THIRD_LOGIN        = "third_login";
    
    /**
     * 注册赠送
     */
    public static final String REGISTER_GIFT      = "register_gift";
    
    /**
     * 获取赛事信息
     */
    public static final String TASK_INFO          = "task_info";
    
    /**
     * 参加赛事
     */
    public static final String JOIN_TASK          = "join_task";
    
    /**
     * 答题
     */
    public static final String QUESTION           = "question";
    
    /**
     * 选择答案
     */
    public static final String SELECT_ANSWER      = "select_answer";
    
    /**
     * 获取赛事任务数据
     */
    public static final String JOB_DATA           = "job_data";
    
    /**
     * 领取赛事任务奖励
     */
    public static final String GAIN_JOB_BOX       = "gain_job_box";
    
    /**
     * 领取成就任务奖励
     */
    public static final String GAIN_ACHIEVE_TASK  = "gain_achieve_task";
    
    /**
     * 获取签到信息
     */
    public static final String GET_SIGN_INFO      = "get_sign_info";
    
    /**
     * 签到
     */
    public static final String SIGN_IN            = "sign_in";
    
    /**
     * 支付
     */
    public static final String PAY                = "pay";
    
    /**
     * 购买道具
     */
    public static final String BUY_TOOL           = "buy_tool";
    
    /**
     * 购买角色
     */
    public static final String BUY_ROLE           = "buy_role";
    
    /**
     * 是否有支付账号
     */
    public static final String HAS_PAY_ACCOUNT    = "has_pay_account";
    
    /**
     * 创建支付账号
     */
    public static final String CREATE_PAY_ACCOUNT = "create_pay_account";
    
    /**
     * 获取支付账号信息
     */
    public static final String GET_PAY_ACCOUNT_INFO = "get_pay_account_info";
    
    /**
     * 获取短信验证码
     */
    public static final String GET_SMS_CODE       = "get_sms_code";
    
    /**
     * 查询支付状态
     */
    public static final String GET_PAY_STATUS     = "get_pay_status";
    
    /**
     * 获取年级列表
     */
    public static final String GET_GRADE_LIST     = "get_grade_list";
    
    /**
     * 获取主题列表
     */
    public static final String GET_SUBJECT_LIST   = "get_subject_list";
    
    /**
     * 选择主题
     */
    public static final String SELECT_SUBJECT     = "select_subject";
    
    /**
     * 验证验证码
     */
    public static final String VERIFY_SMS_CODE    = "verify_sms_code";
    
    /**
     * 检查手机号是否已注册
     */
    public static final String CHECK_MOBILE       = "check_mobile";
    
    /**
     * 获取奖励
     */
    public static final String GET_BONUS          = "get_bonus";
    
    /**
     * 查找学校
     */
    public static final String SEARCH_SCHOOL_LIST = "search_school_list";
    
    /**
     * 获取学校列表
     */
    public static final String GET_SCHOOL_LIST    = "get_school_list";
    
    /**
     * 按地区获取学校列表
     */
    public static final String GET_SCHOOL_LIST_BY_REGION    = "get_school_list_by_region";
    
    /**
     * 获取用户信息
     */
    public static final String GET_USER_INFO      = "get_user_info";
    
    /**
     * 修改密码
     */
    public static final String EDIT_PASSWORD      = "edit_password";
    
    /**
     * 头像
     */
    public static final String AVATAR             = "avatar";
    
    /**
     * 准备赛事
     */
    public static final String PREPARE_TASK       = "prepare_task";
    
    /**
     * 添加好友
     */
    public static final String ADD_FRIEND        = "add_friend";
    
    /**
     * 获取任务记录
     */
    public static final String GET_TASK_RECORD     = "get_task_record";
    
    /**
     * 统计分析
     */
    public static final String STAT_ANALYSIS     = "stat_analysis";
    
    /**
     * 获取礼物详情
     */
    public static final String GET_GIFT_DETAIL     = "get_gift_detail";
    
    /**
     * 通知显示赛事奖励
     */
    public static final String NOTIFY_SHOW_TASK_BONUS  = "notify_show_task_bonus";
    

    /**
     * socket协议命令
     * 
     *
     */
    public static interface CMD {
        
        /**
         * 心跳协议
         */
        public static final int HEART_BEAT            = 200;
        
        /**
         * 心跳协议返回
         */
        public static final int HEART_BEAT_ACK        = 201;
        
        /**
         * 转发邀请
         */
        public static final int INVITE                = 302;
        
        /**
         * 转发邀请结果
         */
        public static final int INVITE_ACK            = 303;
        
        /**
         * 被邀请
         */
        public static final int BE_INVITE             = 305;
        
        /**
         * 接受邀请
         */
        public static final int ACCEPT_INVITE         = 306;
        
        /**
         * 创建并加入房间结果
         */
        public static final int CREATE_ROOM_ACK       = 307;
        
        /**
         * 重新连接
         */
        public static final int RE_CONNECT            = 310;
        
        /**
         * 离开房间
         */
        public static final int LEAVE_ROOM            = 312;
        
        /**
         * 离开房间结果
         */
        public static final int LEAVE_ROOM_ACK        = 313;
        
        /**
         * 创建房间
         */
        public static final int CREATE_ROOM           = 300;
        
        /**
         * 选择主题
         */
        public static final int SELECT_SUBJECT        = 322;
        
        /**
         * 选择主题(弃用)
         */
        @Deprecated
        public static final int SELECT_SUBJECT_ACK_Old        = 323;
        
        /**
         * 选择主题结果
         */
        public static final int SELECT_SUBJECT_ACK        = 421;
        
        /**
         * 对方离开
         */
        public static final int BE_LEAVE              = 316;
        
        /**
         * 答题完毕
         */
        public static final int GAME_OVER             = 617;
        
        /**
         * 游戏初始数据
         */
        public static final int BE_GAME               = 309;
        
        /**
         * 添加好友
         */
        public static final int ADD_FRIEND            = 381;
        
        /**
         * 被添加为好友
         */
        public static final int BE_FRIEND             = 383;
        
        /**
         * 是否接受添加为好友
         */
        public static final int ACCEPT_FRIEND         = 391;
        
        /**
         * 发送表情
         */
        public static final int SEND_EMOTION          = 214;
        
        /**
         * 表情发送结果
         */
        public static final int SEND_EMOTION_ACK      = 217;
        
        /**
         * 发送信息
         */
        public static final int SEND_MESSAGE          = 212;
        
        /**
         * 信息发送结果
         */
        public static final int SEND_MESSAGE_ACK      = 215;
        
        /**
         * 添加好友结果
         */
        public static final int ADD_FRIEND_ACK        = 382;
        
        /**
         * 是否接受添加为好友
         */
        public static final int ACCEPT_FRIEND_ACK     = 392;
        
        /**
         * 开始匹配
         */
        public static final int START_MATCH           = 400;
        
        /**
         * 开始匹配结果
         */
        public static final int START_MATCH_ACK       = 401;
        
        /**
         * 取消匹配
         */
        public static final int CANCEL_MATCH          = 402;
        
        /**
         * 取消匹配结果
         */
        public static final int CANCEL_MATCH_ACK      = 403;
        
        /**
         * 匹配到对手
         */
        public static final int MATCH_SUCCESS         = 501;
        
        /**
         * 被设置为上线
         */
        public static final int BE_ONLINE             = 505;
        
        /**
         * 重连成功
         */
        public static final int RESUME_GAME           = 507;
        
        /**
         * 被设置为下线
         */
        public static final int BE_OFFLINE            = 503;
        
        /**
         * 被选择主题
         */
        public static final int BE_SELECT_SUBJECT     = 325;
        
        /**
         * 给客户端的问题
         */
        public static final int QUESTION              = 601;
        
        /**
         * 选择答案
         */
        public static final int SELECT_ANSWER         = 602;
        
        /**
         * 选择答案结果
         */
        public static final int SELECT_ANSWER_ACK     = 603;
        
        /**
         * 提交答案
         */
        public static final int SUBMIT_ANSWER         = 604;
        
        /**
         * 提交答案结果
         */
        
        public static final int SUBMIT_ANSWER_ACK     = 605;
        
        /**
         * 答题结果
         */
        public static final int ANSWER_RESULT         = 615;
        
        /**
         * 再来一局
         */
        public static final int GAME_AGAIN            = 618;
        
        /**
         * 公共群
         */
        public static final int TO_WORLD              = 221;
        
        /**
         * 公共群添加结果
         */
        public static final int TO_WORLD_ACK          = 222;
        
        /**
         * 公共群发消息
         */
        public static final int SEND_WORLD_MESSAGE    = 223;
        
        /**
         * 公共群发消息结果
         */
        public static final int SEND_WORLD_MESSAGE_ACK= 224;
        
        /**
         * 公共群修改名字
         */
        public static final int EDIT_WORLD_TITLE      = 225;
        
        /**
         * 修改名字返回结果
         */
        public static final int EDIT_WORLD_TITLE_ACK  = 226;
        
        /**
         * 离开公共聊天群
         */
        public static final int LEAVE_WORLD          = 227;
        
        /**
         * 被添加到公共聊天群
         */
        public static final int BE_WORLD             = 229;
        
        /**
         * 消息发送
         */
        public static final int SEND_CHAT_MESSAGE    = 233;
        
        /**
         * 消息发送结果
         */
        public static final int SEND_CHAT_MESSAGE_ACK= 233;
        
        /**
         * 使用道具
         */
        public static final int USE_TOOL              = 701;
        
        /**
         * 使用道具结果
         */
        public static final int USE_TOOL_ACK          = 801;
        
        /*************
         * ERROR
         ***************/
        /**
         * 使用道具错误
         */
        public static final int TOOL_ERROR            = 999;
        
        /**
         * 踢出
         */
        public static final int KICK_OUT              = 998;
        
        /**
         * 错误
         */
        public static final int ERROR                 = 9999;
    }
}
