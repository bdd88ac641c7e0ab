package com.wellatec.bbtlib;

public final class R {
    public static final class color {
        public static final int colorAccent=0x7f050059;
        public static final int colorPrimary=0x7f05005a;
        public static final int colorPrimaryDark=0x7f05005b;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f0d0000;
    }
    public static final class string {
        public static final int app_name=0x7f0e0086;
    }
}
