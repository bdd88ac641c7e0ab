package com.wellatec.notice_library;

public final class R {

    public static final class anim {
        public static final int enter_anim = 2130771985;
        public static final int exit_anim = 2130771986;
        public static final int slide_in_top = 2130771990;
        public static final int slide_out_top = 2130771994;
    }

    public static final class color {
        public static final int c0_1 = 2131034177;
        public static final int c1 = 2131034178;
        public static final int c3 = 2131034185;
        public static final int color_f2 = 2131034215;
        public static final int color_f5 = 2131034217;
        public static final int divider = 2131034249;
        public static final int notice_bg = 2131034323;
        public static final int notice_black_0 = 2131034324;
        public static final int notice_black_3 = 2131034325;
        public static final int notice_blue = 2131034326;
        public static final int notice_gray = 2131034327;
        public static final int notice_gray_87 = 2131034328;
        public static final int notice_gray_c = 2131034329;
        public static final int notice_green = 2131034330;
        public static final int ok_cancel = 2131034334;
        public static final int pregnancy_knowledge_detail_author = 2131034350;
        public static final int pregnancy_konwledge_loading_dialog_bg = 2131034352;
        public static final int transparent = 2131034392;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099723;
        public static final int activity_vertical_margin = 2131099724;
        public static final int common_custom_confirm_or_cancle_dialog_confirm_height = 2131099735;
        public static final int common_custom_confirm_or_cancle_dialog_height = 2131099736;
        public static final int common_custom_confirm_or_cancle_dialog_width = 2131099737;
        public static final int dialog_text_margin_bottom = 2131099795;
        public static final int dialog_text_margin_top = 2131099796;
        public static final int h1 = 2131099810;
        public static final int height_70 = 2131099818;
        public static final int length_1 = 2131099834;
        public static final int length_100 = 2131099836;
        public static final int length_136 = 2131099842;
        public static final int length_15 = 2131099844;
        public static final int length_16 = 2131099847;
        public static final int length_17 = 2131099850;
        public static final int length_4 = 2131099862;
        public static final int length_8 = 2131099876;
    }

    public static final class drawable {
        public static final int loading_photo_failure = 2131165644;
        public static final int loading_photo_suc = 2131165645;
        public static final int lore_photo_loading1 = 2131165659;
        public static final int lore_photo_loading2 = 2131165660;
        public static final int lore_photo_loading3 = 2131165661;
        public static final int lore_photo_loading4 = 2131165662;
        public static final int pregnancyknowledge_list_net = 2131165694;
        public static final int shape_common__confirm_cancle_dialog_bg = 2131165844;
        public static final int shape_corner_background = 2131165845;
        public static final int shape_dialog_bg = 2131165850;
        public static final int shape_loading_dialog_bg = 2131165862;
        public static final int shape_toast = 2131165878;
        public static final int shape_yes_or_no_background = 2131165886;
        public static final int xiaojuhua = 2131166004;
    }

    public static final class id {
        public static final int dialog_alert_all_layout = 2131230971;
        public static final int dialog_alert_cancle1 = 2131230972;
        public static final int dialog_alert_cancle2 = 2131230973;
        public static final int dialog_alert_message = 2131230974;
        public static final int dialog_alert_ok1 = 2131230975;
        public static final int dialog_alert_ok2 = 2131230976;
        public static final int dialog_alert_title = 2131230977;
        public static final int dialog_alert_title_layout = 2131230978;
        public static final int dialog_line = 2131230981;
        public static final int dialog_waiting_daisy = 2131230985;
        public static final int dialog_waiting_text = 2131230986;
        public static final int loading_anim_iv = 2131231276;
        public static final int msg1_tv = 2131231387;
        public static final int notice_btn_line_v = 2131231401;
        public static final int notice_cancle_btn = 2131231402;
        public static final int notice_content = 2131231403;
        public static final int notice_detail_btn = 2131231404;
        public static final int notice_title = 2131231405;
        public static final int personal_center_cancel_tv = 2131231431;
        public static final int personal_center_msg_tv = 2131231454;
        public static final int personal_center_save_tv = 2131231465;
        public static final int personal_center_title_tv = 2131231468;
        public static final int tips_tv = 2131231751;
        public static final int toastview_text = 2131231764;
    }

    public static final class integer {
        public static final int animation_default_duration = 2131296258;
    }

    public static final class layout {
        public static final int activity_main = 2131427396;
        public static final int dialog_alert = 2131427469;
        public static final int dialog_common_custom_confirm = 2131427471;
        public static final int dialog_common_custom_confirm_or_cancle = 2131427472;
        public static final int dialog_common_loading = 2131427473;
        public static final int dialog_notice = 2131427475;
        public static final int dialog_waiting = 2131427480;
        public static final int toastview = 2131427565;
    }

    public static final class menu {
        public static final int menu_main = 2131492865;
    }

    public static final class string {
        public static final int action_settings = 2131624043;
        public static final int hello_world = 2131624389;
        public static final int notice_alg_i_see = 2131624610;
        public static final int notice_detail = 2131624611;
    }

    public static final class style {
        public static final int AnimTop = 2131689477;
        public static final int AppTheme = 2131689484;
        public static final int custom_toast_anim_view = 2131690000;
        public static final int f2_d = 2131690006;
        public static final int f3_d = 2131690009;
        public static final int f5_d = 2131690014;
        public static final int notic_dialog = 2131690028;
        public static final int progress_dialog = 2131690031;
        public static final int translucent_notitle = 2131690033;
    }
}
