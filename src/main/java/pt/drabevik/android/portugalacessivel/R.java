package pt.drabevik.android.portugalacessivel;

/**
 * Central repository for all resources used within the application.
 */
public final class R {

    public static final class string {

    		//General
    	public static final int app_version = 2131099783;
    	public static final int app_name = 2131099692;
    	public static final int package_name = 2131099705;

		public static final int xml_home_page = 2131099700;
		public static final int xml_contacts_page = 2131099701;
		public static final int html_home_page = 2131099702;
		public static final int html_error_page = 2131099703;
		public static final int xml_language_parameter = 2131099704;
		public static final int local_files_path = 2131099706;
		public static final int logo_content_description = 2131099707;
		public static final int map_view_content_description = 2131099708;
		public static final int side_menu_content_description = 2131099709;
		public static final int side_menu_icon_content_description = 2131099710;
		public static final int search_menu_icon_content_description = 2131099711;
		public static final int menu_contents = 2131099717;
		public static final int menu_location = 2131099718;
		public static final int menu_contacts = 2131099719;
		public static final int menu_qr_code = 2131099720;
		public static final int option1 = 2131099713;
		public static final int option2 = 2131099714;
		public static final int option3 = 2131099715;
		public static final int contacts_icon_content_description = 2131099712;
		public static final int first_run_offline = 2131099716;
		public static final int search_hint = 2131099721;
		public static final int search_no_results_title = 2131099722;
		public static final int search_no_results_message = 2131099723;
		public static final int search_unavailable_message = 2131099724;
		public static final int contact_view_detail = 2131099725;
		public static final int contact_call = 2131099726;
		public static final int contact_view_route = 2131099727;
		public static final int contact_send_email = 2131099728;
		public static final int map_selection_message = 2131099730;
		public static final int map_selection_title = 2131099729;
		public static final int map_selection_option_route_with_google_maps = 2131099732;
		public static final int map_selection_option_install_tmn_drive = 2131099731;
		public static final int survey_respond_title = 2131099733;
		public static final int survey_respond_yes = 2131099734;
		public static final int survey_respond_not_now = 2131099735;
		public static final int survey_respond_never_show_again = 2131099736;
		public static final int qr_code_reading_error = 2131099739;
		public static final int loadingTitle = 2131099746;
		public static final int loading = 2131099747;
		public static final int comment_submit_success = 2131099738;
		public static final int survey_submit_success = 2131099737;
		public static final int generic_yes = 2131099781;
		public static final int generic_no = 2131099782;
		public static final int leaveMessage = 2131099748;
		public static final int confirmExit = 2131099749;
		public static final int xml_load_error = 2131099750;
		public static final int qr_code_install_reader_title = 2131099751;
		public static final int qr_code_install_reader_message = 2131099752;
		public static final int qr_code_install_reader_yes = 2131099753;
		public static final int qr_code_install_reader_no = 2131099754;
		public static final int qr_code_open = 2131099755;
		public static final int qr_code_processing_in_progress = 2131099756;
		public static final int install_apk_info_title = 2131099757;
		public static final int install_apk_info_message = 2131099758;
		public static final int install_apk_info_neutral_button = 2131099759;
		public static final int downloading_content = 2131099776;
		public static final int location_gps_not_enabled = 2131099760;
		public static final int location_acquisition_in_progress = 2131099761;
		public static final int location_found = 2131099762;
		public static final int location_not_found = 2131099763;
		public static final int content_update = 2131099764;
		public static final int content_updating_in_background = 2131099765;
		public static final int content_no_update_needed = 2131099766;
		public static final int content_updating_success = 2131099767;
		public static final int settings_wif_fi = 2131099768;
		public static final int settings_wif_fi_dismiss = 2131099769;
		public static final int settings_gps = 2131099770;
		public static final int settings_gps_dismiss = 2131099771;
		public static final int sharevia = 2131099772;
		public static final int facebook_share_success = 2131099773;
		public static final int facebook_share_fail = 2131099774;
		public static final int share_unavailable = 2131099775;
		public static final int generic_dismiss = 2131099777;
		public static final int generic_get_to_know_more = 2131099779;
		public static final int generic_info = 2131099778;
		public static final int generic_close = 2131099780;
		public static final int unavailable_network_title = 2131099740;
		public static final int unavailable_network_generic_message = 2131099741;
		public static final int unavailable_network_map_message = 2131099742;
		public static final int unavailable_network_survey_message = 2131099745;
		public static final int unavailable_network_content_message = 2131099743;
		public static final int unavailable_network_content_update_message = 2131099744;

