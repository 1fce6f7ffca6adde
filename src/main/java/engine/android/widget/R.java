package engine.android.widget;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int HistogramChartView = 2130903040;
        public static final int LetterBar = 2130903041;
        public static final int chartColor = 2130903112;
        public static final int chartWidth = 2130903113;
        public static final int count = 2130903141;
        public static final int horizontalSpacing = 2130903187;
        public static final int layout = 2130903198;
        public static final int maxDegree = 2130903228;
        public static final int maxZoom = 2130903229;
        public static final int mode = 2130903231;
        public static final int numColumns = 2130903236;
        public static final int showSize = 2130903320;
        public static final int style = 2130903332;
        public static final int verticalSpacing = 2130903385;
    }

    public static final class color {
        private color() {
        }

        public static final int btn_sms = 2131034158;
        public static final int checkable_item_checked = 2131034162;
        public static final int choose_button = 2131034163;
        public static final int title_bar_bg = 2131034249;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int btn_sms = 2131165311;
        public static final int btn_sms_disabled = 2131165312;
        public static final int btn_sms_normal = 2131165313;
        public static final int checkable_item = 2131165329;
        public static final int choose_button_negative = 2131165331;
        public static final int choose_button_negative_checked_off = 2131165332;
        public static final int choose_button_negative_checked_on = 2131165333;
        public static final int choose_button_neutral = 2131165334;
        public static final int choose_button_neutral_checked_off = 2131165335;
        public static final int choose_button_neutral_checked_on = 2131165336;
        public static final int choose_button_positive = 2131165337;
        public static final int choose_button_positive_checked_off = 2131165338;
        public static final int choose_button_positive_checked_on = 2131165339;
        public static final int conversation_bar_bg = 2131165343;
        public static final int conversation_emotion = 2131165344;
        public static final int conversation_emotion_normal = 2131165345;
        public static final int conversation_emotion_pressed = 2131165346;
        public static final int conversation_keyboard = 2131165347;
        public static final int conversation_keyboard_normal = 2131165348;
        public static final int conversation_keyboard_pressed = 2131165349;
        public static final int conversation_more = 2131165350;
        public static final int conversation_more_normal = 2131165351;
        public static final int conversation_more_pressed = 2131165352;
        public static final int conversation_voice = 2131165364;
        public static final int conversation_voice_normal = 2131165365;
        public static final int conversation_voice_pressed = 2131165366;
        public static final int emotion_box_item_bg = 2131165401;
        public static final int game_navigation_up = 2131165442;
        public static final int input_clear = 2131165529;
        public static final int input_clear_normal = 2131165530;
        public static final int input_clear_pressed = 2131165531;
        public static final int navigation_up = 2131165688;
        public static final int navigation_up_normal = 2131165689;
        public static final int navigation_up_pressed = 2131165690;
        public static final int numeric_decrement = 2131165703;
        public static final int numeric_increment = 2131165704;
        public static final int page_indicator_item = 2131165705;
        public static final int page_indicator_item_checked = 2131165706;
        public static final int page_indicator_item_normal = 2131165707;
        public static final int password_eye = 2131165708;
        public static final int password_eye_off = 2131165709;
        public static final int password_eye_on = 2131165710;
        public static final int password_input_bg = 2131165711;
        public static final int refresh_arrow = 2131165796;
        public static final int refresh_header_bg = 2131165797;
        public static final int search_box_bg = 2131165863;
        public static final int search_clear = 2131165864;
        public static final int search_clear_normal = 2131165865;
        public static final int search_clear_pressed = 2131165866;
        public static final int search_icon = 2131165867;
        public static final int search_voice = 2131165868;
        public static final int title_bar_bg = 2131166034;
        public static final int toggle_switcher_bg = 2131166035;
        public static final int toggle_switcher_frame = 2131166036;
        public static final int toggle_switcher_mask = 2131166037;
        public static final int toggle_switcher_thumb_normal = 2131166038;
        public static final int toggle_switcher_thumb_pressed = 2131166039;
        public static final int wheel_selection = 2131166201;
    }

    public static final class id {
        private id() {
        }

        public static final int actions = 2131230748;
        public static final int arrow = 2131230776;
        public static final int button_negative = 2131230816;
        public static final int button_positive = 2131230817;
        public static final int clear = 2131230836;
        public static final int content = 2131230842;
        public static final int decrement = 2131230861;
        public static final int emotion = 2131230871;
        public static final int eye = 2131230893;
        public static final int icon = 2131230932;
        public static final int increment = 2131230943;
        public static final int input = 2131230949;
        public static final int more = 2131231029;
        public static final int navigation_up = 2131231039;
        public static final int progress = 2131231092;
        public static final int record = 2131231117;
        public static final int search_clear = 2131231156;
        public static final int search_icon = 2131231163;
        public static final int search_text = 2131231168;
        public static final int search_voice = 2131231170;
        public static final int send = 2131231174;
        public static final int sms_code = 2131231188;
        public static final int text = 2131231250;
        public static final int title = 2131231271;
        public static final int voice = 2131231495;
    }

    public static final class layout {
        private layout() {
        }

        public static final int choose_button = 2131361843;
        public static final int choose_button_neutral = 2131361844;
        public static final int conversation_bar = 2131361846;
        public static final int emotion_box_item = 2131361856;
        public static final int input_box = 2131361911;
        public static final int numeric_input_box = 2131361966;
        public static final int page_indicator_item = 2131361968;
        public static final int password_input_box = 2131361970;
        public static final int refresh_footer = 2131361989;
        public static final int refresh_header = 2131361990;
        public static final int search_box = 2131362000;
        public static final int title_bar = 2131362046;
    }

    public static final class string {
        private string() {
        }

        public static final int refresh_completed = 2131493022;
        public static final int refresh_load = 2131493023;
        public static final int refresh_loading = 2131493024;
        public static final int refresh_no_more_data = 2131493025;
        public static final int refresh_progress = 2131493026;
        public static final int refresh_pull = 2131493027;
        public static final int refresh_release = 2131493028;
        public static final int search = 2131493040;
    }

    public static final class style {
        private style() {
        }

        public static final int LetterBar = 2131558571;
        public static final int choose_button_item = 2131558793;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FlowLayout = {
            16842927, 2130903187, 2130903236, 2130903385
        };
        public static final int FlowLayout_android_gravity = 0;
        public static final int FlowLayout_horizontalSpacing = 1;
        public static final int FlowLayout_numColumns = 2;
        public static final int FlowLayout_verticalSpacing = 3;

        public static final int[] HistogramChartView = {
            16842901, 16842904, 2130903112, 2130903113, 2130903231, 2130903320
        };
        public static final int HistogramChartView_android_textColor = 1;
        public static final int HistogramChartView_android_textSize = 0;
        public static final int HistogramChartView_chartColor = 2;
        public static final int HistogramChartView_chartWidth = 3;
        public static final int HistogramChartView_mode = 4;
        public static final int HistogramChartView_showSize = 5;

        public static final int[] LetterBar = {
            16842901, 16842904, 16842905, 16842964
        };
        public static final int LetterBar_android_background = 3;
        public static final int LetterBar_android_textColor = 1;
        public static final int LetterBar_android_textColorHighlight = 2;
        public static final int LetterBar_android_textSize = 0;

        public static final int[] MaxSizeLayout = {
            16843039, 16843040
        };
        public static final int MaxSizeLayout_android_maxHeight = 1;
        public static final int MaxSizeLayout_android_maxWidth = 0;

        public static final int[] MyGallery = {
            2130903228, 2130903229, 2130903332
        };
        public static final int MyGallery_maxDegree = 0;
        public static final int MyGallery_maxZoom = 1;
        public static final int MyGallery_style = 2;

        public static final int[] PageIndicator = {
            2130903141, 2130903198
        };
        public static final int PageIndicator_count = 0;
        public static final int PageIndicator_layout = 1;
    }
}
