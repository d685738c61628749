package com.torvidor.commonlib;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020082;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060016;
        public static final int activity_vertical_margin=0x7f060105;
    }
    public static final class id {
        public static final int action_settings=0x7f0b0406;
        public static final int dage=0x7f0b03f2;
    }
    public static final class layout {
        public static final int activity_main=0x7f030029;
        public static final int test=0x7f0300ee;
    }
    public static final class menu {
        public static final int main=0x7f0c0000;
    }
    public static final class string {
        public static final int action_settings=0x7f05001a;
        public static final int app_name=0x7f050023;
        public static final int hello_world=0x7f05010c;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070004;
        public static final int AppTheme=0x7f07007b;
    }
}