	public static final int facebook_app_id = 2131099691;
	public static final int google_maps_api_key = 2131099690;
	public static final int supportedPlatform = 2131099693;
	public static final int contacts_map_default_zoom = 2131099695;
	public static final int myplace_absolute_url = 2131099696;
	public static final int myplace_xml_absolute_url = 2131099697;
	public static final int myplace_splash_url = 2131099698;
	public static final int myplace_share_url = 2131099699;
	public static final int tmn_wallet_android_market_url = 2131099694;

	public static final int auth_client_availability_notification_title = 2131099662;
	public static final int auth_client_play_services_err_notification_msg = 2131099663;
	public static final int auth_client_requested_by_msg = 2131099664;
	public static final int common_google_play_services_install_title = 2131099648;
	public static final int common_google_play_services_install_text_phone = 2131099649;
	public static final int common_google_play_services_install_text_tablet = 2131099650;
	public static final int common_google_play_services_install_button = 2131099651;
	public static final int common_google_play_services_enable_title = 2131099652;
	public static final int common_google_play_services_enable_text = 2131099653;
	public static final int common_google_play_services_enable_button = 2131099654;
	public static final int common_google_play_services_update_title = 2131099655;
	public static final int common_google_play_services_update_text = 2131099656;
	public static final int common_google_play_services_unknown_issue = 2131099657;
	public static final int common_google_play_services_unsupported_title = 2131099658;
	public static final int common_google_play_services_unsupported_text = 2131099659;
	public static final int common_google_play_services_update_button = 2131099660;
	public static final int common_signin_button_text_long = 2131099661;

	public static final int com_facebook_dialogloginactivity_ok_button = 2131099665;
	public static final int com_facebook_loginview_log_out_button = 2131099666;
	public static final int com_facebook_loginview_log_in_button = 2131099667;
	public static final int com_facebook_loginview_logged_in_as = 2131099668;
	public static final int com_facebook_loginview_logged_in_using_facebook = 2131099669;
	public static final int com_facebook_loginview_log_out_action = 2131099670;
	public static final int com_facebook_loginview_cancel_action = 2131099671;
	public static final int com_facebook_logo_content_description = 2131099672;
	public static final int com_facebook_usersettingsfragment_log_in_button = 2131099673;
	public static final int com_facebook_usersettingsfragment_logged_in = 2131099674;
	public static final int com_facebook_usersettingsfragment_not_logged_in = 2131099675;
	public static final int com_facebook_placepicker_subtitle_format = 2131099676;
	public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131099677;
	public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131099678;
	public static final int com_facebook_picker_done_button_text = 2131099679;
	public static final int com_facebook_choose_friends = 2131099680;
	public static final int com_facebook_nearby = 2131099681;
	public static final int com_facebook_loading = 2131099682;
	public static final int com_facebook_internet_permission_error_title = 2131099683;
	public static final int com_facebook_internet_permission_error_message = 2131099684;
	public static final int com_facebook_requesterror_web_login = 2131099685;
	public static final int com_facebook_requesterror_relogin = 2131099686;
	public static final int com_facebook_requesterror_password_changed = 2131099687;
	public static final int com_facebook_requesterror_reconnect = 2131099688;
	public static final int com_facebook_requesterror_permissions = 2131099689;
}

    public static final class array {
		public static final int idiomas = 2131361793;
		public static final int browser = 2131361792;

    }

