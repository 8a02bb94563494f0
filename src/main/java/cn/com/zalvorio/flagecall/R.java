package cn.com.zalvorio.flagecall;

public final class R {

    public static final class attr {
        public static final int backgroundColor = 2130771968;
        public static final int backgroundTransparent = 2130771970;
        public static final int textColor = 2130771969;
    }

    public static final class color {
        public static final int foreground_color = 2130968577;
        public static final int light_color = 2130968576;
        public static final int shared_text_color = 2130968578;
        public static final int solid_blue = 2130968580;
        public static final int solid_green = 2130968581;
        public static final int solid_red = 2130968579;
        public static final int solid_yellow = 2130968582;
    }

    public static final class drawable {
        public static final int answer_dial_1 = 2130837504;
        public static final int book_chapter = 2130837505;
        public static final int bottom_menu_bg = 2130837506;
        public static final int call_end = 2130837507;
        public static final int call_wait = 2130837508;
        public static final int callend_1 = 2130837509;
        public static final int calling_1 = 2130837510;
        public static final int checkbox_checked = 2130837511;
        public static final int checkbox_style = 2130837512;
        public static final int checkbox_unchecked = 2130837513;
        public static final int contact_bg = 2130837514;
        public static final int edit_box = 2130837515;
        public static final int edit_box2 = 2130837516;
        public static final int edit_box_right = 2130837517;
        public static final int file_list_icon_video = 2130837518;
        public static final int file_txt = 2130837519;
        public static final int find_word_focus = 2130837520;
        public static final int hangup_dial_1 = 2130837521;
        public static final int ic_contact_picture = 2130837522;
        public static final int ic_jog_dial_answer = 2130837523;
        public static final int icon = 2130837524;
        public static final int icon_title = 2130837525;
        public static final int incoming_1 = 2130837526;
        public static final int incoming_pic_1 = 2130837527;
        public static final int input_filename = 2130837528;
        public static final int list_bg_selector = 2130837529;
        public static final int listview_bg_longpress = 2130837530;
        public static final int listview_bg_normal = 2130837531;
        public static final int listview_bg_press = 2130837532;
        public static final int menu_back = 2130837533;
        public static final int menu_close = 2130837534;
        public static final int menu_download_focus = 2130837535;
        public static final int menu_edit = 2130837536;
        public static final int menu_header = 2130837537;
        public static final int menu_icon_video_search = 2130837538;
        public static final int menu_item_selected = 2130837539;
        public static final int menu_plus = 2130837540;
        public static final int menu_press = 2130837541;
        public static final int menu_refresh_focus = 2130837542;
        public static final int menu_stop_focus = 2130837543;
        public static final int menubar_item_bg = 2130837544;
        public static final int my_edittext = 2130837545;
        public static final int my_edittext2 = 2130837546;
        public static final int play_time_seekbar_background = 2130837547;
        public static final int playvideo_seekbar_thumb = 2130837548;
        public static final int playvideo_time_seekbar_bg = 2130837549;
        public static final int save = 2130837550;
        public static final int seekbar_second_bg = 2130837551;
        public static final int settings = 2130837552;
        public static final int sound_off = 2130837553;
        public static final int sound_on = 2130837554;
        public static final int style_custom = 2130837555;
        public static final int title_bg = 2130837556;
        public static final int vs_mic = 2130837557;
        public static final int window_bg = 2130837558;
        public static final int window_top = 2130837559;
    }

