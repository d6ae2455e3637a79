package com.zalrilin.gamelib;

public final class R {

    public static final class anim {
        public static final int nuclear_loading = 2130968576;
    }

    public static final class attr {
        public static final int buttonBarButtonStyle = 2130772019;
        public static final int buttonBarStyle = 2130772018;
    }

    public static final class color {
        public static final int appBlack = 2131296295;
        public static final int appWhite = 2131296296;
        public static final int black_overlay = 2131296292;
        public static final int black_text = 2131296294;
        public static final int red_text = 2131296297;
        public static final int white_text = 2131296293;
    }

    public static final class drawable {
        public static final int assets_unzip_progressbar = 2130837504;
        public static final int bitmaps = 2130837508;
        public static final int btn_p = 2130837509;
        public static final int btn_s = 2130837510;
        public static final int movie_jump = 2130837584;
        public static final int movie_jump_p = 2130837585;
        public static final int moviejump = 2130837586;
        public static final int nuclear_loading_01 = 2130837587;
        public static final int nuclear_loading_02 = 2130837588;
        public static final int nuclear_loading_03 = 2130837589;
        public static final int nuclear_loading_04 = 2130837590;
        public static final int nuclear_loading_05 = 2130837591;
        public static final int nuclear_loading_06 = 2130837592;
        public static final int nuclear_loading_07 = 2130837593;
        public static final int push = 2130837596;
        public static final int third_back = 2130837603;
        public static final int third_dialog_xml_bg = 2130837604;
        public static final int third_doubanlogin = 2130837605;
        public static final int third_qq = 2130837606;
        public static final int third_qqlogin = 2130837607;
        public static final int third_qqlogin_press = 2130837608;
        public static final int third_renrenlogin = 2130837609;
        public static final int third_renrenlogin_press = 2130837610;
        public static final int third_taobaologin = 2130837611;
        public static final int third_weibologin = 2130837612;
        public static final int third_weibologin_press = 2130837613;
        public static final int thirdlogin_dialog_bg = 2130837614;
        public static final int thirdloginqq = 2130837615;
        public static final int thirdloginrenren = 2130837616;
        public static final int thirdloginweibo = 2130837617;
        public static final int title_bg = 2130837618;
        public static final int titlebt_bg = 2130837619;
        public static final int u_announcement = 2130837620;
        public static final int u_announcementb = 2130837621;
        public static final int u_announcementb_s = 2130837622;
        public static final int u_announcementb_xml = 2130837623;
    }

    public static final class dimen {
        public static final int doubansdk_dialog_bottom_margin = 2131361814;
        public static final int doubansdk_dialog_left_margin = 2131361811;
        public static final int doubansdk_dialog_right_margin = 2131361813;
        public static final int doubansdk_dialog_top_margin = 2131361812;
    }

