package com.meldarix.pulltorefresh3;

public final class R {
    public static final class attr {
        /**  bottomcircle_x              */
        public static final int bottomcircle_x = 2130903120;
        /**  bottomcircle_y              */
        public static final int bottomcircle_y = 2130903121;
        /**  max_circle_radius              */
        public static final int max_circle_radius = 2130903399;
        /**  min_circle_radius              */
        public static final int min_circle_radius = 2130903402;
        /**  topcircle_x              */
        public static final int topcircle_x = 2130903607;
        /**  topcircle_y              */
        public static final int topcircle_y = 2130903608;
        /**  waterdrop_color              */
        public static final int waterdrop_color = 2130903618;
    }
    public static final class drawable {
        /**  refresh_arrow              */
        public static final int refresh_arrow = 2131165712;
    }
    public static final class id {
        /**  header_progressbar              */
        public static final int header_progressbar = 2131231088;
        /**  header_progressbar_ll              */
        public static final int header_progressbar_ll = 2131231089;
        /**  progresslayout              */
        public static final int progresslayout = 2131231523;
        /**  refresh_time_tv              */
        public static final int refresh_time_tv = 2131231534;
        /**  txt_progresstext              */
        public static final int txt_progresstext = 2131231803;
        /**  waterdroplist_waterdrop              */
        public static final int waterdroplist_waterdrop = 2131231863;
        /**  waterdroplistview_footer_content              */
        public static final int waterdroplistview_footer_content = 2131231864;
        /**  waterdroplistview_footer_hint_textview              */
        public static final int waterdroplistview_footer_hint_textview = 2131231865;
        /**  waterdroplistview_footer_progressbar              */
        public static final int waterdroplistview_footer_progressbar = 2131231866;
    }
    public static final class layout {
        /**  waterdroplistview_footer              */
        public static final int waterdroplistview_footer = 2131427571;
        /**  waterdroplistview_header              */
        public static final int waterdroplistview_header = 2131427572;
    }
    public static final class string {
        /**  app_name              */
        public static final int app_name = 2131624070;
        /**  listfooterview_normal              */
        public static final int listfooterview_normal = 2131624453;
        /**  listfooterview_ready              */
        public static final int listfooterview_ready = 2131624454;
        /**  no_load_more              */
        public static final int no_load_more = 2131624606;
        /**  p2refresh_refresh_lasttime              */
        public static final int p2refresh_refresh_lasttime = 2131624630;
    }
    public static final class styleable {
        /**  WaterDropView_bottomcircle_x is       0.   */
        public static final int WaterDropView_bottomcircle_x = 0;
        /**  WaterDropView_bottomcircle_y is       1.   */
        public static final int WaterDropView_bottomcircle_y = 1;
        /**  WaterDropView_max_circle_radius is       2.   */
        public static final int WaterDropView_max_circle_radius = 2;
        /**  WaterDropView_min_circle_radius is       3.   */
        public static final int WaterDropView_min_circle_radius = 3;
        /**  WaterDropView_topcircle_x is       4.   */
        public static final int WaterDropView_topcircle_x = 4;
        /**  WaterDropView_topcircle_y is       5.   */
        public static final int WaterDropView_topcircle_y = 5;
        /**  WaterDropView_waterdrop_color is       6.   */
        public static final int WaterDropView_waterdrop_color = 6;
        /**
         * Attributes that can be used with a WaterDropView .
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #WaterDropView_bottomcircle_x com.meldarix.pulltorefresh3:bottomcircle_x}</code></td><td></td></tr>
         * <tr><td><code>{@link #WaterDropView_bottomcircle_y com.meldarix.pulltorefresh3:bottomcircle_y}</code></td><td></td></tr>
         * <tr><td><code>{@link #WaterDropView_max_circle_radius com.meldarix.pulltorefresh3:max_circle_radius}</code></td><td></td></tr>
         * <tr><td><code>{@link #WaterDropView_min_circle_radius com.meldarix.pulltorefresh3:min_circle_radius}</code></td><td></td></tr>
         * <tr><td><code>{@link #WaterDropView_topcircle_x com.meldarix.pulltorefresh3:topcircle_x}</code></td><td></td></tr>
         * <tr><td><code>{@link #WaterDropView_topcircle_y com.meldarix.pulltorefresh3:topcircle_y}</code></td><td></td></tr>
         * <tr><td><code>{@link #WaterDropView_waterdrop_color com.meldarix.pulltorefresh3:waterdrop_color}</code></td><td></td></tr>
         * </table>
         * @see #WaterDropView_bottomcircle_x
         * @see #WaterDropView_bottomcircle_y
         * @see #WaterDropView_max_circle_radius
         * @see #WaterDropView_min_circle_radius
         * @see #WaterDropView_topcircle_x
         * @see #WaterDropView_topcircle_y
         * @see #WaterDropView_waterdrop_color
         */
        public static final int[] WaterDropView = {
            0x7f030050, 0x7f030051, 0x7f030167, 0x7f03016a,
            0x7f030237, 0x7f030238, 0x7f030242
        };
    }
}