    public static final class id {
        public static final int adView = 2131165211;
        public static final int background = 2131165277;
        public static final int book_mark_adapter_linearlayout = 2131165185;
        public static final int call_content = 2131165221;
        public static final int call_list_listView = 2131165250;
        public static final int call_property_activity_add_linearlayout = 2131165205;
        public static final int call_property_activity_back_linearlayout = 2131165208;
        public static final int call_property_activity_bottom_linearlayout = 2131165204;
        public static final int call_property_activity_center_linearlayout = 2131165196;
        public static final int call_property_activity_linearlayout = 2131165195;
        public static final int call_property_activity_top_linearlayout = 2131165201;
        public static final int call_property_back_txt = 2131165210;
        public static final int call_property_back_view = 2131165209;
        public static final int call_property_callview_spinner = 2131165200;
        public static final int call_property_callvolume_seekbar = 2131165199;
        public static final int call_property_ring_checkbox = 2131165197;
        public static final int call_property_save_txt = 2131165207;
        public static final int call_property_save_view = 2131165206;
        public static final int call_property_title_icon_imageview = 2131165202;
        public static final int call_property_title_textView = 2131165203;
        public static final int call_property_vibrate_checkbox = 2131165198;
        public static final int call_setting_activity_add_linearlayout = 2131165229;
        public static final int call_setting_activity_back_linearlayout = 2131165235;
        public static final int call_setting_activity_bottom_linearlayout = 2131165228;
        public static final int call_setting_activity_center_linearlayout = 2131165213;
        public static final int call_setting_activity_linearlayout = 2131165212;
        public static final int call_setting_activity_setting_linearlayout = 2131165232;
        public static final int call_setting_activity_top_linearlayout = 2131165225;
        public static final int call_setting_back_txt = 2131165237;
        public static final int call_setting_back_view = 2131165236;
        public static final int call_setting_save_txt = 2131165231;
        public static final int call_setting_save_view = 2131165230;
        public static final int call_setting_speak_txt = 2131165234;
        public static final int call_setting_speak_view = 2131165233;
        public static final int call_setting_title_icon_imageview = 2131165226;
        public static final int call_setting_title_textView = 2131165227;
        public static final int call_state = 2131165193;
        public static final int call_state_time = 2131165192;
        public static final int call_tel_number = 2131165214;
        public static final int call_time = 2131165194;
        public static final int call_times = 2131165224;
        public static final int call_username = 2131165215;
        public static final int callcontent_list_listView = 2131165184;
        public static final int calling_ring = 2131165219;
        public static final int calling_ring_time = 2131165223;
        public static final int calling_time = 2131165217;
        public static final int calling_view_1_answer_button = 2131165246;
        public static final int calling_view_1_bg = 2131165241;
        public static final int calling_view_1_cancel_button = 2131165247;
        public static final int calling_view_1_name = 2131165243;
        public static final int calling_view_1_number = 2131165244;
        public static final int calling_view_1_pic = 2131165242;
        public static final int calling_view_time_text = 2131165245;
        public static final int contact_bg = 2131165187;
        public static final int contact_header = 2131165188;
        public static final int contact_info = 2131165189;
        public static final int contact_name = 2131165190;
        public static final int contact_number = 2131165191;
        public static final int content_text = 2131165239;
        public static final int editVoiceName = 2131165276;
        public static final int frameLayout1 = 2131165186;
        public static final int imageView1 = 2131165264;
        public static final int lesson_list_activity_adapter_icon = 2131165238;
        public static final int main_activity_add_linearlayout = 2131165255;
        public static final int main_activity_bottom_linearlayout = 2131165254;
        public static final int main_activity_close_linearlayout = 2131165261;
        public static final int main_activity_linearlayout = 2131165249;
        public static final int main_activity_setting_linearlayout = 2131165258;
        public static final int main_activity_top_linearlayout = 2131165251;
        public static final int menu_cancel = 2131165273;
        public static final int menu_close_txt = 2131165263;
        public static final int menu_close_view = 2131165262;
        public static final int menu_del = 2131165272;
        public static final int menu_edit = 2131165271;
        public static final int menu_plus_txt = 2131165257;
        public static final int menu_plus_view = 2131165256;
        public static final int menu_preview = 2131165275;
        public static final int menu_setting_txt = 2131165260;
        public static final int menu_setting_view = 2131165259;
        public static final int menu_update = 2131165274;
        public static final int progress = 2131165278;
        public static final int radioButton = 2131165240;
        public static final int record_activity_add_linearlayout = 2131165267;
        public static final int record_activity_back_linearlayout = 2131165270;
        public static final int record_activity_record_list_listView = 2131165266;
        public static final int record_activity_txt_view = 2131165269;
        public static final int record_name_txt_view = 2131165265;
        public static final int record_sound_imgview = 2131165268;
        public static final int select_call_content = 2131165222;
        public static final int select_calling_ring = 2131165220;
        public static final int select_calling_time = 2131165218;
        public static final int select_user = 2131165216;
        public static final int textView1 = 2131165248;
        public static final int title_icon_imageview = 2131165252;
        public static final int title_textView = 2131165253;
    }

    public static final class layout {
        public static final int call_content_list_view = 2130903040;
        public static final int call_list_item = 2130903041;
        public static final int call_property_layout = 2130903042;
        public static final int call_setting_activity_layout = 2130903043;
        public static final int content_list_item = 2130903044;
        public static final int default_call_view_layout = 2130903045;
        public static final int load_activity_layout = 2130903046;
        public static final int main_activity_layout = 2130903047;
        public static final int record_list_item = 2130903048;
        public static final int record_manage_layout = 2130903049;
        public static final int record_menu_view = 2130903050;
        public static final int simple_spinner_item = 2130903051;
    }

    public static final class string {
        public static final int app_name = 2131034112;
        public static final int common_select = 2131034113;
    }

    public static final class style {
        public static final int my_edittext_style = 2131099648;
        public static final int my_edittext_style2 = 2131099649;
    }

    public static final class styleable {
        public static final int[] net_youmi_android_AdView = {R.attr.backgroundColor, R.attr.textColor, R.attr.backgroundTransparent};
        public static final int net_youmi_android_AdView_backgroundColor = 0;
        public static final int net_youmi_android_AdView_backgroundTransparent = 2;
        public static final int net_youmi_android_AdView_textColor = 1;
    }
}