    public static final class id {
        public static final int GameApp_Cocos2dxEditText = 2131099689;
        public static final int GameApp_Cocos2dxGLSurfaceView = 2131099690;
        public static final int GameApp_LogoRelativeLayout = 2131099691;
        public static final int GameApp_WaitingFrameLayout = 2131099695;
        public static final int RelativeLayout1 = 2131099791;
        public static final int WaitingLayout1 = 2131099854;
        public static final int announce_btnok = 2131099703;
        public static final int announce_dialogrl = 2131099701;
        public static final int announce_webrl = 2131099702;
        public static final int announce_webview = 2131099704;
        public static final int app_logo = 2131099744;
        public static final int app_logo_province = 2131099745;
        public static final int app_name = 2131099746;
        public static final int app_name_title = 2131099743;
        public static final int app_need_size = 2131099749;
        public static final int app_progress = 2131099750;
        public static final int app_size = 2131099748;
        public static final int app_version = 2131099747;
        public static final int assetsUnzipProgress = 2131099795;
        public static final int assets_unzip_textView = 2131099794;
        public static final int autoLogin = 2131099841;
        public static final int buttonstopmovie = 2131099699;
        public static final int click_down = 2131099762;
        public static final int click_down_img = 2131099763;
        public static final int click_upload = 2131099751;
        public static final int close = 2131099790;
        public static final int container = 2131099700;
        public static final int down_click_linearLayout = 2131099757;
        public static final int downlaod_progress_horizontal = 2131099825;
        public static final int download_app_name = 2131099823;
        public static final int download_app_version = 2131099824;
        public static final int download_icon = 2131099705;
        public static final int download_layout = 2131099819;
        public static final int download_name = 2131099706;
        public static final int editpuid = 2131099833;
        public static final int feedback_webrl = 2131099724;
        public static final int firstlogo = 2131099845;
        public static final int game_activity_logo = 2131099692;
        public static final int image = 2131099739;
        public static final int imageButtondouban = 2131099849;
        public static final int imageButtonqq = 2131099846;
        public static final int imageButtonrenren = 2131099848;
        public static final int imageButtontaobao = 2131099850;
        public static final int imageButtonweibo = 2131099847;
        public static final int imageView_logo = 2131099792;
        public static final int loading_game_textView = 2131099694;
        public static final int loading_game_textView1 = 2131099693;
        public static final int loginInfo = 2131099836;
        public static final int loginSet = 2131099839;
        public static final int login_bt = 2131099842;
        public static final int login_regeit = 2131099843;
        public static final int m_background = 2131099742;
        public static final int manage_app = 2131099759;
        public static final int maybe = 2131099764;
        public static final int maybe_list = 2131099765;
        public static final int next_time = 2131099761;
        public static final int notification_background = 2131099805;
        public static final int notification_diffsize = 2131099816;
        public static final int notification_fullsize = 2131099815;
        public static final int notification_icon = 2131099807;
        public static final int notification_layout = 2131099806;
        public static final int notification_name = 2131099809;
        public static final int notification_right = 2131099810;
        public static final int notification_right_left = 2131099811;
        public static final int notification_right_top_left = 2131099812;
        public static final int notification_right_under_left = 2131099814;
        public static final int notification_title = 2131099808;
        public static final int notification_update_icon = 2131099817;
        public static final int notification_update_text = 2131099818;
        public static final int notification_version = 2131099813;
        public static final int other_operation = 2131099758;
        public static final int password = 2131099838;
        public static final int progressBar1 = 2131099797;
        public static final int puidlogin = 2131099834;
        public static final int rec_install1 = 2131099768;
        public static final int rec_install2 = 2131099774;
        public static final int rec_install3 = 2131099780;
        public static final int rec_install4 = 2131099786;
        public static final int recommend1 = 2131099771;
        public static final int recommend2 = 2131099777;
        public static final int recommend3 = 2131099783;
        public static final int recommend4 = 2131099789;
        public static final int recommend_lin1 = 2131099766;
        public static final int recommend_lin2 = 2131099772;
        public static final int recommend_lin3 = 2131099778;
        public static final int recommend_lin4 = 2131099784;
        public static final int recommend_logo1 = 2131099767;
        public static final int recommend_logo2 = 2131099773;
        public static final int recommend_logo3 = 2131099779;
        public static final int recommend_logo4 = 2131099785;
        public static final int recommend_pro1 = 2131099769;
        public static final int recommend_pro2 = 2131099775;
        public static final int recommend_pro3 = 2131099781;
        public static final int recommend_pro4 = 2131099787;
        public static final int regeit_cancel = 2131099853;
        public static final int rememberPassword = 2131099840;
        public static final int setup_app_name = 2131099827;
        public static final int setup_app_version = 2131099828;
        public static final int setup_icon = 2131099830;
        public static final int setup_layout = 2131099826;
        public static final int setup_message = 2131099829;
        public static final int setup_text = 2131099831;
        public static final int show = 2131099851;
        public static final int status = 2131099820;
        public static final int status1 = 2131099770;
        public static final int status2 = 2131099776;
        public static final int status3 = 2131099782;
        public static final int status4 = 2131099788;
        public static final int status_img = 2131099821;
        public static final int status_txt = 2131099822;
        public static final int submit_bt = 2131099852;
        public static final int surfaceView1 = 2131099796;
        public static final int textView1 = 2131099793;
        public static final int toptitle = 2131099720;
        public static final int txtlogin = 2131099844;
        public static final int u2_back = 2131099722;
        public static final int u2_title_bar_layout = 2131099721;
        public static final int update = 2131099753;
        public static final int update_msg = 2131099754;
        public static final int update_msg1 = 2131099755;
        public static final int update_msg2 = 2131099756;
        public static final int update_notification_progressbar = 2131099709;
        public static final int update_notification_progressblock = 2131099708;
        public static final int update_notification_progresstext = 2131099707;
        public static final int upload_status = 2131099752;
        public static final int username = 2131099837;
        public static final int waiting_progressBar = 2131099696;
        public static final int waiting_text = 2131099697;
        public static final int webView1 = 2131099725;
        public static final int webtitle = 2131099723;
        public static final int wifi_download = 2131099760;
        public static final int worldvideoview = 2131099698;
    }

