package com.bigkoo.pickerview;

public final class R {

  public static final class anim {
    public static final int slide_in_bottom = 0x7f010015;
    public static final int slide_in_top = 0x7f010016;
    public static final int slide_out_bottom = 0x7f010019;
    public static final int slide_out_top = 0x7f01001a;
  }

  public static final class attr {
    public static final int dividerColor = 0x7f0300c0;
    public static final int font = 0x7f0300ee;
    public static final int fontProviderAuthority = 0x7f0300f0;
    public static final int fontProviderCerts = 0x7f0300f1;
    public static final int fontProviderFetchStrategy = 0x7f0300f2;
    public static final int fontProviderFetchTimeout = 0x7f0300f3;
    public static final int fontProviderPackage = 0x7f0300f4;
    public static final int fontProviderQuery = 0x7f0300f5;
    public static final int fontStyle = 0x7f0300f6;
    public static final int fontWeight = 0x7f0300f8;
    public static final int gravity = 0x7f0300fe;
    public static final int select_text_color = 0x7f0301ad;
    public static final int select_text_color_bg = 0x7f0301ae;
    public static final int select_which = 0x7f0301af;
    public static final int switch_left_text = 0x7f0301df;
    public static final int switch_right_text = 0x7f0301e0;
    public static final int switch_text_size = 0x7f0301e1;
    public static final int textColorCenter = 0x7f030214;
    public static final int textColorOut = 0x7f030215;
    public static final int unselect_text_color = 0x7f03023d;
    public static final int unselect_text_color_bg = 0x7f03023e;
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 0x7f040000;
  }

  public static final class color {
    public static final int bgColor_overlay = 0x7f050027;
    public static final int black = 0x7f05002a;
    public static final int divider = 0x7f050089;
    public static final int notification_action_color_filter = 0x7f0500db;
    public static final int notification_icon_bg_color = 0x7f0500dc;
    public static final int notification_material_background_media_default_color = 0x7f0500dd;
    public static final int picker_ba = 0x7f0500df;
    public static final int picker_black_center = 0x7f0500e0;
    public static final int picker_black_out = 0x7f0500e1;
    public static final int picker_textColorCenter = 0x7f0500e2;
    public static final int picker_textColorOut = 0x7f0500e3;
    public static final int pickervier_bottom_bg = 0x7f0500e4;
    public static final int pickerview_bg_topbar = 0x7f0500e5;
    public static final int pickerview_timebtn_nor = 0x7f0500e6;
    public static final int pickerview_timebtn_pre = 0x7f0500e7;
    public static final int pickerview_topbar_title = 0x7f0500e8;
    public static final int pickerview_wheelview_textcolor_center = 0x7f0500e9;
    public static final int pickerview_wheelview_textcolor_divider = 0x7f0500ea;
    public static final int pickerview_wheelview_textcolor_out = 0x7f0500eb;
    public static final int pickerview_white = 0x7f0500ec;
    public static final int primary_text_default_material_dark = 0x7f0500f7;
    public static final int ripple_material_light = 0x7f0500fe;
    public static final int secondary_text_default_material_dark = 0x7f050101;
    public static final int secondary_text_default_material_light = 0x7f050102;
    public static final int transparent = 0x7f050118;
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f06005a;
    public static final int compat_button_inset_vertical_material = 0x7f06005b;
    public static final int compat_button_padding_horizontal_material = 0x7f06005c;
    public static final int compat_button_padding_vertical_material = 0x7f06005d;
    public static final int compat_control_corner_material = 0x7f06005e;
    public static final int confirm_button = 0x7f060061;
    public static final int h1 = 0x7f0600a2;
    public static final int h2 = 0x7f0600a3;
    public static final int notification_action_icon_size = 0x7f060124;
    public static final int notification_action_text_size = 0x7f060125;
    public static final int notification_big_circle_margin = 0x7f060126;
    public static final int notification_content_margin_start = 0x7f060127;
    public static final int notification_large_icon_height = 0x7f060128;
    public static final int notification_large_icon_width = 0x7f060129;
    public static final int notification_main_column_padding_top = 0x7f06012a;
    public static final int notification_media_narrow_margin = 0x7f06012b;
    public static final int notification_right_icon_size = 0x7f06012c;
    public static final int notification_right_side_padding_top = 0x7f06012d;
    public static final int notification_small_icon_background_padding = 0x7f06012e;
    public static final int notification_small_icon_size_as_large = 0x7f06012f;
    public static final int notification_subtext_size = 0x7f060130;
    public static final int notification_top_pad = 0x7f060131;
    public static final int notification_top_pad_large_text = 0x7f060132;
    public static final int pickerver_height_margin = 0x7f060135;
    public static final int pickerview_border = 0x7f060136;
    public static final int pickerview_switch_height = 0x7f060137;
    public static final int pickerview_switch_radius = 0x7f060138;
    public static final int pickerview_switch_text_radius = 0x7f060139;
    public static final int pickerview_switch_text_size = 0x7f06013a;
    public static final int pickerview_switch_width = 0x7f06013b;
    public static final int pickerview_topbar_btn_textsize = 0x7f06013c;
    public static final int pickerview_topbar_height = 0x7f06013d;
    public static final int pickerview_topbar_paddingleft = 0x7f06013e;
    public static final int pickerview_topbar_paddingright = 0x7f06013f;
    public static final int pickerview_topbar_title_textsize = 0x7f060140;
  }

