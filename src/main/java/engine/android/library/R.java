package engine.android.library;

public final class R {

	private R() {
	}

	public static final class xml {
		private xml() {
		}

		public static final int filepaths = 2131689473;
	}

	public static final class style {
		private style() {
		}

		public static final int mobcommon_DialogStyle = 2131558800;
		public static final int mobcommon_TranslucentTheme = 2131558801;
	}

	public static final class string {
		private string() {
		}

		public static final int app_name = 2131492897;
		public static final int mobcommon_authorize_dialog_accept = 2131493007;
		public static final int mobcommon_authorize_dialog_content = 2131493008;
		public static final int mobcommon_authorize_dialog_reject = 2131493009;
		public static final int mobcommon_authorize_dialog_title = 2131493010;
		public final static int ssdk_accountkit = 2131493050;
		public final static int ssdk_alipay = 2131493051;
		public final static int ssdk_alipay_client_inavailable = 2131493052;
		public final static int ssdk_alipaymoments = 2131493053;
		public final static int ssdk_bluetooth = 2131493054;
		public final static int ssdk_cmcc = 2131493055;
		public final static int ssdk_cmcc_auth = 2131493056;
		public final static int ssdk_cmcc_exchange_account = 2131493057;
		public final static int ssdk_cmcc_get_vercode = 2131493058;
		public final static int ssdk_cmcc_loading_text = 2131493059;
		public final static int ssdk_cmcc_login_again = 2131493060;
		public final static int ssdk_cmcc_login_argree = 2131493061;
		public final static int ssdk_cmcc_login_grant = 2131493062;
		public final static int ssdk_cmcc_login_one_key = 2131493063;
		public final static int ssdk_cmcc_owner_number = 2131493064;
		public final static int ssdk_cmcc_phone_number = 2131493065;
		public final static int ssdk_cmcc_quick_login = 2131493066;
		public final static int ssdk_cmcc_send_again = 2131493067;
		public final static int ssdk_cmcc_send_sms_bar = 2131493068;
		public final static int ssdk_cmcc_terms_of_service = 2131493069;
		public final static int ssdk_cmcc_title_logon = 2131493070;
		public final static int ssdk_cmcc_ver_code = 2131493071;
		public final static int ssdk_dingding = 2131493072;
		public final static int ssdk_dont_keep_activitys_client = 2131493073;
		public final static int ssdk_douban = 2131493074;
		public final static int ssdk_douyin = 2131493075;
		public final static int ssdk_dropbox = 2131493076;
		public final static int ssdk_email = 2131493077;
		public final static int ssdk_evernote = 2131493078;
		public final static int ssdk_facebook = 2131493079;
		public final static int ssdk_facebookmessenger = 2131493080;
		public final static int ssdk_facebookmessenger_client_inavailable = 2131493081;
		public final static int ssdk_flickr = 2131493082;
		public final static int ssdk_foursquare = 2131493083;
		public final static int ssdk_gender_female = 2131493084;
		public final static int ssdk_gender_male = 2131493085;
		public final static int ssdk_google_plus_client_inavailable = 2131493086;
		public final static int ssdk_googleplus = 2131493087;
		public final static int ssdk_hwaccount = 2131493088;
		public final static int ssdk_instagram = 2131493089;
		public final static int ssdk_instagram_client_inavailable = 2131493090;
		public final static int ssdk_instapager_email_or_password_incorrect = 2131493091;
		public final static int ssdk_instapager_login_html = 2131493092;
		public final static int ssdk_instapaper = 2131493093;
		public final static int ssdk_instapaper_email = 2131493094;
		public final static int ssdk_instapaper_login = 2131493095;
		public final static int ssdk_instapaper_logining = 2131493096;
		public final static int ssdk_instapaper_pwd = 2131493097;
		public final static int ssdk_kaixin = 2131493098;
		public final static int ssdk_kakaostory = 2131493099;
		public final static int ssdk_kakaostory_client_inavailable = 2131493100;
		public final static int ssdk_kakaotalk = 2131493101;
		public final static int ssdk_kakaotalk_client_inavailable = 2131493102;
		public final static int ssdk_kuaishou = 2131493103;
		public final static int ssdk_laiwang = 2131493104;
		public final static int ssdk_laiwang_client_inavailable = 2131493105;
		public final static int ssdk_laiwangmoments = 2131493106;
		public final static int ssdk_line = 2131493107;
		public final static int ssdk_line_client_inavailable = 2131493108;
		public final static int ssdk_linkedin = 2131493109;
		public final static int ssdk_littleredbook = 2131493110;
		public final static int ssdk_meipai = 2131493111;
		public final static int ssdk_mingdao = 2131493112;
		public final static int ssdk_mingdao_share_content = 2131493113;
		public final static int ssdk_neteasemicroblog = 2131493114;
		public final static int ssdk_oasis = 2131493115;
		public final static int ssdk_oks_cancel = 2131493116;
		public final static int ssdk_oks_confirm = 2131493117;
		public final static int ssdk_oks_contacts = 2131493118;
		public final static int ssdk_oks_multi_share = 2131493119;
		public final static int ssdk_oks_pull_to_refresh = 2131493120;
		public final static int ssdk_oks_refreshing = 2131493121;
		public final static int ssdk_oks_release_to_refresh = 2131493122;
		public final static int ssdk_oks_share = 2131493123;
		public final static int ssdk_oks_share_canceled = 2131493124;
		public final static int ssdk_oks_share_completed = 2131493125;
		public final static int ssdk_oks_share_failed = 2131493126;
		public final static int ssdk_oks_sharing = 2131493127;
		public final static int ssdk_pinterest = 2131493128;
		public final static int ssdk_pinterest_client_inavailable = 2131493129;
		public final static int ssdk_plurk = 2131493130;
		public final static int ssdk_pocket = 2131493131;
		public final static int ssdk_qq = 2131493132;
		public final static int ssdk_qq_client_inavailable = 2131493133;
		public final static int ssdk_qzone = 2131493134;
		public final static int ssdk_reddit = 2131493135;
		public final static int ssdk_renren = 2131493136;
		public final static int ssdk_share_to_facebook = 2131493137;
		public final static int ssdk_share_to_googleplus = 2131493138;
		public final static int ssdk_share_to_mingdao = 2131493139;
		public final static int ssdk_share_to_qq = 2131493140;
		public final static int ssdk_share_to_qzone = 2131493141;
		public final static int ssdk_share_to_qzone_default = 2131493142;
		public final static int ssdk_share_to_youtube = 2131493143;
		public final static int ssdk_shortmessage = 2131493144;
		public final static int ssdk_sina_web_close = 2131493145;
		public final static int ssdk_sina_web_login_title = 2131493146;
		public final static int ssdk_sina_web_net_error = 2131493147;
		public final static int ssdk_sina_web_refresh = 2131493148;
		public final static int ssdk_sina_web_title = 2131493149;
		public final static int ssdk_sinaweibo = 2131493150;
		public final static int ssdk_sms_btn_next = 2131493151;
		public final static int ssdk_sms_btn_sende_voice = 2131493152;
		public final static int ssdk_sms_btn_submit = 2131493153;
		public final static int ssdk_sms_china = 2131493154;
		public final static int ssdk_sms_choose_country = 2131493155;
		public final static int ssdk_sms_code = 2131493156;
		public final static int ssdk_sms_country_search = 2131493157;
		public final static int ssdk_sms_dialog_btn_back = 2131493158;
		public final static int ssdk_sms_dialog_btn_cancel = 2131493159;
		public final static int ssdk_sms_dialog_btn_login = 2131493160;
		public final static int ssdk_sms_dialog_btn_ok = 2131493161;
		public final static int ssdk_sms_dialog_btn_sure = 2131493162;
		public final static int ssdk_sms_dialog_btn_wait = 2131493163;
		public final static int ssdk_sms_dialog_close_identify_page = 2131493164;
		public final static int ssdk_sms_dialog_confirm_des = 2131493165;
		public final static int ssdk_sms_dialog_confirm_title = 2131493166;
		public final static int ssdk_sms_dialog_error_code = 2131493167;
		public final static int ssdk_sms_dialog_error_des = 2131493168;
		public final static int ssdk_sms_dialog_error_desc_100 = 2131493169;
		public final static int ssdk_sms_dialog_error_desc_101 = 2131493170;
		public final static int ssdk_sms_dialog_error_desc_102 = 2131493171;
		public final static int ssdk_sms_dialog_error_desc_103 = 2131493172;
		public final static int ssdk_sms_dialog_error_desc_104 = 2131493173;
		public final static int ssdk_sms_dialog_error_desc_105 = 2131493174;
		public final static int ssdk_sms_dialog_error_desc_106 = 2131493175;
		public final static int ssdk_sms_dialog_error_desc_107 = 2131493176;
		public final static int ssdk_sms_dialog_error_desc_108 = 2131493177;
		public final static int ssdk_sms_dialog_error_desc_109 = 2131493178;
		public final static int ssdk_sms_dialog_error_title = 2131493179;
		public final static int ssdk_sms_dialog_login_success = 2131493180;
		public final static int ssdk_sms_dialog_net_error = 2131493181;
		public final static int ssdk_sms_dialog_send_success = 2131493182;
		public final static int ssdk_sms_dialog_smart_dec = 2131493183;
		public final static int ssdk_sms_dialog_smart_title = 2131493184;
		public final static int ssdk_sms_dialog_system_error = 2131493185;
		public final static int ssdk_sms_dialog_voice_text = 2131493186;
		public final static int ssdk_sms_input_code_hint = 2131493187;
		public final static int ssdk_sms_input_phone_hint = 2131493188;
		public final static int ssdk_sms_input_voice_code = 2131493189;
		public final static int ssdk_sms_login = 2131493190;
		public final static int ssdk_sms_phone = 2131493191;
		public final static int ssdk_sms_send_again = 2131493192;
		public final static int ssdk_sms_top_identify_text = 2131493193;
		public final static int ssdk_sms_top_text = 2131493194;
		public final static int ssdk_sms_zone = 2131493195;
		public final static int ssdk_snapchat = 2131493196;
		public final static int ssdk_sohumicroblog = 2131493197;
		public final static int ssdk_sohusuishenkan = 2131493198;
		public final static int ssdk_symbol_ellipsis = 2131493199;
		public final static int ssdk_telecom = 2131493200;
		public final static int ssdk_telegram = 2131493201;
		public final static int ssdk_telegram_client_inavailable = 2131493202;
		public final static int ssdk_tencentweibo = 2131493203;
		public final static int ssdk_tiktok = 2131493204;
		public final static int ssdk_tumblr = 2131493205;
		public final static int ssdk_twitter = 2131493206;
		public final static int ssdk_use_login_button = 2131493207;
		public final static int ssdk_vkontakte = 2131493208;
		public final static int ssdk_watermelonvideo = 2131493209;
		public final static int ssdk_website = 2131493210;
		public final static int ssdk_wechat = 2131493211;
		public final static int ssdk_wechat_client_inavailable = 2131493212;
		public final static int ssdk_wechatfavorite = 2131493213;
		public final static int ssdk_wechatmoments = 2131493214;
		public final static int ssdk_weibo_oauth_regiseter = 2131493215;
		public final static int ssdk_weibo_upload_content = 2131493216;
		public final static int ssdk_wework = 2131493217;
		public final static int ssdk_whatsapp = 2131493218;
		public final static int ssdk_whatsapp_client_inavailable = 2131493219;
		public final static int ssdk_xmaccount = 2131493220;
		public final static int ssdk_yixin = 2131493221;
		public final static int ssdk_yixin_client_inavailable = 2131493222;
		public final static int ssdk_yixinmoments = 2131493223;
		public final static int ssdk_youdao = 2131493224;
		public final static int ssdk_youtube = 2131493225;
	}

