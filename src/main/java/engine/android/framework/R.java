package engine.android.framework;

public final class R {

    private R() {
    }

    public static final class style {

        public static final int LetterBar = 0x7f0d00ab;

        public static final int ListItem = 0x7f0d00ac;

        public static final int AppBaseTheme = 0x7f0d0007;

        public static final int AppTheme = 0x7f0d0008;

        public static final int AppTheme_NoTitleBar = 0x7f0d0009;

        public static final int AppTheme_NoTitleBar_Fullscreen = 0x7f0d000a;

        public static final int Widget_Button = 0x7f0d017f;

        public static final int Widget_Button_Yellow = 0x7f0d0180;

        public static final int Widget_ListView = 0x7f0d0183;

        public static final int choose_button_item = 0x7f0d0189;

        public static final int Animation_Dialog_Bottom = 0x7f0d0005;

        public static final int Animation_Dialog_Popup = 0x7f0d0006;

        public static final int Theme_Dialog = 0x7f0d0131;

        private style() {
        }
    }

    public static final class string {

        public static final int connection_status_disconnected = 0x7f0c005e;

        public static final int connection_status_error = 0x7f0c005f;

        public static final int connection_status_fail = 0x7f0c0060;

        public static final int connection_status_timeout = 0x7f0c0061;

        public static final int Save = 0x7f0c0001;

        public static final int Loading___ = 0x7f0c0000;

        public static final int date_picker_title = 0x7f0c0064;

        public static final int dialog_error_title = 0x7f0c0067;

        public static final int get_sms_code = 0x7f0c007c;

        public static final int get_sms_code_timer = 0x7f0c007d;

        public static final int refresh_completed = 0x7f0c009e;

        public static final int refresh_load = 0x7f0c009f;

        public static final int refresh_loading = 0x7f0c00a0;

        public static final int refresh_no_more_data = 0x7f0c00a1;

        public static final int refresh_progress = 0x7f0c00a2;

        public static final int refresh_pull = 0x7f0c00a3;

        public static final int refresh_release = 0x7f0c00a4;

        public static final int region_selected = 0x7f0c00a5;

        public static final int region_title = 0x7f0c00a6;

        public static final int search = 0x7f0c00b0;

        public static final int tip_no_connection = 0x7f0c016e;

        private string() {
        }
    }

    public static final class color {

        public static final int btn_sms = 0x7f05002e;

        public static final int checkable_item_checked = 0x7f050032;

        public static final int choose_button = 0x7f050033;

        public static final int divider_category = 0x7f05003e;

        public static final int divider_horizontal = 0x7f05003f;

        public static final int list_selector_background_normal = 0x7f050051;

        public static final int list_selector_background_pressed = 0x7f050052;

        public static final int textColorCategory = 0x7f050085;

        public static final int textColorPrimary = 0x7f050086;

        public static final int textColorSecondary = 0x7f050087;

        public static final int title_bar_action = 0x7f050088;

        public static final int title_bar_bg = 0x7f050089;

        public static final int windowBackground = 0x7f0500c9;

        private color() {
        }
    }

    public static final class dimen {

        public static final int activity_horizontal_margin = 0x7f06004a;

        public static final int avatar_size = 0x7f06004b;

        public static final int divider_category_height = 0x7f060053;

        public static final int status_bar_height = 0x7f060071;

        private dimen() {
        }
    }

    public static final class id {

        public static final int actions = 0x7f08001c;

        public static final int arrow = 0x7f080038;

        public static final int button_negative = 0x7f080060;

        public static final int button_positive = 0x7f080061;

        public static final int clear = 0x7f080074;

        public static final int content = 0x7f08007a;

        public static final int day = 0x7f080089;

        public static final int decrement = 0x7f08008d;

        public static final int description = 0x7f080090;

        public static final int divider = 0x7f080094;

        public static final int emotion = 0x7f080097;

        public static final int empty_icon = 0x7f08009b;