  public static final class drawable {
    public static final int account_button_choose_select = 0x7f07005b;
    public static final int home_status_icon_failure = 0x7f07016d;
    public static final int notification_action_background = 0x7f0701ec;
    public static final int notification_bg = 0x7f0701ed;
    public static final int notification_bg_low = 0x7f0701ee;
    public static final int notification_bg_low_normal = 0x7f0701ef;
    public static final int notification_bg_low_pressed = 0x7f0701f0;
    public static final int notification_bg_normal = 0x7f0701f1;
    public static final int notification_bg_normal_pressed = 0x7f0701f2;
    public static final int notification_icon_background = 0x7f0701f3;
    public static final int notification_template_icon_bg = 0x7f0701f4;
    public static final int notification_template_icon_low_bg = 0x7f0701f5;
    public static final int notification_tile_bg = 0x7f0701f6;
    public static final int notify_panel_notification_icon_bg = 0x7f0701f7;
    public static final int public_button_cancel = 0x7f070203;
    public static final int public_button_not = 0x7f070209;
    public static final int public_button_right = 0x7f07020a;
    public static final int selector_pickerview_btn = 0x7f070245;
    public static final int shape_layout = 0x7f0702a2;
    public static final int shape_left_tv = 0x7f0702a3;
    public static final int shape_left_tv_un = 0x7f0702a4;
    public static final int shape_right_tv = 0x7f0702ae;
    public static final int shape_right_tv_un = 0x7f0702af;
  }