	public static final class layout {
		private layout() {
		}

		public static final int mob_authorize_dialog = 2131361942;
		public static final int test_activity;
		public static final int upush_bar_image_notification = 2131362114;
		public static final int upush_notification = 2131362115;

		static {
			test_activity = 2131362042;
		}
	}

	public static final class id {
		private id() {
		}

		public static final int location;
		public static final int mobcommon_authorize_dialog_accept_tv = 2131231017;
		public static final int mobcommon_authorize_dialog_content_tv = 2131231018;
		public static final int mobcommon_authorize_dialog_reject_tv = 2131231019;
		public static final int mobcommon_authorize_dialog_title_tv = 2131231020;
		public static final int notification_text = 2131231062;
		public static final int notification_title = 2131231063;
		public static final int notification_bar_image = 2131231057;
		public static final int notification_large_icon1 = 2131231058;
		public static final int notification_large_icon2 = 2131231059;
		public static final int qq;
		public static final int share;
		public static final int upush_notification1 = 2131231485;
		public static final int upush_notification2 = 2131231486;
		public final static int ssdk_sina_web_title_id = 2131231196;
		public final static int ssdk_sms_id_clCountry = 2131231197;
		public final static int ssdk_sms_id_et_put_identify = 2131231198;
		public final static int ssdk_sms_id_ivSearch = 2131231199;
		public final static int ssdk_sms_id_iv_clear = 2131231200;
		public final static int ssdk_sms_id_llSearch = 2131231201;
		public final static int ssdk_sms_id_llTitle = 2131231202;
		public final static int ssdk_sms_id_ll_back = 2131231203;
		public final static int ssdk_sms_id_tv_title = 2131231204;
		public static final int text;
		public static final int weixin;