        public static final int empty_text = 0x7f08009c;

        public static final int icon = 0x7f0800d4;

        public static final int input = 0x7f0800e5;

        public static final int listContainer = 0x7f08010c;

        public static final int message = 0x7f080126;

        public static final int month = 0x7f080134;

        public static final int name = 0x7f08013e;

        public static final int negative = 0x7f080140;

        public static final int number = 0x7f080158;

        public static final int positive = 0x7f080171;

        public static final int progressContainer = 0x7f080175;

        public static final int selected = 0x7f0801c5;

        public static final int single_pane_content = 0x7f0801d2;

        public static final int text = 0x7f080212;

        public static final int title = 0x7f080227;

        public static final int view_tag = 0x7f080306;

        public static final int year = 0x7f080318;

        public static final int navigation_up = 0x7f08013f;

        public static final int more = 0x7f080135;

        public static final int eye = 0x7f0800ad;

        public static final int record = 0x7f08018d;

        public static final int increment = 0x7f0800df;

        public static final int note = 0x7f08014d;

        public static final int search_box = 0x7f0801b2;

        public static final int search_icon = 0x7f0801bb;

        public static final int search_clear = 0x7f0801b4;

        public static final int search_text = 0x7f0801c0;

        public static final int search_voice = 0x7f0801c2;

        public static final int voice = 0x7f080307;

        public static final int sms_code = 0x7f0801d4;

        public static final int progress = 0x7f080174;

        public static final int subject = 0x7f0801fb;

        public static final int send = 0x7f0801c6;

        private id() {
        }
    }

    public static final class layout {

        public static final int list_content = 0x7f0a007d;

        public static final int date_picker_dialog = 0x7f0a003d;

        public static final int option_dialog_item = 0x7f0a00af;

        public static final int message_dialog = 0x7f0a0090;

        public static final int base_list_item_1 = 0x7f0a0023;

        public static final int page_indicator_item = 0x7f0a00b0;

        public static final int title_bar = 0x7f0a00fe;

        public static final int region_item = 0x7f0a00c9;

        public static final int search_box = 0x7f0a00d0;

        public static final int search_container = 0x7f0a00d1;

        public static final int conversation_bar = 0x7f0a0036;

        public static final int input_box = 0x7f0a0077;

        public static final int numeric_input_box = 0x7f0a00ae;

        public static final int choose_button = 0x7f0a0033;

        public static final int refresh_footer = 0x7f0a00c5;

        public static final int refresh_header = 0x7f0a00c6;

        public static final int text_edit_fragment = 0x7f0a00fb;

        public static final int tip_no_connection = 0x7f0a00fc;

        public static final int base_info_item = 0x7f0a0021;

        public static final int base_list_category = 0x7f0a0022;

        public static final int base_list_item_2 = 0x7f0a0024;

        public static final int choose_button_neutral = 0x7f0a0034;

        public static final int game_title_bar = 0x7f0a005c;

        public static final int password_input_box = 0x7f0a00b2;

        public static final int emotion_box_item = 0x7f0a0040;

        private layout() {
        }
    }

    public static final class drawable {

        public static final int arrow_right = 0x7f070060;

        public static final int wheel_selection = 0x7f0703f9;

        public static final int add_image = 0x7f070058;

        public static final int btn_default = 0x7f07007e;

        public static final int btn_sms = 0x7f07007f;

        public static final int btn_yellow = 0x7f070082;

        public static final int arrow_right_normal = 0x7f070061;

        public static final int arrow_right_pressed = 0x7f070062;

        public static final int avatar_default = 0x7f070065;

        public static final int btn_sms_disabled = 0x7f070080;

        public static final int btn_sms_normal = 0x7f070081;

        public static final int avatar_bg_white = 0x7f070064;

        public static final int check_box = 0x7f07008e;

        public static final int check_box_checked = 0x7f07008f;