    public static final class attr {
		public static final int cameraBearing = 2130771969;
		public static final int cameraTargetLat = 2130771970;
		public static final int cameraTargetLng = 2130771971;
		public static final int cameraTilt = 2130771972;
		public static final int cameraZoom = 2130771973;
		public static final int uiCompass = 2130771974;
		public static final int uiRotateGestures = 2130771975;
		public static final int uiScrollGestures = 2130771976;
		public static final int uiTiltGestures = 2130771977;
		public static final int uiZoomControls = 2130771978;
		public static final int uiZoomGestures = 2130771979;
		public static final int useViewLifecycle = 2130771980;
		public static final int zOrderOnTop = 2130771981;
		public static final int mapType = 2130771968;
		public static final int show_pictures = 2130771982;
		public static final int extra_fields = 2130771983;
		public static final int show_title_bar = 2130771984;
		public static final int title_text = 2130771985;
		public static final int done_button_text = 2130771986;
		public static final int title_bar_background = 2130771987;
		public static final int done_button_background = 2130771988;
		public static final int multi_select = 2130771989;
		public static final int radius_in_meters = 2130771990;
		public static final int results_limit = 2130771991;
		public static final int search_text = 2130771992;
		public static final int show_search_box = 2130771993;
		public static final int confirm_logout = 2130771994;
		public static final int fetch_user_info = 2130771995;
		public static final int login_text = 2130771996;
		public static final int logout_text = 2130771997;
		public static final int preset_size = 2130771998;
		public static final int is_cropped = 2130771999;
		public static final int direction = 2130772000;
		public static final int handle = 2130772001;
		public static final int content = 2130772002;
		public static final int bottomOffset = 2130772003;
		public static final int topOffset = 2130772004;
		public static final int allowSingleTap = 2130772005;
		public static final int animateOnClick = 2130772006;
    }

    public static final class anim {
		public static final int popup_show = 2130968577;
		public static final int popup_hide = 2130968576;
	}

	public static final class drawable {
		public static final int zoom_center = 2130837550;
		public static final int zoom_center_small = 2130837551;
		public static final int zoom_out = 2130837554;
		public static final int zoom_out_small = 2130837555;
		public static final int zoom_in = 2130837552;
		public static final int zoom_in_small = 2130837553;
		public static final int warningdark = 2130837549;
		public static final int warning = 2130837548;
		public static final int toastborder = 2130837547;
		public static final int splashscreen = 2130837546;
		public static final int search = 2130837545;
		public static final int refresh = 2130837544;
		public static final int pattern1 = 2130837543;
		public static final int mainmenu_pt = 2130837542;
		public static final int mainmenu2_pt = 2130837540;
		public static final int mainmenu3_pt = 2130837541;
		public static final int loc_inicial = 2130837539;
		public static final int ic_launcher = 2130837537;
		public static final int drawer_pattern = 2130837536;

		public static final int appicon72 = 2130837504;
		public static final int com_facebook_button_check_off = 2130837506;
		public static final int com_facebook_close = 2130837511;
		public static final int com_facebook_list_divider = 2130837513;
		public static final int com_facebook_list_section_header_background = 2130837514;
		public static final int com_facebook_loginbutton_blue_focused = 2130837516;
		public static final int com_facebook_loginbutton_blue_pressed = 2130837518;
		public static final int com_facebook_loginbutton_silver = 2130837519;
		public static final int com_facebook_picker_list_selector = 2130837525;
		public static final int com_facebook_profile_picture_blank_square = 2130837532;
		public static final int com_facebook_usersettingsfragment_background_gradient = 2130837535;
		public static final int com_facebook_button_check = 2130837505;
		public static final int com_facebook_button_grey_focused = 2130837508;
		public static final int com_facebook_icon = 2130837512;
		public static final int com_facebook_loginbutton_blue = 2130837515;
		public static final int com_facebook_loginbutton_blue_normal = 2130837517;
		public static final int com_facebook_logo = 2130837520;
		public static final int com_facebook_picker_list_pressed = 2130837524;
		public static final int com_facebook_picker_top_button = 2130837528;
		public static final int com_facebook_profile_picture_blank_portrait = 2130837531;
		public static final int com_facebook_top_button = 2130837534;
		public static final int com_facebook_button_check_on = 2130837507;
		public static final int com_facebook_button_grey_normal = 2130837509;
		public static final int com_facebook_picker_item_background = 2130837521;
		public static final int com_facebook_place_default_icon = 2130837529;
		public static final int com_facebook_button_grey_pressed = 2130837510;
		public static final int com_facebook_picker_list_focused = 2130837522;
		public static final int com_facebook_picker_list_longpressed = 2130837523;
		public static final int com_facebook_picker_list_selector_disabled = 2130837527;
		public static final int com_facebook_picker_list_selector_background_transition = 2130837526;
		public static final int com_facebook_profile_default_icon = 2130837530;
		public static final int com_facebook_top_background = 2130837533;
		public static final int icon = 2130837538;
	}

