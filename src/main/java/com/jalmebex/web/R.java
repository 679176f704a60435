package com.jalmebex.web;

public final class R {
    private R() {
    }

    public static final class color {
        public static int accent = 2131034137;
        public static int accent_dark = 2131034138;
        public static int accent_light = 2131034139;
        public static int background = 2131034144;
        public static int black = 2131034149;
        public static int blue_dark = 2131034150;
        public static int blue_primary = 2131034151;
        public static int button_disabled = 2131034158;
        public static int button_outline_stroke = 2131034161;
        public static int button_pressed = 2131034162;
        public static int card_background = 2131034165;
        public static int card_elevated = 2131034166;
        public static int chart_1 = 2131034171;
        public static int chart_2 = 2131034172;
        public static int chart_3 = 2131034173;
        public static int chart_4 = 2131034174;
        public static int chart_5 = 2131034175;
        public static int chart_6 = 2131034176;
        public static int checkin_accent = 2131034177;
        public static int checkin_primary = 2131034178;
        public static int checkin_secondary = 2131034179;
        public static int container_background = 2131034180;
        public static int divider = 2131034223;
        public static int divider_light = 2131034224;
        public static int error = 2131034225;
        public static int error_dark = 2131034228;
        public static int error_light = 2131034229;
        public static int focus_state = 2131034230;
        public static int gray_background = 2131034233;
        public static int gray_light = 2131034234;
        public static int hover_state = 2131034237;
        public static int icon_active = 2131034238;
        public static int icon_disabled = 2131034239;
        public static int icon_inactive = 2131034240;
        public static int icon_on_primary = 2131034241;
        public static int icon_on_secondary = 2131034242;
        public static int info = 2131034243;
        public static int nav_active = 2131034895;
        public static int nav_inactive = 2131034896;
        public static int on_accent = 2131034899;
        public static int on_background = 2131034900;
        public static int on_error = 2131034901;
        public static int on_primary = 2131034902;
        public static int on_secondary = 2131034903;
        public static int on_surface = 2131034904;
        public static int overlay = 2131034905;
        public static int pressed_state = 2131034906;
        public static int primary_dark = 2131034907;
        public static int primary_light = 2131034910;
        public static int progress_background = 2131034917;
        public static int progress_primary = 2131034918;
        public static int progress_secondary = 2131034919;
        public static int purple_200 = 2131034920;
        public static int purple_500 = 2131034921;
        public static int purple_700 = 2131034922;
        public static int reward_bronze = 2131034923;
        public static int reward_gold = 2131034924;
        public static int reward_silver = 2131034925;
        public static int secondary = 2131034928;
        public static int secondary_dark = 2131034929;
        public static int secondary_light = 2131034930;
        public static int secondary_variant = 2131034935;
        public static int selected_state = 2131034936;
        public static int shadow = 2131034937;
        public static int success = 2131034938;
        public static int surface = 2131034939;
        public static int surface_variant = 2131034940;
        public static int tab_selected = 2131034947;
        public static int tab_unselected = 2131034948;
        public static int teal_200 = 2131034949;
        public static int teal_700 = 2131034950;
        public static int text_disabled = 2131034951;
        public static int text_hint = 2131034952;
        public static int text_input_hint = 2131034953;
        public static int text_input_stroke = 2131034954;
        public static int text_primary = 2131034955;
        public static int text_secondary = 2131034956;
        public static int transparent = 2131034959;
        public static int transparent_black_10 = 2131034960;
        public static int transparent_black_20 = 2131034961;
        public static int transparent_black_50 = 2131034962;
        public static int transparent_primary_10 = 2131034963;
        public static int transparent_primary_20 = 2131034964;
        public static int transparent_white_10 = 2131034965;
        public static int warning = 2131034966;
        public static int white = 2131034967;

        private color() {
        }
    }