    public static final class layout {
        public static final int activity_game = 2130903040;
        public static final int activity_main = 2130903041;
        public static final int announce_dialog = 2130903042;
        public static final int app_download_notification = 2130903043;
        public static final int feedback_dialog = 2130903049;
        public static final int increment_popup_dialog = 2130903052;
        public static final int logo_layout = 2130903053;
        public static final int notification = 2130903062;
        public static final int notification_inc = 2130903063;
        public static final int puidlogin = 2130903065;
        public static final int thirdlogin_dialog = 2130903068;
        public static final int thirdlogin_registe = 2130903069;
        public static final int waiting_layout = 2130903070;
    }

    public static final class raw {
        public static final int bbsconfig = 2131034112;
        public static final int gamelogo = 2131034113;
        public static final int module = 2131034115;
    }

    public static final class string {
        public static final int app_dlg_externalstorage_nofreespace_msg = 2131165245;
        public static final int app_dlg_externalstorage_notok_msg = 2131165244;
        public static final int app_dlg_newwork_notok_msg = 2131165243;
        public static final int app_dlg_title = 2131165242;
        public static final int app_exit_msg = 2131165241;
        public static final int app_name = 2131165239;
        public static final int assets_unzip_msg = 2131165246;
        public static final int cancel = 2131165252;
        public static final int clear_the_resources = 2131165269;
        public static final int confirm = 2131165251;
        public static final int create_shortcut = 2131165262;
        public static final int download = 2131165255;
        public static final int download_fail = 2131165256;
        public static final int download_select = 2131165249;
        public static final int download_select_other = 2131165250;
        public static final int download_success = 2131165257;
        public static final int dummy_content = 2131165240;
        public static final int failed_tips_1008 = 2131165281;
        public static final int failed_tips_1009 = 2131165282;
        public static final int failed_tips_1010 = 2131165283;
        public static final int feedback = 2131165273;
        public static final int feedback_back = 2131165272;
        public static final int loader_notopen = 2131165254;
        public static final int loading = 2131165258;
        public static final int logining = 2131165270;
        public static final int no_voice_tips = 2131165275;
        public static final int not_login_google = 2131165280;
        public static final int please_wait = 2131165248;
        public static final int r2_as_dialog_cancel = 2131165279;
        public static final int r2_as_dialog_confirm = 2131165278;
        public static final int r2_as_dialog_create_account_hint = 2131165277;
        public static final int r2_as_dialog_switch_account_hint = 2131165276;
        public static final int screen_capture = 2131165259;
        public static final int screen_capture_again = 2131165260;
        public static final int service = 2131165271;
        public static final int share = 2131165253;
        public static final int starting_game = 2131165247;
        public static final int starting_game_one = 2131165263;
        public static final int starting_game_three = 2131165265;
        public static final int starting_game_two = 2131165264;
        public static final int unpack_the_resources_a = 2131165266;
        public static final int unpack_the_resources_b = 2131165267;
        public static final int unpack_the_resources_c = 2131165268;
        public static final int version_updates = 2131165261;
        public static final int voice_init = 2131165274;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230746;
        public static final int AppTheme = 2131230747;
        public static final int ButtonBar = 2131230749;
        public static final int ButtonBarButton = 2131230750;
        public static final int DialogActivity = 2131230752;
        public static final int FloatingWindowStyle = 2131230751;
        public static final int FullscreenActionBarStyle = 2131230756;
        public static final int FullscreenTheme = 2131230748;
        public static final int MyDialog = 2131230753;
        public static final int PuidDialog = 2131230754;
        public static final int Transparent = 2131230755;
    }

    public static final class styleable {
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
        public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
        public static final int[] ButtonBarContainerTheme = {2130772018, 2130772019};
    }
}