        public static final int check_box_normal = 0x7f070090;

        public static final int checkable_item = 0x7f070091;

        public static final int choose_button_negative = 0x7f070093;

        public static final int choose_button_negative_checked_off = 0x7f070094;

        public static final int choose_button_negative_checked_on = 0x7f070095;

        public static final int choose_button_neutral = 0x7f070096;

        public static final int choose_button_neutral_checked_off = 0x7f070097;

        public static final int choose_button_neutral_checked_on = 0x7f070098;

        public static final int choose_button_positive = 0x7f070099;

        public static final int choose_button_positive_checked_off = 0x7f07009a;

        public static final int choose_button_positive_checked_on = 0x7f07009b;

        public static final int conversation_bar_bg = 0x7f07009f;

        public static final int conversation_emotion = 0x7f0700a0;

        public static final int conversation_emotion_normal = 0x7f0700a1;

        public static final int conversation_emotion_pressed = 0x7f0700a2;

        public static final int conversation_keyboard = 0x7f0700a3;

        public static final int conversation_keyboard_normal = 0x7f0700a4;

        public static final int conversation_keyboard_pressed = 0x7f0700a5;

        public static final int conversation_more = 0x7f0700a6;

        public static final int conversation_more_normal = 0x7f0700a7;

        public static final int conversation_more_pressed = 0x7f0700a8;

        public static final int date_picker_selector = 0x7f0700d4;

        public static final int date_picker_divider = 0x7f0700d3;

        public static final int dialog_bg = 0x7f0700d5;

        public static final int dialog_close = 0x7f0700d6;

        public static final int empty_icon = 0x7f0700e3;

        public static final int emotion_box_item_bg = 0x7f0700d9;

        public static final int letter_bar_search = 0x7f070171;

        public static final int navigation_up = 0x7f0701f8;

        public static final int conversation_voice = 0x7f0700b4;

        public static final int conversation_voice_normal = 0x7f0700b5;

        public static final int conversation_voice_pressed = 0x7f0700b6;

        public static final int group_indicator_expanded = 0x7f07013c;

        public static final int group_indicator_collapsed = 0x7f07013b;

        public static final int html_image_loading = 0x7f070149;

        public static final int icon_error = 0x7f07014b;

        public static final int input_clear = 0x7f070159;

        public static final int list_selector_background = 0x7f070181;

        public static final int my_dialog_bg = 0x7f0701f7;

        public static final int input_clear_normal = 0x7f07015a;

        public static final int input_clear_pressed = 0x7f07015b;

        public static final int game_title_bar_bg = 0x7f07011c;

        public static final int game_title_bg = 0x7f07011d;

        public static final int game_navigation_up = 0x7f070102;

        public static final int search_clear = 0x7f0702a8;

        public static final int search_clear_normal = 0x7f0702a9;

        public static final int search_clear_pressed = 0x7f0702aa;

        public static final int navigation_up_normal = 0x7f0701f9;

        public static final int navigation_up_pressed = 0x7f0701fa;

        public static final int numeric_increment = 0x7f070208;

        public static final int numeric_decrement = 0x7f070207;

        public static final int page_indicator_item = 0x7f070209;

        public static final int page_indicator_item_checked = 0x7f07020a;

        public static final int page_indicator_item_normal = 0x7f07020b;

        public static final int password_input_bg = 0x7f07020f;

        public static final int password_eye = 0x7f07020c;

        public static final int password_eye_off = 0x7f07020d;

        public static final int password_eye_on = 0x7f07020e;

        public static final int refresh_arrow = 0x7f070264;

        public static final int refresh_header_bg = 0x7f070265;

        public static final int region_item_bg = 0x7f070266;

        public static final int title_bar_bg = 0x7f070352;

        public static final int search_box_bg = 0x7f0702a7;

        public static final int search_icon = 0x7f0702ab;

        public static final int search_voice = 0x7f0702ac;

        public static final int toggle_switcher_bg = 0x7f070353;