    public static final class drawable {
        public static int background_checkin_days = 2131165305;
        public static int background_reward_item = 2131165306;
        public static int button_checkin = 2131165315;
        public static int button_outline = 2131165316;
        public static int button_primary = 2131165317;
        public static int button_retry_background = 2131165318;
        public static int button_retry_ripple = 2131165319;
        public static int ic_about = 2131165325;
        public static int ic_apply = 2131165326;
        public static int ic_checkin = 2131165334;
        public static int ic_checkin_big = 2131165335;
        public static int ic_clear_cache = 2131165337;
        public static int ic_coin = 2131165339;
        public static int ic_contact = 2131165340;
        public static int ic_discount = 2131165341;
        public static int ic_exit = 2131165342;
        public static int ic_expo = 2131165343;
        public static int ic_feedback = 2131165344;
        public static int ic_guide = 2131165345;
        public static int ic_home = 2131165346;
        public static int ic_login = 2131165348;
        public static int ic_more_vert = 2131165352;
        public static int ic_no_connection = 2131165357;
        public static int ic_no_network = 2131165358;
        public static int ic_phone = 2131165359;
        public static int ic_profile = 2131165360;
        public static int ic_qq = 2131165361;
        public static int ic_share = 2131165363;
        public static int ic_update = 2131165364;
        public static int ic_wechat = 2131165365;
        public static int popup_background = 2131165438;
        public static int popup_item_background = 2131165439;
        public static int selectable_item_background_borderless = 2131165440;
        public static int skip_button_bg = 2131165441;
        public static int splash_ad = 2131165442;
        public static int splash_background = 2131165443;

        private drawable() {
        }
    }

    public static final class id {
        public static int adContainer = 2131230790;
        public static int adImage = 2131230791;
        public static int bottomNavigation = 2131230816;
        public static int btn_checkin = 2131230821;
        public static int btn_login = 2131230822;
        public static int btn_qq_login = 2131230823;
        public static int btn_register = 2131230824;
        public static int btn_wechat_login = 2131230825;
        public static int cb_remember = 2131230831;
        public static int countdownText = 2131230860;
        public static int errorContainer = 2131230909;
        public static int errorDescription = 2131230910;
        public static int errorIcon = 2131230911;
        public static int errorText = 2131230912;
        public static int errorTitle = 2131230913;
        public static int et_password = 2131230914;
        public static int et_username = 2131230915;
        public static int icon_apply = 2131230953;
        public static int icon_expo = 2131230954;
        public static int icon_guide = 2131230956;
        public static int icon_home = 2131230957;
        public static int loadingProgress = 2131230982;
        public static int menu_about = 2131231009;
        public static int menu_button = 2131231010;
        public static int menu_check_update = 2131231011;
        public static int menu_clear_cache = 2131231012;
        public static int menu_contact = 2131231013;
        public static int menu_daily_checkin = 2131231014;
        public static int menu_exit = 2131231015;
        public static int menu_feedback = 2131231016;
        public static int menu_login = 2131231017;
        public static int menu_profile = 2131231018;
        public static int menu_share = 2131231019;
        public static int nav_apply = 2131231054;
        public static int nav_expo = 2131231055;
        public static int nav_guide = 2131231056;
        public static int nav_home = 2131231057;
        public static int progressBar = 2131231111;
        public static int retryButton = 2131231118;
        public static int settingsButton = 2131231149;
        public static int skipButton = 2131231157;
        public static int text_apply = 2131231210;
        public static int text_expo = 2131231211;
        public static int text_guide = 2131231212;
        public static int text_home = 2131231213;
        public static int toolbar = 2131231228;
        public static int tv_checkin_days = 2131231240;
        public static int tv_checkin_hint = 2131231241;
        public static int tv_checkin_status = 2131231242;
        public static int tv_checkin_title = 2131231243;
        public static int webView = 2131231258;
        public static int webViewContainer = 2131231259;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int activity_no_network = 2131427357;
        public static int activity_splash = 2131427358;
        public static int activity_webview = 2131427359;
        public static int dialog_checkin = 2131427376;
        public static int dialog_login = 2131427377;

        private layout() {
        }
    }

    public static final class menu {
        public static int main_menu = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;
        public static int error_loading = 2131755057;
        public static int loading = 2131755064;
        public static int nav_apply = 2131755165;
        public static int nav_expo = 2131755166;
        public static int nav_guide = 2131755167;
        public static int nav_home = 2131755168;

        private string() {
        }
    }

    public static final class style {
        public static int PopupMenuItemTextAppearance = 2131820868;
        public static int PopupMenuStyle = 2131820869;
        public static int SplashTheme = 2131820949;
        public static int Theme_国际展览会 = 2131821172;
        public static int Widget_App_Button = 2131821287;
        public static int Widget_App_TextInputLayout = 2131821288;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int network_security_config = 2131951618;

        private xml() {
        }
    }
}