		static {
			location = 2131230996;
			qq = 2131231104;
			share = 2131231177;
			text = 2131231250;
			weixin = 2131231501;
		}
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int retry_btn_default = 2131165818;
		public static final int mobcommon_authorize_bottom_left_round_btn = 2131165677;
		public static final int mobcommon_authorize_bottom_right_round_btn = 2131165678;
		public static final int mobcommon_authorize_dialog_bg = 2131165679;
		public static final int retry_btn_press = 2131165819;
		public static final int retry_btn_selector = 2131165820;
		public final static int ssdk_auth_title_back = 2131165900;
		public final static int ssdk_back_arr = 2131165901;
		public final static int ssdk_checkboxed = 2131165902;
		public final static int ssdk_country_back_arrow = 2131165903;
		public final static int ssdk_country_cl_divider = 2131165904;
		public final static int ssdk_country_clear_search = 2131165905;
		public final static int ssdk_country_search_icon = 2131165906;
		public final static int ssdk_country_sharesdk_icon = 2131165907;
		public final static int ssdk_exception_icon = 2131165908;
		public final static int ssdk_identify_icon = 2131165909;
		public final static int ssdk_input_bg_focus = 2131165910;
		public final static int ssdk_left_back = 2131165911;
		public final static int ssdk_load_dot_white = 2131165912;
		public final static int ssdk_loading = 2131165913;
		public final static int ssdk_logo = 2131165914;
		public final static int ssdk_mobile_logo = 2131165915;
		public final static int ssdk_oks_classic_accountkit = 2131165916;
		public final static int ssdk_oks_classic_alipay = 2131165917;
		public final static int ssdk_oks_classic_alipaymoments = 2131165918;
		public final static int ssdk_oks_classic_bluetooth = 2131165919;
		public final static int ssdk_oks_classic_check_checked = 2131165920;
		public final static int ssdk_oks_classic_check_default = 2131165921;
		public final static int ssdk_oks_classic_cmcc = 2131165922;
		public final static int ssdk_oks_classic_dingding = 2131165923;
		public final static int ssdk_oks_classic_douban = 2131165924;
		public final static int ssdk_oks_classic_douyin = 2131165925;
		public final static int ssdk_oks_classic_dropbox = 2131165926;
		public final static int ssdk_oks_classic_email = 2131165927;
		public final static int ssdk_oks_classic_evernote = 2131165928;
		public final static int ssdk_oks_classic_facebook = 2131165929;
		public final static int ssdk_oks_classic_facebookmessenger = 2131165930;
		public final static int ssdk_oks_classic_flickr = 2131165931;
		public final static int ssdk_oks_classic_foursquare = 2131165932;
		public final static int ssdk_oks_classic_googleplus = 2131165933;
		public final static int ssdk_oks_classic_hwaccount = 2131165934;
		public final static int ssdk_oks_classic_instagram = 2131165935;
		public final static int ssdk_oks_classic_instapaper = 2131165936;
		public final static int ssdk_oks_classic_kaixin = 2131165937;
		public final static int ssdk_oks_classic_kakaostory = 2131165938;
		public final static int ssdk_oks_classic_kakaotalk = 2131165939;
		public final static int ssdk_oks_classic_kuaishou = 2131165940;
		public final static int ssdk_oks_classic_laiwang = 2131165941;
		public final static int ssdk_oks_classic_laiwangmoments = 2131165942;
		public final static int ssdk_oks_classic_line = 2131165943;
		public final static int ssdk_oks_classic_linkedin = 2131165944;
		public final static int ssdk_oks_classic_littleredbook = 2131165945;
		public final static int ssdk_oks_classic_meipai = 2131165946;
		public final static int ssdk_oks_classic_mingdao = 2131165947;
		public final static int ssdk_oks_classic_oasis = 2131165948;
		public final static int ssdk_oks_classic_pinterest = 2131165949;
		public final static int ssdk_oks_classic_platform_cell_back = 2131165950;
		public final static int ssdk_oks_classic_platfrom_cell_back_nor = 2131165951;
		public final static int ssdk_oks_classic_platfrom_cell_back_sel = 2131165952;
		public final static int ssdk_oks_classic_pocket = 2131165953;
		public final static int ssdk_oks_classic_progressbar = 2131165954;
		public final static int ssdk_oks_classic_qq = 2131165955;
		public final static int ssdk_oks_classic_qzone = 2131165956;
		public final static int ssdk_oks_classic_reddit = 2131165957;
		public final static int ssdk_oks_classic_renren = 2131165958;
		public final static int ssdk_oks_classic_shortmessage = 2131165959;
		public final static int ssdk_oks_classic_sinaweibo = 2131165960;
		public final static int ssdk_oks_classic_snapchat = 2131165961;
		public final static int ssdk_oks_classic_telecom = 2131165962;
		public final static int ssdk_oks_classic_telegram = 2131165963;
		public final static int ssdk_oks_classic_tencentweibo = 2131165964;
		public final static int ssdk_oks_classic_tiktok = 2131165965;
		public final static int ssdk_oks_classic_tumblr = 2131165966;
		public final static int ssdk_oks_classic_twitter = 2131165967;
		public final static int ssdk_oks_classic_vkontakte = 2131165968;
		public final static int ssdk_oks_classic_watermelonvideo = 2131165969;
		public final static int ssdk_oks_classic_wechat = 2131165970;
		public final static int ssdk_oks_classic_wechatfavorite = 2131165971;
		public final static int ssdk_oks_classic_wechatmoments = 2131165972;
		public final static int ssdk_oks_classic_wework = 2131165973;
		public final static int ssdk_oks_classic_whatsapp = 2131165974;
		public final static int ssdk_oks_classic_xmaccount = 2131165975;
		public final static int ssdk_oks_classic_yixin = 2131165976;
		public final static int ssdk_oks_classic_yixinmoments = 2131165977;
		public final static int ssdk_oks_classic_youdao = 2131165978;
		public final static int ssdk_oks_classic_youtube = 2131165979;
		public final static int ssdk_oks_ptr_ptr = 2131165980;
		public final static int ssdk_title_div = 2131165981;
		public final static int ssdk_weibo_common_shadow_top = 2131165982;
		public final static int ssdk_weibo_empty_failed = 2131165983;
		public static final int weibosdk_common_shadow_top = 2131166199;
		public static final int weibosdk_empty_failed = 2131166200;
	}