  public static final class id {
    public static final int action0 = 0x7f08000f;
    public static final int action_container = 0x7f080017;
    public static final int action_divider = 0x7f080019;
    public static final int action_image = 0x7f08001a;
    public static final int action_text = 0x7f080020;
    public static final int actions = 0x7f080021;
    public static final int async = 0x7f08002a;
    public static final int blocking = 0x7f080066;
    public static final int cancel_action = 0x7f080080;
    public static final int center = 0x7f080082;
    public static final int chronometer = 0x7f080095;
    public static final int content_container = 0x7f0800ab;
    public static final int day = 0x7f0800ba;
    public static final int end_padder = 0x7f080122;
    public static final int forever = 0x7f080165;
    public static final int hour = 0x7f080199;
    public static final int icon = 0x7f08019b;
    public static final int icon_group = 0x7f08019c;
    public static final int info = 0x7f0801fd;
    public static final int italic = 0x7f08020f;
    public static final int left = 0x7f08021c;
    public static final int line1 = 0x7f080220;
    public static final int line3 = 0x7f080222;
    public static final int media_actions = 0x7f080243;
    public static final int min = 0x7f08027f;
    public static final int month = 0x7f080292;
    public static final int normal = 0x7f0802a8;
    public static final int notification_background = 0x7f0802b2;
    public static final int notification_main_column = 0x7f0802b3;
    public static final int notification_main_column_container = 0x7f0802b4;
    public static final int options1 = 0x7f0802b6;
    public static final int options2 = 0x7f0802b7;
    public static final int options3 = 0x7f0802b8;
    public static final int optionspicker = 0x7f0802b9;
    public static final int outmost_container = 0x7f0802bb;
    public static final int picker_height_cm_layout = 0x7f0802f0;
    public static final int picker_height_cm_wv = 0x7f0802f1;
    public static final int picker_height_ft_wv = 0x7f0802f2;
    public static final int picker_height_in_layout = 0x7f0802f3;
    public static final int picker_height_in_wv = 0x7f0802f4;
    public static final int picker_height_layout = 0x7f0802f5;
    public static final int picker_singledouble_layout = 0x7f0802f6;
    public static final int picker_singledouble_wv1 = 0x7f0802f7;
    public static final int picker_singledouble_wv2 = 0x7f0802f8;
    public static final int picker_singledouble_wv3 = 0x7f0802f9;
    public static final int picker_singledouble_wv4 = 0x7f0802fa;
    public static final int picker_weight_decimals_wv = 0x7f0802fb;
    public static final int picker_weight_in_layout = 0x7f0802fc;
    public static final int picker_weight_int_wv = 0x7f0802fd;
    public static final int picker_weight_layout = 0x7f0802fe;
    public static final int picker_weight_unit_wv = 0x7f0802ff;
    public static final int picker_ymd_day_wv = 0x7f080300;
    public static final int picker_ymd_in_layout = 0x7f080301;
    public static final int picker_ymd_layout = 0x7f080302;
    public static final int picker_ymd_month_wv = 0x7f080303;
    public static final int picker_ymd_year_wv = 0x7f080304;
    public static final int right = 0x7f08036e;
    public static final int right_icon = 0x7f080370;
    public static final int right_side = 0x7f080371;
    public static final int select_left = 0x7f08038d;
    public static final int select_right = 0x7f08038f;
    public static final int status_bar_latest_event_content = 0x7f0803cc;
    public static final int switch_left_text = 0x7f0803d5;
    public static final int switch_right_text = 0x7f0803d6;
    public static final int text = 0x7f0803f1;
    public static final int text2 = 0x7f0803f2;
    public static final int time = 0x7f080405;
    public static final int timepicker = 0x7f080406;
    public static final int title = 0x7f080408;
    public static final int topbar_cancel_btn = 0x7f08041c;
    public static final int topbar_confirm_btn = 0x7f08041d;
    public static final int topbar_switch_btn = 0x7f08041e;
    public static final int topbar_title_tv = 0x7f08041f;
    public static final int year = 0x7f08048a;
  }

  public static final class integer {
    public static final int animation_default_duration = 0x7f090002;
    public static final int cancel_button_image_alpha = 0x7f090006;
    public static final int status_bar_notification_info_maxnum = 0x7f090012;
  }

