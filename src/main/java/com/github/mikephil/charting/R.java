package com.github.mikephil.charting;

public final class R {
    public static final class attr {
        public static final int isSanJiao = 0x7f030120;
    }

    public static final class drawable {
        public static final int bbtchart_icon_love = 0x7f070078;
        public static final int bbtchart_photo_sanjiao = 0x7f07007e;
        public static final int ifertracker = 0x7f0701c2;
    }

    public static final class styleable {
        public static final int[] LineChart = {
                0x7f030120
        };
        public static final int LineChart_isSanJiao = 0x00000000;
    }
}