    public static final class dimen {
    	public static final int com_facebook_loginview_padding_left = 2131230722;
    	public static final int com_facebook_loginview_padding_right = 2131230723;
		public static final int com_facebook_loginview_padding_top = 2131230724;
		public static final int com_facebook_loginview_padding_bottom = 2131230725;
		public static final int com_facebook_loginview_width = 2131230726;
		public static final int com_facebook_loginview_height = 2131230727;
		public static final int com_facebook_loginview_text_size = 2131230728;
		public static final int com_facebook_profilepictureview_preset_size_small = 2131230729;
		public static final int com_facebook_profilepictureview_preset_size_normal = 2131230730;
		public static final int com_facebook_profilepictureview_preset_size_large = 2131230731;

		public static final int contacts_map_margin = 2131230736;
		public static final int contacts_map_height = 2131230735;
		public static final int contacts_margin = 2131230737;
		public static final int texto = 2131230734;
		public static final int titulo = 2131230733;
		public static final int tituloPrincipal = 2131230732;
		public static final int com_facebook_usersettingsfragment_profile_picture_height = 2131230721;
		public static final int com_facebook_usersettingsfragment_profile_picture_width = 2131230720;
 	}

    public static final class color {
    	public static final int white_opaque = 2131165189;
    	public static final int pitch_black = 2131165190;
    	public static final int com_facebook_blue = 2131165184;
		public static final int com_facebook_loginview_text_color = 2131165188;
		public static final int com_facebook_usersettingsfragment_connected_shadow_color = 2131165186;
		public static final int com_facebook_usersettingsfragment_connected_text_color = 2131165185;
		public static final int com_facebook_usersettingsfragment_not_connected_text_color = 2131165187;
	}

    public static final class menu {
    	public static final int menu = 2131427328;
   }

    public static final class style {
    	public static final int CustomButton = 2131296261;
    	public static final int AnimationPopup = 2131296260;
    	public static final int NewDialog = 2131296259;
    	public static final int Dialog = 2131296258;
    	public static final int AppTheme = 2131296262;
    	public static final int Theme_NoBackground = 2131296263;
    	public static final int com_facebook_loginview_default_style = 2131296256;
    	public static final int com_facebook_loginview_silver_style = 2131296257;
    }

    public static final class layout {
    	public static final int home = 2130903059;
    	public static final int main = 2130903060;
    	public static final int map = 2130903061;
    	public static final int contacts = 2130903053;
    	public static final int overlay = 2130903063;
    	public static final int sidemenuheader = 2130903069;
    	public static final int contactsmenu = 2130903054;
    	public static final int sidemenuitem = 2130903070;
    	public static final int mapmenuitem = 2130903062;
    	public static final int contactsmenuitem = 2130903055;
    	public static final int contextmenu = 2130903056;
    	public static final int contextmenuitem = 2130903057;
    	public static final int searchmenu = 2130903065;
    	public static final int splash = 2130903071;
    	public static final int customtoast = 2130903058;
    	public static final int pen_content = 2130903064;
    	public static final int searchmenuitem = 2130903066;
    	public static final int sharemenu = 2130903067;
    	public static final int sharemenuitem = 2130903068;

    public static final int com_facebook_friendpickerfragment = 2130903040;
    public static final int com_facebook_placepickerfragment = 2130903050;
    public static final int com_facebook_login_activity_layout = 2130903041;
    public static final int com_facebook_picker_activity_circle_row = 2130903042;
    public static final int com_facebook_picker_checkbox = 2130903043;
    public static final int com_facebook_picker_image = 2130903044;
    public static final int com_facebook_picker_list_row = 2130903045;
    public static final int com_facebook_picker_list_section_header = 2130903046;
    public static final int com_facebook_picker_search_box = 2130903047;
    public static final int com_facebook_picker_title_bar = 2130903048;
    public static final int com_facebook_picker_title_bar_stub = 2130903049;
    public static final int com_facebook_placepickerfragment_list_row = 2130903051;
    public static final int com_facebook_usersettingsfragment = 2130903052;

  }