  public static final class layout {
    public static final int include_pickerview_topbar = 0x7f0b00ab;
    public static final int layout_basepickerview = 0x7f0b00b3;
    public static final int notification_action = 0x7f0b00cb;
    public static final int notification_action_tombstone = 0x7f0b00cc;
    public static final int notification_media_action = 0x7f0b00cd;
    public static final int notification_media_cancel_action = 0x7f0b00ce;
    public static final int notification_template_big_media = 0x7f0b00cf;
    public static final int notification_template_big_media_custom = 0x7f0b00d0;
    public static final int notification_template_big_media_narrow = 0x7f0b00d1;
    public static final int notification_template_big_media_narrow_custom = 0x7f0b00d2;
    public static final int notification_template_custom_big = 0x7f0b00d3;
    public static final int notification_template_icon_group = 0x7f0b00d4;
    public static final int notification_template_lines_media = 0x7f0b00d5;
    public static final int notification_template_media = 0x7f0b00d6;
    public static final int notification_template_media_custom = 0x7f0b00d7;
    public static final int notification_template_part_chronometer = 0x7f0b00d8;
    public static final int notification_template_part_time = 0x7f0b00d9;
    public static final int pickerview_custom = 0x7f0b00db;
    public static final int pickerview_height = 0x7f0b00dc;
    public static final int pickerview_options = 0x7f0b00dd;
    public static final int pickerview_preganacy_time = 0x7f0b00de;
    public static final int pickerview_time = 0x7f0b00df;
    public static final int pickerview_weight = 0x7f0b00e0;
    public static final int pickerview_ymd = 0x7f0b00e1;
    public static final int switch_button = 0x7f0b00eb;
  }

  public static final class string {
    public static final int height_cm = 0x7f0e01be;
    public static final int height_in = 0x7f0e01bf;
    public static final int pickerview_cancel = 0x7f0e02d3;
    public static final int pickerview_day = 0x7f0e02d4;
    public static final int pickerview_hours = 0x7f0e02d5;
    public static final int pickerview_minutes = 0x7f0e02d6;
    public static final int pickerview_month = 0x7f0e02d7;
    public static final int pickerview_seconds = 0x7f0e02d9;
    public static final int pickerview_submit = 0x7f0e02da;
    public static final int pickerview_year = 0x7f0e02db;
    public static final int status_bar_notification_info_overflow = 0x7f0e037d;
    public static final int weight_kg = 0x7f0e0401;
    public static final int weight_lbs = 0x7f0e0402;
  }

  public static final class style {
    public static final int AnimBottom = 0x7f0f0004;
    public static final int AnimTop = 0x7f0f0005;
    public static final int Dialog_Fullscreen = 0x7f0f00d7;
    public static final int TextAppearance_Compat_Notification = 0x7f0f0129;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f0f012a;
    public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0f012b;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0f012c;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0f012d;
    public static final int TextAppearance_Compat_Notification_Media = 0x7f0f012e;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f0f012f;
    public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0f0130;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f0f0131;
    public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0f0132;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f0f01da;
    public static final int Widget_Compat_NotificationActionText = 0x7f0f01db;
    public static final int f3 = 0x7f0f0217;
  }

  public static final class styleable {
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int[] FontFamily = {
      0x7f0300f0, 0x7f0300f1, 0x7f0300f2, 0x7f0300f3, 0x7f0300f4, 0x7f0300f5
    };
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    public static final int[] FontFamilyFont = {
      0x01010532,
      0x01010533,
      0x0101053f,
      0x0101056f,
      0x01010570,
      0x7f0300ee,
      0x7f0300f6,
      0x7f0300f7,
      0x7f0300f8,
      0x7f03023c
    };
    public static final int switch_button_select_text_color = 0;
    public static final int switch_button_select_text_color_bg = 1;
    public static final int switch_button_select_which = 2;
    public static final int switch_button_switch_left_text = 3;
    public static final int switch_button_switch_right_text = 4;
    public static final int switch_button_switch_text_size = 5;
    public static final int switch_button_unselect_text_color = 6;
    public static final int switch_button_unselect_text_color_bg = 7;
    public static final int[] switch_button = {
      0x7f0301ad,
      0x7f0301ae,
      0x7f0301af,
      0x7f0301df,
      0x7f0301e0,
      0x7f0301e1,
      0x7f03023d,
      0x7f03023e
    };
    public static final int wheelview_dividerColor = 0;
    public static final int wheelview_gravity = 1;
    public static final int wheelview_textColorCenter = 2;
    public static final int wheelview_textColorOut = 3;
    public static final int[] wheelview = {0x7f0300c0, 0x7f0300fe, 0x7f030214, 0x7f030215};
  }
}