	public static final class color {
		private color() {
		}

		public static final int color_primary = 2131034167;
		public static final int color_primary_dark = 2131034168;
	}

	public static final class array {
		private array() {
		}

		public static final int smssdk_country_group_a = 2130837507;
		public static final int smssdk_country_group_b = 2130837508;
		public static final int smssdk_country_group_c = 2130837509;
		public static final int smssdk_country_group_d = 2130837510;
		public static final int smssdk_country_group_e = 2130837511;
		public static final int smssdk_country_group_f = 2130837512;
		public static final int smssdk_country_group_g = 2130837513;
		public static final int smssdk_country_group_h = 2130837514;
		public static final int smssdk_country_group_i = 2130837515;
		public static final int smssdk_country_group_j = 2130837516;
		public static final int smssdk_country_group_k = 2130837517;
		public static final int smssdk_country_group_l = 2130837518;
		public static final int smssdk_country_group_m = 2130837519;
		public static final int smssdk_country_group_n = 2130837520;
		public static final int smssdk_country_group_o = 2130837521;
		public static final int smssdk_country_group_p = 2130837522;
		public static final int smssdk_country_group_q = 2130837523;
		public static final int smssdk_country_group_r = 2130837524;
		public static final int smssdk_country_group_s = 2130837525;
		public static final int smssdk_country_group_t = 2130837526;
		public static final int smssdk_country_group_u = 2130837527;
		public static final int smssdk_country_group_v = 2130837528;
		public static final int smssdk_country_group_w = 2130837529;
		public static final int smssdk_country_group_x = 2130837530;
		public static final int smssdk_country_group_y = 2130837531;
		public static final int smssdk_country_group_z = 2130837532;
	}
}
