package com.nd.cloud.base;

import com.nd.sdp.imapp.fix.Hack;

/**
 *  自动生成的文件。不可编辑
 */
public final class R{
    public R(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final class anim {
        public static final int co_base_slide_in_from_bottom = 0x7f050027;
        public static final int co_base_slide_out_from_bottom = 0x7f050028;

        public anim() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class attr {
        public static final int dividerWidth = 0x7f010276;
        public static final int dropDownBackground = 0x7f0101c9;
        public static final int dropDownDivider = 0x7f0101ca;
        public static final int dropDownIndicatorIcon = 0x7f0101c7;
        public static final int dropDownSelector = 0x7f0101c8;
        public static final int dropDownTextColor = 0x7f0101cb;

        public attr() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class color {
        public static final int co_account_blueBtn_text_color = 0x7f0f0144;
        public static final int co_account_login_input_bg = 0x7f0f0145;
        public static final int co_account_phone_highlight_color = 0x7f0f0146;
        public static final int co_account_title_rightBtn_color = 0x7f0f0147;
        public static final int co_base_album_bg = 0x7f0f0a16;
        public static final int co_base_album_item_major_color = 0x7f0f0148;
        public static final int co_base_album_item_minor_color = 0x7f0f0149;
        public static final int co_base_blue_btn = 0x7f0f0a17;
        public static final int co_base_common_bg = 0x7f0f014a;
        public static final int co_base_dlg_title_color = 0x7f0f014b;
        public static final int co_base_drop_down_item_text_color = 0x7f0f0a18;
        public static final int co_base_drop_down_select_bg = 0x7f0f014c;
        public static final int co_base_drop_down_select_divider = 0x7f0f014d;
        public static final int co_base_grey_btn = 0x7f0f0a19;
        public static final int co_base_input_hint_color = 0x7f0f014e;
        public static final int co_base_input_text_color = 0x7f0f014f;
        public static final int co_base_item_content_major = 0x7f0f0150;
        public static final int co_base_item_content_minor = 0x7f0f0151;
        public static final int co_base_item_list_text_color = 0x7f0f0a1a;
        public static final int co_base_list_divider = 0x7f0f0152;
        public static final int co_base_red_btn = 0x7f0f0a1b;
        public static final int co_base_tab = 0x7f0f0a1c;
        public static final int co_base_title_btn_text_color = 0x7f0f0a1d;
        public static final int co_base_wheel_current = 0x7f0f0153;
        public static final int co_base_wheel_second = 0x7f0f0154;
        public static final int co_base_wheel_third = 0x7f0f0155;
        public static final int co_black = 0x7f0f0156;
        public static final int co_blue = 0x7f0f0157;
        public static final int co_dark_grey = 0x7f0f0158;
        public static final int co_light_grey = 0x7f0f0159;
        public static final int co_red = 0x7f0f015a;

        public color() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class dimen {
        public static final int co_height_btn = 0x7f0c0113;
        public static final int co_height_singleInput = 0x7f0c0114;
        public static final int co_height_titleBar = 0x7f0c0115;
        public static final int co_size_activity_horizontal_margin = 0x7f0c0116;
        public static final int co_size_activity_horizontal_margin_half = 0x7f0c0117;
        public static final int co_size_activity_vertical_margin = 0x7f0c0118;
        public static final int co_size_activity_vertical_margin_half = 0x7f0c0119;
        public static final int co_size_drawablePadding = 0x7f0c011a;
        public static final int co_size_inputPaddingLeft = 0x7f0c011b;
        public static final int co_size_inputPaddingRight = 0x7f0c011c;
        public static final int co_size_step_margin_bottom = 0x7f0c011d;
        public static final int co_size_step_margin_top = 0x7f0c011e;
        public static final int co_textSize_btn = 0x7f0c011f;
        public static final int co_textSize_input = 0x7f0c0120;
        public static final int co_textSize_sp10 = 0x7f0c0121;
        public static final int co_textSize_sp12 = 0x7f0c0122;
        public static final int co_textSize_sp14 = 0x7f0c0123;
        public static final int co_textSize_sp16 = 0x7f0c0124;
        public static final int co_textSize_sp18 = 0x7f0c0125;
        public static final int co_textSize_sp20 = 0x7f0c0126;
        public static final int co_textSize_sp22 = 0x7f0c0127;
        public static final int co_textSize_sp24 = 0x7f0c0128;
        public static final int co_textSize_tip = 0x7f0c0129;
        public static final int co_textSize_title = 0x7f0c012a;

        public dimen() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class drawable {
        public static final int co_account_back_normal = 0x7f0204b8;
        public static final int co_account_back_pressed = 0x7f0204b9;
        public static final int co_account_change_account_tip = 0x7f0204ba;
        public static final int co_account_clear = 0x7f0204bb;
        public static final int co_account_cloudoffice = 0x7f0204bc;
        public static final int co_account_code = 0x7f0204bd;
        public static final int co_account_login_bg = 0x7f0204be;
        public static final int co_account_modify_pwd_tip = 0x7f0204bf;
        public static final int co_account_person = 0x7f0204c0;
        public static final int co_account_phone = 0x7f0204c1;
        public static final int co_account_pwd = 0x7f0204c2;
        public static final int co_account_pwd_visible_normal = 0x7f0204c3;
        public static final int co_account_pwd_visible_pressed = 0x7f0204c4;
        public static final int co_account_reg_step1 = 0x7f0204c5;
        public static final int co_account_reg_step2 = 0x7f0204c6;
        public static final int co_account_reg_step3 = 0x7f0204c7;
        public static final int co_account_reg_step4 = 0x7f0204c8;
        public static final int co_account_reg_step5 = 0x7f0204c9;
        public static final int co_account_topbar = 0x7f0204ca;
        public static final int co_account_warn = 0x7f0204cb;
        public static final int co_base_album_bg = 0x7f0204cc;
        public static final int co_base_corners_grey_bg = 0x7f0204cd;
        public static final int co_base_corners_white_bg = 0x7f0204ce;
        public static final int co_base_default_avatar = 0x7f0204cf;
        public static final int co_base_drop_down_divider = 0x7f0204d0;
        public static final int co_base_drop_down_item_bg = 0x7f0204d1;
        public static final int co_base_icon_call = 0x7f0204d2;
        public static final int co_base_icon_contact = 0x7f0204d3;
        public static final int co_base_icon_email = 0x7f0204d4;
        public static final int co_base_image = 0x7f0204d5;
        public static final int co_base_image_checked = 0x7f0204d6;
        public static final int co_base_image_normal = 0x7f0204d7;
        public static final int co_base_image_select = 0x7f0204d8;
        public static final int co_base_item_list_bg = 0x7f0204d9;
        public static final int co_base_letter_nav_bg = 0x7f0204da;
        public static final int co_base_loading = 0x7f0204db;
        public static final int co_base_loading01 = 0x7f0204dc;
        public static final int co_base_loading02 = 0x7f0204dd;
        public static final int co_base_loading03 = 0x7f0204de;
        public static final int co_base_loading04 = 0x7f0204df;
        public static final int co_base_loading05 = 0x7f0204e0;
        public static final int co_base_loading06 = 0x7f0204e1;
        public static final int co_base_loading07 = 0x7f0204e2;
        public static final int co_base_loading08 = 0x7f0204e3;
        public static final int co_base_loading09 = 0x7f0204e4;
        public static final int co_base_loading10 = 0x7f0204e5;
        public static final int co_base_loading11 = 0x7f0204e6;
        public static final int co_base_loading12 = 0x7f0204e7;
        public static final int co_base_loading13 = 0x7f0204e8;
        public static final int co_base_loading14 = 0x7f0204e9;
        public static final int co_base_loading15 = 0x7f0204ea;
        public static final int co_base_loading16 = 0x7f0204eb;
        public static final int co_base_loading17 = 0x7f0204ec;
        public static final int co_base_loading18 = 0x7f0204ed;
        public static final int co_base_loading19 = 0x7f0204ee;
        public static final int co_base_loading20 = 0x7f0204ef;
        public static final int co_base_loading21 = 0x7f0204f0;
        public static final int co_base_loading22 = 0x7f0204f1;
        public static final int co_base_loading23 = 0x7f0204f2;
        public static final int co_base_loading24 = 0x7f0204f3;
        public static final int co_base_loading25 = 0x7f0204f4;
        public static final int co_base_loading26 = 0x7f0204f5;
        public static final int co_base_loading27 = 0x7f0204f6;
        public static final int co_base_loading28 = 0x7f0204f7;
        public static final int co_base_loading29 = 0x7f0204f8;
        public static final int co_base_loading30 = 0x7f0204f9;
        public static final int co_base_search_bg = 0x7f0204fb;
        public static final int co_base_select = 0x7f0204fc;
        public static final int co_base_take_photo = 0x7f0204fd;
        public static final int co_base_take_photo_normal = 0x7f0204fe;
        public static final int co_base_take_photo_pressed = 0x7f0204ff;
        public static final int co_base_tip_bg = 0x7f020500;
        public static final int co_base_wheel_current_bg = 0x7f020501;
        public static final int co_blue_btn_bg = 0x7f020502;
        public static final int co_border_blue = 0x7f020503;
        public static final int co_border_brown = 0x7f020504;
        public static final int co_btn_back = 0x7f020505;
        public static final int co_default_avatar = 0x7f020506;
        public static final int co_grey_btn_bg = 0x7f020507;
        public static final int co_logo = 0x7f020508;
        public static final int co_pwd_visible = 0x7f020509;
        public static final int co_white_bg = 0x7f02050a;

        public drawable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class id {
        public static final int btn1 = 0x7f100452;
        public static final int btn2 = 0x7f100453;
        public static final int btn_cancel = 0x7f10036f;
        public static final int btn_confirm = 0x7f100292;
        public static final int btn_left = 0x7f100445;
        public static final int btn_right = 0x7f100446;
        public static final int cb_checked = 0x7f100459;
        public static final int data = 0x7f100024;
        public static final int gv_album_images = 0x7f100447;
        public static final int gv_app = 0x7f100455;
        public static final int gv_calendar = 0x7f100461;
        public static final int holder = 0x7f100030;
        public static final int iv_call = 0x7f10045e;
        public static final int iv_contact = 0x7f100460;
        public static final int iv_image = 0x7f100458;
        public static final int iv_indicator = 0x7f100463;
        public static final int iv_sms = 0x7f10045f;
        public static final int lv_album_list = 0x7f100448;
        public static final int lv_list = 0x7f100451;
        public static final int mv_date = 0x7f10044b;
        public static final int mv_datetime = 0x7f10044e;
        public static final int mv_month = 0x7f100457;
        public static final int mv_time = 0x7f10044f;
        public static final int tv_album_count = 0x7f10045b;
        public static final int tv_album_name = 0x7f10045a;
        public static final int tv_cancel = 0x7f100317;
        public static final int tv_content = 0x7f100454;
        public static final int tv_empty_tip = 0x7f100456;
        public static final int tv_letter = 0x7f10045c;
        public static final int tv_phone = 0x7f10045d;
        public static final int tv_text = 0x7f100462;
        public static final int tv_title = 0x7f100276;
        public static final int wb_content = 0x7f10018c;
        public static final int wv_day = 0x7f10044a;
        public static final int wv_hour = 0x7f10044c;
        public static final int wv_minute = 0x7f10044d;
        public static final int wv_month = 0x7f100449;
        public static final int wv_web = 0x7f100450;
        public static final int wv_year = 0x7f100319;

        public id() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class layout {
        public static final int co_base_activity_album_images = 0x7f0400e7;
        public static final int co_base_activity_album_list = 0x7f0400e8;
        public static final int co_base_activity_choice_date = 0x7f0400e9;
        public static final int co_base_activity_choice_date2 = 0x7f0400ea;
        public static final int co_base_activity_choice_datetime = 0x7f0400eb;
        public static final int co_base_activity_choice_datetime2 = 0x7f0400ec;
        public static final int co_base_activity_choice_time = 0x7f0400ed;
        public static final int co_base_activity_choice_time2 = 0x7f0400ee;
        public static final int co_base_activity_web = 0x7f0400ef;
        public static final int co_base_dlg_action_sheet = 0x7f0400f0;
        public static final int co_base_dlg_action_sheet2 = 0x7f0400f1;
        public static final int co_base_dlg_action_sheet3 = 0x7f0400f2;
        public static final int co_base_dlg_confim = 0x7f0400f3;
        public static final int co_base_dlg_date = 0x7f0400f4;
        public static final int co_base_dlg_email_quick_operation = 0x7f0400f5;
        public static final int co_base_dlg_month = 0x7f0400f6;
        public static final int co_base_dlg_phone_quick_operation = 0x7f0400f7;
        public static final int co_base_item_album_images = 0x7f0400f8;
        public static final int co_base_item_album_list = 0x7f0400f9;
        public static final int co_base_item_drop_down = 0x7f0400fa;
        public static final int co_base_item_list = 0x7f0400fb;
        public static final int co_base_item_list_left = 0x7f0400fc;
        public static final int co_base_item_phone_quick_operation = 0x7f0400fd;
        public static final int co_base_view_calendar = 0x7f0400fe;
        public static final int co_base_view_choice_date = 0x7f0400ff;
        public static final int co_base_view_choice_datetime = 0x7f040100;
        public static final int co_base_view_choice_time = 0x7f040101;
        public static final int co_base_view_drop_down = 0x7f040102;

        public layout() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class string {
        public static final int app_name = 0x7f0902c0;
        public static final int co_account_app_name = 0x7f090da5;
        public static final int co_account_bind_phone_fmt = 0x7f090da6;
        public static final int co_account_change_account = 0x7f090da7;
        public static final int co_account_find_pwd_inputPhoneNumber_tip = 0x7f090da8;
        public static final int co_account_find_pwd_sendCode_tip = 0x7f090da9;
        public static final int co_account_fingerprint_login = 0x7f090daa;
        public static final int co_account_fingerprint_login_off_tip = 0x7f090dab;
        public static final int co_account_fingerprint_login_on_tip = 0x7f090dac;
        public static final int co_account_has_registered = 0x7f090dad;
        public static final int co_account_input_name_hint = 0x7f090dae;
        public static final int co_account_input_name_warn = 0x7f090daf;
        public static final int co_account_input_pwd_hint = 0x7f090db0;
        public static final int co_account_input_pwd_tip = 0x7f090db1;
        public static final int co_account_inviter = 0x7f090db2;
        public static final int co_account_join_cloud_office = 0x7f090db3;
        public static final int co_account_license_text = 0x7f090db4;
        public static final int co_account_license_tip_fmt = 0x7f090db5;
        public static final int co_account_license_title = 0x7f090db6;
        public static final int co_account_loading = 0x7f090db7;
        public static final int co_account_logo_hint = 0x7f090db8;
        public static final int co_account_modify_phone = 0x7f090db9;
        public static final int co_account_modify_pwd = 0x7f090dba;
        public static final int co_account_modify_pwd_tip = 0x7f090dbb;
        public static final int co_account_new_pwd = 0x7f090dbc;
        public static final int co_account_old_pwd = 0x7f090dbd;
        public static final int co_account_pwd_invalid = 0x7f090dbe;
        public static final int co_account_reg_retry = 0x7f090dbf;
        public static final int co_account_security = 0x7f090dc0;
        public static final int co_account_slogan = 0x7f090dc1;
        public static final int co_account_tip_bind_phone_success = 0x7f090dc2;
        public static final int co_account_tip_new_phone = 0x7f090dc3;
        public static final int co_account_title_enter_pwd = 0x7f090dc4;
        public static final int co_base_app_name = 0x7f091d3c;
        public static final int co_base_error_client_fmt = 0x7f091d3d;
        public static final int co_base_error_network = 0x7f091d3e;
        public static final int co_base_error_server_fmt = 0x7f091d3f;
        public static final int co_base_error_unknown_fmt = 0x7f091d40;
        public static final int co_base_no_email_client = 0x7f091d41;
        public static final int co_base_text_album_images = 0x7f091d42;
        public static final int co_base_text_album_list = 0x7f091d43;
        public static final int co_base_text_album_upload = 0x7f091d44;
        public static final int co_base_text_all = 0x7f091d45;
        public static final int co_base_text_begin_time = 0x7f091d46;
        public static final int co_base_text_cancel = 0x7f091d47;
        public static final int co_base_text_checkAll = 0x7f091d48;
        public static final int co_base_text_checkNone = 0x7f091d49;
        public static final int co_base_text_choice_time = 0x7f091d4a;
        public static final int co_base_text_complete = 0x7f091d4b;
        public static final int co_base_text_confirm = 0x7f091d4c;
        public static final int co_base_text_day = 0x7f091d4d;
        public static final int co_base_text_delete = 0x7f091d4e;
        public static final int co_base_text_edit = 0x7f091d4f;
        public static final int co_base_text_end_time = 0x7f091d50;
        public static final int co_base_text_fri = 0x7f091d51;
        public static final int co_base_text_hour = 0x7f091d52;
        public static final int co_base_text_minute = 0x7f091d53;
        public static final int co_base_text_mon = 0x7f091d54;
        public static final int co_base_text_month = 0x7f091d55;
        public static final int co_base_text_pick_images = 0x7f091d56;
        public static final int co_base_text_sat = 0x7f091d57;
        public static final int co_base_text_save = 0x7f091d58;
        public static final int co_base_text_sun = 0x7f091d59;
        public static final int co_base_text_take_photo = 0x7f091d5a;
        public static final int co_base_text_thu = 0x7f091d5b;
        public static final int co_base_text_tue = 0x7f091d5c;
        public static final int co_base_text_wed = 0x7f091d5d;
        public static final int co_base_text_year = 0x7f091d5e;
        public static final int co_base_title_people = 0x7f091d5f;
        public static final int co_base_title_time = 0x7f091d60;
        public static final int co_login_register = 0x7f090dc5;
        public static final int co_req_tip_fail = 0x7f090dc6;

        public string() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class style {
        public static final int DropDownView = 0x7f0b0157;
        public static final int co_base_blue_btn = 0x7f0b039c;
        public static final int co_base_calendar_title = 0x7f0b039d;
        public static final int co_base_dialog_anim = 0x7f0b039e;
        public static final int co_base_item_content_major = 0x7f0b039f;
        public static final int co_base_item_content_minor = 0x7f0b03a0;
        public static final int co_base_item_layout = 0x7f0b03a1;
        public static final int co_base_label = 0x7f0b03a2;
        public static final int co_base_line = 0x7f0b03a3;
        public static final int co_base_list = 0x7f0b03a4;
        public static final int co_base_people_tab = 0x7f0b03a5;
        public static final int co_base_single_input = 0x7f0b03a6;
        public static final int co_base_title_layout = 0x7f0b03a7;
        public static final int co_base_title_leftBtn = 0x7f0b03a8;
        public static final int co_base_title_rightBtn = 0x7f0b03a9;
        public static final int co_base_title_text = 0x7f0b03aa;
        public static final int co_base_wheel_current = 0x7f0b03ab;
        public static final int co_base_wheel_current_bg = 0x7f0b03ac;
        public static final int co_base_wheel_current_unit = 0x7f0b03ad;

        public style() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class styleable {
        public static final int CoFlowLayout_Layout_android_layout_gravity = 0x00000000;
        public static final int[] CoFlowLayout = {
            0x010100af
        };
        public static final int[] CoFlowLayout_Layout = {
            0x010100b3
        };
        public static final int CoFlowLayout_android_gravity = 0;
        public static final int DropDownView_android_text = 0x00000002;
        public static final int DropDownView_android_textColor = 0x00000001;
        public static final int DropDownView_android_textSize = 0x00000000;
        public static final int DropDownView_dropDownBackground = 0x00000005;
        public static final int DropDownView_dropDownDivider = 0x00000006;
        public static final int DropDownView_dropDownIndicatorIcon = 0x00000003;
        public static final int DropDownView_dropDownSelector = 0x00000004;
        public static final int DropDownView_dropDownTextColor = 0x00000007;
        public static final int[] DropDownView = {
            0x01010095, 0x01010098, 0x0101014f, 0x7f0101c7, 0x7f0101c8,
            0x7f0101c9, 0x7f0101ca, 0x7f0101cb
        };
        public static final int HorizontalListView_android_divider = 0x00000001;
        public static final int HorizontalListView_android_fadingEdgeLength = 0x00000000;
        public static final int HorizontalListView_android_requiresFadingEdge = 0x00000002;
        public static final int HorizontalListView_dividerWidth = 0x00000003;
        public static final int[] HorizontalListView = {
            0x010100e0, 0x01010129, 0x010103a5, 0x7f010276
        };

        public styleable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
