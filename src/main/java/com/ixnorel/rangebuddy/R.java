package com.ixnorel.rangebuddy;

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static int clickUnits = 2130771968;
        public static int optionSwitch = 2130771969;
        public static int pref_example_list_titles = 2130771970;
        public static int pref_example_list_values = 2130771971;
        public static int pref_sync_frequency_titles = 2130771972;
        public static int pref_sync_frequency_values = 2130771973;
        public static int printPosition = 2130771974;
    }

    public static final class color {
        private color() {}

        public static int black = 2130968578;
        public static int blue = 2130968579;
        public static int buttonFont = 2130968584;
        public static int control_background = 2130968596;
        public static int deep_blue = 2130968597;
        public static int deep_purple = 2130968598;
        public static int green = 2130968599;
        public static int grey_font = 2130968600;
        public static int labelBg = 2130968601;
        public static int light_blue = 2130968602;
        public static int light_font = 2130968603;
        public static int light_purple = 2130968604;
        public static int picBackBg = 2130968608;
        public static int red = 2130968610;
        public static int text_shadow = 2130968612;
        public static int text_shadow_white = 2130968613;
        public static int toolBarBg = 2130968614;
        public static int transgray = 2130968615;
        public static int white = 2130968616;
        public static int yellow = 2130968617;
    }

    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin = 2131034112;
        public static int activity_vertical_margin = 2131034113;
        public static int buttonFontSize = 2131034116;
        public static int gridPadding = 2131034124;
    }

    public static final class drawable {
        private drawable() {}

        public static int back_icon_48 = 2131099650;
        public static int back_round_coner = 2131099651;
        public static int bullethole_icon = 2131099652;
        public static int bullets_icon = 2131099653;
        public static int button_background = 2131099654;
        public static int button_round = 2131099655;
        public static int camera_icon_64 = 2131099656;
        public static int capature_icon = 2131099657;
        public static int change_group_icon = 2131099658;
        public static int circular_progress_bar = 2131099659;
        public static int clear_icon = 2131099660;
        public static int cloud = 2131099661;
        public static int completed_icon = 2131099681;
        public static int custom_btn_beige = 2131099682;
        public static int delete_icon = 2131099683;
        public static int detail_icon = 2131099684;
        public static int disabled_icon = 2131099685;
        public static int edit_icon = 2131099686;
        public static int font_minus_icon = 2131099687;
        public static int font_plus_icon = 2131099688;
        public static int gear_icon = 2131099689;
        public static int goback_icon = 2131099690;
        public static int home_horizontal = 2131099693;
        public static int home_vertical = 2131099694;
        public static int ic_launcher = 2131099695;
        public static int icon_go_left = 2131099696;
        public static int icon_go_right = 2131099697;
        public static int info_icon = 2131099698;
        public static int input_box = 2131099699;
        public static int location_icon = 2131099700;
        public static int minus_icon = 2131099701;
        public static int minus_icon_32 = 2131099702;
        public static int minus_icon_48 = 2131099703;
        public static int new_group_icon = 2131099704;
        public static int notes_icon = 2131099705;
        public static int pictures_icon = 2131099718;
        public static int plus_icon = 2131099719;
        public static int plus_icon_32 = 2131099720;
        public static int plus_icon_48 = 2131099721;
        public static int preference_icon = 2131099722;
        public static int recycle_icon = 2131099723;
        public static int remove_icon = 2131099724;
        public static int rotate_icon = 2131099725;
        public static int rotate_right_icon = 2131099726;
        public static int round_inputbox = 2131099727;
        public static int ruler_icon = 2131099728;
        public static int savefile_icon = 2131099729;
        public static int screen_icon = 2131099730;
        public static int search_icon = 2131099731;
        public static int session_notes_icon = 2131099732;
        public static int settings_icon = 2131099733;
        public static int share_icon = 2131099734;
        public static int shutter_icon = 2131099735;
        public static int shutter_icon_48 = 2131099736;
        public static int square_icon = 2131099737;
        public static int square_icon_disabled = 2131099738;
        public static int target2_icon = 2131099739;
        public static int target_icon = 2131099740;
        public static int tips_icon = 2131099741;
        public static int trash_icon = 2131099742;
        public static int warning_icon = 2131099743;
    }

    public static final class id {
        private id() {}

        public static int action_account = 2131165218;
        public static int action_search = 2131165222;
        public static int action_selections = 2131165223;
        public static int action_settings = 2131165224;
        public static int adView = 2131165227;
        public static int addNewGroupBtn = 2131165228;
        public static int addSessionNotesBtn = 2131165229;
        public static int analysis_base_view = 2131165233;
        public static int analysis_preview = 2131165234;
        public static int btn_minus = 2131165244;
        public static int btn_plus = 2131165245;
        public static int buttonControlPanel = 2131165246;
        public static int buttonExport = 2131165247;
        public static int buttonImport = 2131165248;
        public static int buttonPanel1 = 2131165249;
        public static int buttonPanel2 = 2131165250;
        public static int button_add = 2131165251;
        public static int button_addtarget = 2131165252;
        public static int button_addweapon = 2131165253;
        public static int button_cancel = 2131165254;
        public static int button_capture = 2131165255;
        public static int button_decrease = 2131165256;
        public static int button_increase = 2131165257;
        public static int button_notes = 2131165258;
        public static int button_remove = 2131165259;
        public static int button_ruler = 2131165260;
        public static int camera_preview = 2131165261;
        public static int cancel_button = 2131165263;
        public static int closeWeaponBtn = 2131165270;
        public static int col_ammo = 2131165271;
        public static int col_date = 2131165272;
        public static int col_firearm = 2131165273;
        public static int col_title = 2131165274;
        public static int col_value = 2131165275;
        public static int completed_button = 2131165276;
        public static int container = 2131165277;
        public static int control = 2131165278;
        public static int delete_button = 2131165280;
        public static int detailRow = 2131165281;
        public static int detail_button = 2131165282;
        public static int dialogButtonCancel = 2131165283;
        public static int dialogButtonOK = 2131165284;
        public static int dialog_button_panel = 2131165286;
        public static int dialog_content_panel = 2131165287;
        public static int dialog_input_panel = 2131165288;
        public static int dialog_text = 2131165289;
        public static int downloadProgress = 2131165290;
        public static int editGroupNotes = 2131165291;
        public static int editReferenceSize = 2131165292;
        public static int editReferenceSizeLabel = 2131165293;
        public static int editServiceCode = 2131165294;
        public static int editUserName = 2131165295;
        public static int edit_button = 2131165296;
        public static int fixWeaponBtn = 2131165302;
        public static int fontLargeBtn = 2131165303;
        public static int fontSmallBtn = 2131165304;
        public static int groupBtn = 2131165306;
        public static int groupRow = 2131165307;
        public static int groupRows = 2131165308;
        public static int groupswictchlistview = 2131165309;
        public static int imageViewMain2 = 2131165313;
        public static int mainMenuList = 2131165321;
        public static int picture_capture = 2131165328;
        public static int preference_button2 = 2131165329;
        public static int progressBar = 2131165330;
        public static int radioButton1 = 2131165331;
        public static int radioButton2 = 2131165332;
        public static int radioButton3 = 2131165333;
        public static int radioButton4 = 2131165334;
        public static int radioButton5 = 2131165335;
        public static int radioButton6 = 2131165336;
        public static int radioButtonGroup1 = 2131165337;
        public static int rectile = 2131165338;
        public static int removeWeapon = 2131165339;
        public static int result_view = 2131165340;
        public static int retrieveCode = 2131165341;
        public static int rotate_button = 2131165345;
        public static int savefile_button = 2131165346;
        public static int setting_button = 2131165347;
        public static int share_button = 2131165348;
        public static int sideBtnsGroup = 2131165349;
        public static int swtchgroupBtn = 2131165353;
        public static int targetNameList = 2131165367;
        public static int textView0 = 2131165370;
        public static int textView1 = 2131165371;
        public static int textView2 = 2131165372;
        public static int texture = 2131165373;
        public static int uploadProgress = 2131165377;
        public static int weaponBtnsGroup = 2131165379;
        public static int weaponZoomOutBtn = 2131165380;
        public static int wepaonZoominBtn = 2131165381;
        public static int zoomBtnsGroup = 2131165383;
    }

    public static final class layout {
        private layout() {}

        public static int activity_analysis_portrait = 2131296256;
        public static int activity_camera = 2131296257;
        public static int activity_camera_portrait = 2131296258;
        public static int activity_data_transfer = 2131296259;
        public static int activity_main_portrait = 2131296260;
        public static int activity_view_detail_portrait = 2131296261;
        public static int activity_view_detail_result = 2131296262;
        public static int detail_row_layout = 2131296267;
        public static int dialog_account_layout = 2131296268;
        public static int dialog_confirm_layout = 2131296269;
        public static int dialog_notes_layout = 2131296270;
        public static int dialog_reference_size_layout = 2131296271;
        public static int dialog_select_image_size = 2131296272;
        public static int dialog_switch_group_layout = 2131296273;
        public static int fragment_camera2_basic = 2131296274;
        public static int main_menu_item = 2131296275;
        public static int notice_layout = 2131296276;
        public static int result_row_layout = 2131296292;
        public static int row_layout = 2131296293;
    }

    public static final class menu {
        private menu() {}

        public static int analysis = 2131361792;
        public static int camera = 2131361793;
        public static int cloud = 2131361794;
        public static int list_results = 2131361795;
        public static int main = 2131361796;
        public static int main_activity_actions = 2131361797;
        public static int pick_load = 2131361798;
        public static int selection = 2131361799;
        public static int view_detail_result = 2131361800;
    }

    public static final class string {
        private string() {}

        public static int action_account = 2131492864;
        public static int action_search = 2131492865;
        public static int action_selections = 2131492866;
        public static int action_settings = 2131492867;
        public static int app_name = 2131492869;
        public static int banner_ad_test_id = 2131492870;
        public static int banner_ad_unit_id = 2131492871;
        public static int btn_camera = 2131492872;
        public static int btn_cloud = 2131492873;
        public static int btn_firearms = 2131492874;
        public static int btn_handload = 2131492875;
        public static int btn_help = 2131492876;
        public static int btn_imagepicker = 2131492877;
        public static int btn_setsync = 2131492878;
        public static int btn_settings = 2131492879;
        public static int btn_startsync = 2131492880;
        public static int btn_viewResults = 2131492881;
        public static int button_camera = 2131492882;
        public static int button_send = 2131492883;
        public static int button_take_picture = 2131492884;
        public static int camera_error = 2131492885;
        public static int com_crashlytics_android_build_id = 2131492886;
        public static int default_web_client_id = 2131492906;
        public static int description_info = 2131492907;
        public static int edit_message = 2131492908;
        public static int firebase_database_url = 2131492912;
        public static int gcm_defaultSenderId = 2131492913;
        public static int google_api_key = 2131492914;
        public static int google_app_id = 2131492915;
        public static int google_crash_reporting_api_key = 2131492916;
        public static int google_storage_bucket = 2131492917;
        public static int hello_world = 2131492918;
        public static int intro_message = 2131492919;
        public static int label_ammo = 2131492920;
        public static int label_cancel = 2131492921;
        public static int label_diameter = 2131492922;
        public static int label_distance = 2131492923;
        public static int label_firearm = 2131492924;
        public static int label_firearmSelect = 2131492925;
        public static int label_inch = 2131492926;
        public static int label_location_print = 2131492927;
        public static int label_ok = 2131492928;
        public static int label_print_positon = 2131492929;
        public static int label_rangeName = 2131492930;
        public static int label_scope = 2131492931;
        public static int label_scopeAdjust = 2131492932;
        public static int label_serviceCode = 2131492933;
        public static int label_shooter = 2131492934;
        public static int label_temperature = 2131492935;
        public static int label_username = 2131492936;
        public static int label_wind = 2131492937;
        public static int label_yard = 2131492938;
        public static int picture = 2131492952;
        public static int pref_default_display_name = 2131492953;
        public static int pref_description_social_recommendations = 2131492954;
        public static int pref_header_data_sync = 2131492955;
        public static int pref_header_general = 2131492956;
        public static int pref_header_notifications = 2131492957;
        public static int pref_ringtone_silent = 2131492958;
        public static int pref_title_add_friends_to_messages = 2131492959;
        public static int pref_title_display_name = 2131492960;
        public static int pref_title_new_message_notifications = 2131492961;
        public static int pref_title_ringtone = 2131492962;
        public static int pref_title_social_recommendations = 2131492963;
        public static int pref_title_sync_frequency = 2131492964;
        public static int pref_title_system_sync_settings = 2131492965;
        public static int pref_title_vibrate = 2131492966;
        public static int project_id = 2131492967;
        public static int rangebuddy_name = 2131492968;
        public static int rangebuddypro_name = 2131492969;
        public static int request_permission = 2131492970;
        public static int title_activity_analysis = 2131492979;
        public static int title_activity_camera = 2131492980;
        public static int title_activity_cloud = 2131492981;
        public static int title_activity_display_message = 2131492982;
        public static int title_activity_firearmlist = 2131492983;
        public static int title_activity_list_results = 2131492984;
        public static int title_activity_main = 2131492985;
        public static int title_activity_pick_load = 2131492986;
        public static int title_activity_selection = 2131492987;
        public static int title_activity_settings = 2131492988;
        public static int title_activity_view_detail_result = 2131492989;
    }

    public static final class style {
        private style() {}

        public static int AppBaseTheme = 2131558400;
        public static int AppTheme = 2131558401;
        public static int CustomActionBarTheme = 2131558402;
        public static int MyActionBarTabs = 2131558403;
        public static int btnStyleBeige = 2131558418;
        public static int btnStyleBeigeLarge = 2131558419;
    }

    public static final class xml {
        private xml() {}

        public static int config = 2131689472;
        public static int paths = 2131689476;
        public static int pref_data_sync = 2131689477;
        public static int pref_general = 2131689478;
        public static int pref_headers = 2131689479;
        public static int pref_notification = 2131689480;
    }
}