    public static final class id {
    	public static final int hybrid = 2131034116;
    	public static final int normal = 2131034113;
    	public static final int none = 2131034112;
    	public static final int satellite = 2131034114;
    	public static final int terrain = 2131034115;
    	public static final int large = 2131034118;
    	public static final int small = 2131034117;
    	public static final int rightToLeft = 2131034119;
    	public static final int bottomToTop = 2131034120;
    	public static final int topToBottom = 2131034122;
    	public static final int leftToRight = 2131034121;
    	public static final int RelativeLayout01 = 2131034170;
	    public static final int categoria = 2131034172;
	    public static final int detalhes = 2131034169;
	    public static final int contLayoutParent = 2131034150;
	    public static final int dataContainer = 2131034152;
	    public static final int mapContact = 2131034151;
	    public static final int contactDetails = 2131034153;
	    public static final int contacts1layout = 2131034154;
	    public static final int contacts2layout = 2131034160;
	    public static final int contacts3layout = 2131034163;
	    public static final int contacts4layout = 2131034166;
	    public static final int contactsIcon = 2131034173;
	    public static final int titlebar = 2131034148;
	    public static final int tvTit = 2131034149;
	    public static final int mainlayout = 2131034147;
	    public static final int tvTit1 = 2131034155;
	    public static final int tvMorada = 2131034156;
	    public static final int tvCodPost = 2131034157;
	    public static final int tvLoc = 2131034158;
	    public static final int tvTit2 = 2131034159;
	    public static final int lvContacts = 2131034171;
	    public static final int tvTelef = 2131034162;
	    public static final int tvTitTelef = 2131034161;
	    public static final int tvEmail = 2131034165;
	    public static final int tvTitEmail = 2131034164;
	    public static final int tvFax = 2131034168;
	    public static final int tvTitFax = 2131034167;
	    public static final int animation_layout_content = 2131034125;
	    public static final int contextmenu = 2131034176;
	    public static final int context_list = 2131034177;
	    public static final int imgIcon = 2131034178;
	    public static final int txtTitle = 2131034179;
	    public static final int text = 2131034181;
	    public static final int toast_layout_root = 2131034180;
	    public static final int animation_layout = 2131034183;
	    public static final int webview = 2131034182;
	    public static final int animation_layout_sidebar_left = 2131034123;
	    public static final int animation_layout_sidebar_right = 2131034124;
	    public static final int sidebar_list = 2131034184;
	    public static final int animation_header = 2131034185;
	    public static final int animation_content = 2131034190;
	    public static final int headerBackground = 2131034186;
	    public static final int searchHeaderField = 2131034212;
	    public static final int map = 2131034193;
	    public static final int mapContainer = 2131034192;
	    public static final int textView1 = 2131034204;
	    public static final int overlayImage = 2131034202;

	    public static final int content_button = 2131034187;
	    public static final int context_button = 2131034189;
	    public static final int searchItemIcon = 2131034213;
	    public static final int shareList = 2131034214;
	    public static final int searchField = 2131034215;

    	public static final int tv_status = 2131034219;
    	public static final int layout01 = 2131034210;
    	public static final int refresh = 2131034220;
    	public static final int pb_splash = 2131034218;
    	public static final int rl_splash = 2131034216;
    	public static final int splash = 2131034217;
    	public static final int MapTextView = 2131034195;
    	public static final int MapImageView = 2131034194;
    	public static final int content = 2131034191;
    	public static final int TextView01 = 2131034174;
		public static final int TextView02 = 2131034175;
		public static final int logoTopo = 2131034188;

		public static final int overlay_layout = 2131034196;
		public static final int overlay_context_button = 2131034201;
		public static final int overlay_logoTopo = 2131034200;
		public static final int overlay_content_button = 2131034199;
		public static final int overlay_headerBackground = 2131034198;
		public static final int overlay_header = 2131034197;
		public static final int nextbutton = 2131034203;
		public static final int textView2 = 2131034206;
		public static final int bar_size = 2131034205;
		public static final int textView3 = 2131034208;
		public static final int bar_blur = 2131034209;
		public static final int bar_alpha = 2131034207;
		public static final int button_close = 2131034211;