        public static final int toggle_switcher_mask = 0x7f070355;

        public static final int toggle_switcher_frame = 0x7f070354;

        public static final int toggle_switcher_thumb_normal = 0x7f070356;

        public static final int toggle_switcher_thumb_pressed = 0x7f070357;

        private drawable() {
        }
    }

    public static final class attr {

        public static final int layout = 0x7f03009e;

        public static final int style = 0x7f030124;

        public static final int maxDegree = 0x7f0300bc;

        public static final int maxZoom = 0x7f0300bd;

        public static final int verticalSpacing = 0x7f030159;

        public static final int horizontalSpacing = 0x7f030093;

        public static final int numColumns = 0x7f0300c4;

        public static final int count = 0x7f030065;

        public static final int chartColor = 0x7f030048;

        public static final int chartWidth = 0x7f030049;

        public static final int LetterBar = 0x7f030001;

        public static final int HistogramChartView = 0x7f030000;

        public static final int showSize = 0x7f030118;

        public static final int mode = 0x7f0300bf;

        private attr() {
        }
    }

    public static final class styleable {

        public static final int HistogramChartView_android_textSize = 0;

        public static final int HistogramChartView_android_textColor = 1;

        public static final int HistogramChartView_chartColor = 2;

        public static final int HistogramChartView_chartWidth = 3;

        public static final int HistogramChartView_showSize = 5;

        public static final int HistogramChartView_mode = 4;

        public static final int LetterBar_android_background = 3;

        public static final int LetterBar_android_textColorHighlight = 2;

        public static final int LetterBar_android_textColor = 1;

        public static final int LetterBar_android_textSize = 0;

        public static final int MaxSizeLayout_android_maxHeight = 1;

        public static final int MaxSizeLayout_android_maxWidth = 0;

        public static final int MyGallery_maxDegree = 0;

        public static final int MyGallery_maxZoom = 1;

        public static final int MyGallery_style = 2;

        public static final int PageIndicator_count = 0;

        public static final int PageIndicator_layout = 1;

        public static final int FlowLayout_android_gravity = 0;

        public static final int FlowLayout_horizontalSpacing = 1;

        public static final int FlowLayout_numColumns = 2;

        public static final int FlowLayout_verticalSpacing = 3;

        private styleable() {
        }

        public static final int[] HistogramChartView = {android.R.attr.textSize, android.R.attr.textColor, R.attr.chartColor, R.attr.chartWidth, R.attr.mode, R.attr.showSize};

        public static final int[] LetterBar = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.textColorHighlight, android.R.attr.background};

        public static final int[] MaxSizeLayout = {android.R.attr.maxWidth, android.R.attr.maxHeight};

        public static final int[] MyGallery = {R.attr.maxDegree, R.attr.maxZoom, R.attr.style};

        public static final int[] PageIndicator = {R.attr.count, R.attr.layout};

        public static final int[] FlowLayout = {android.R.attr.gravity, R.attr.horizontalSpacing, R.attr.numColumns, R.attr.verticalSpacing};
    }

    public static final class anim {

        public static final int rotate = 0x7f010011;

        public static final int popup = 0x7f010010;

        public static final int slide_down_in = 0x7f010012;

        public static final int slide_down_out = 0x7f010013;

        public static final int slide_left_in = 0x7f010014;

        public static final int slide_left_out = 0x7f010015;

        public static final int slide_right_in = 0x7f010016;

        public static final int slide_right_out = 0x7f010017;

        public static final int slide_up_in = 0x7f010018;

        public static final int slide_up_in_self = 0x7f010019;

        public static final int slide_up_out = 0x7f01001a;

        public static final int zoomin_in = 0x7f01001f;

        public static final int zoomin_out = 0x7f010020;

        public static final int zoomout_in = 0x7f010021;

        public static final int zoomout_out = 0x7f010022;

        private anim() {
        }
    }
}