		public static final int com_facebook_picker_activity_circle = 2131034127;
		public static final int com_facebook_picker_list_view = 2131034126;
		public static final int com_facebook_login_activity_progress_bar = 2131034128;
		public static final int com_facebook_picker_row_activity_circle = 2131034129;
		public static final int com_facebook_picker_checkbox = 2131034130;
		public static final int com_facebook_picker_image = 2131034131;
		public static final int com_facebook_picker_title = 2131034133;
		public static final int com_facebook_picker_profile_pic_stub = 2131034132;
		public static final int com_facebook_picker_checkbox_stub = 2131034134;
		public static final int com_facebook_picker_list_section_header = 2131034135;
		public static final int com_facebook_picker_title_bar_stub = 2131034139;
		public static final int com_facebook_picker_divider = 2131034138;
		public static final int com_facebook_picker_done_button = 2131034137;
		public static final int com_facebook_picker_top_bar = 2131034136;
		public static final int com_facebook_picker_title_bar = 2131034140;
		public static final int com_facebook_placepickerfragment_search_box_stub = 2131034141;
		public static final int com_facebook_usersettingsfragment_profile_name = 2131034145;
		public static final int com_facebook_usersettingsfragment_logo_image = 2131034144;
		public static final int com_facebook_usersettingsfragment_login_button = 2131034146;
		public static final int picker_subtitle = 2131034143;
		public static final int search_box = 2131034142;
     }

    public static final class styleable {
    	public static final int MapAttrs_cameraBearing = 1;
    	public static final int MapAttrs_cameraTargetLat = 2;
    	public static final int MapAttrs_cameraTargetLng = 3;
    	public static final int MapAttrs_cameraTilt = 4;
    	public static final int MapAttrs_cameraZoom = 5;
    	public static final int MapAttrs_mapType = 0;
    	public static final int MapAttrs_uiCompass = 6;
    	public static final int MapAttrs_uiRotateGestures = 7;
    	public static final int MapAttrs_uiScrollGestures = 8;
    	public static final int MapAttrs_uiTiltGestures = 9;
    	public static final int MapAttrs_uiZoomControls = 10;
    	public static final int MapAttrs_uiZoomGestures = 11;
    	public static final int MapAttrs_useViewLifecycle = 12;
    	public static final int MapAttrs_zOrderOnTop = 13;
    	public static final int MultiDirectionSlidingDrawer_allowSingleTap = 5;
    	public static final int MultiDirectionSlidingDrawer_animateOnClick = 6;
    	public static final int MultiDirectionSlidingDrawer_bottomOffset = 3;
    	public static final int MultiDirectionSlidingDrawer_content = 2;
    	public static final int MultiDirectionSlidingDrawer_direction = 0;
    	public static final int MultiDirectionSlidingDrawer_handle = 1;
    	public static final int MultiDirectionSlidingDrawer_topOffset = 4;
    	public static final int com_facebook_friend_picker_fragment_multi_select = 0;
    	public static final int com_facebook_login_view_confirm_logout = 0;
    	public static final int com_facebook_login_view_fetch_user_info = 1;
    	public static final int com_facebook_login_view_login_text = 2;
    	public static final int com_facebook_login_view_logout_text = 3;
    	public static final int com_facebook_picker_fragment_done_button_background = 6;
    	public static final int com_facebook_picker_fragment_done_button_text = 4;
    	public static final int com_facebook_picker_fragment_extra_fields = 1;
    	public static final int com_facebook_picker_fragment_show_pictures = 0;
    	public static final int com_facebook_picker_fragment_show_title_bar = 2;
    	public static final int com_facebook_picker_fragment_title_bar_background = 5;
    	public static final int com_facebook_picker_fragment_title_text = 3;
    	public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
    	public static final int com_facebook_place_picker_fragment_results_limit = 1;
    	public static final int com_facebook_place_picker_fragment_search_text = 2;
    	public static final int com_facebook_place_picker_fragment_show_search_box = 3;
    	public static final int com_facebook_profile_picture_view_is_cropped = 1;
    	public static final int com_facebook_profile_picture_view_preset_size = 0;
    	public static final int[] MapAttrs = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973,
    			2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981};
    	public static final int[] MultiDirectionSlidingDrawer = {2130772000, 2130772001, 2130772002, 2130772003,
    			2130772004, 2130772005, 2130772006};
    	public static final int[] com_facebook_friend_picker_fragment = {2130771989};
    	public static final int[] com_facebook_login_view = {2130771994, 2130771995, 2130771996, 2130771997};
    	public static final int[] com_facebook_picker_fragment = {2130771982, 2130771983, 2130771984, 2130771985,
    			2130771986, 2130771987, 2130771988};
    	public static final int[] com_facebook_place_picker_fragment = {2130771990, 2130771991, 2130771992, 2130771993};
    	public static final int[] com_facebook_profile_picture_view = {2130771998, 2130771999};
    }
}
