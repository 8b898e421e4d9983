package com.belreria.memorialsplease;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static int black = 2131034145;
        public static int purple_200 = 2131034345;
        public static int purple_500 = 2131034346;
        public static int purple_700 = 2131034347;
        public static int teal_200 = 2131034363;
        public static int teal_700 = 2131034364;
        public static int white = 2131034369;
    }

    public static final class dimen {
        private dimen() {}
        public static int fab_margin = 2131099789;
    }

    public static final class drawable {
        private drawable() {}
        public static int icon = 2131165321;
        public static int privacy_bg = 2131165679;
    }

    public static final class id {
        private id() {}
        public static int btn_agree = 2131230828;
        public static int btn_disagree = 2131230829;
        public static int container = 2131230867;
        public static int draw = 2131230913;
        public static int feed = 2131230930;
        public static int feedList = 2131230931;
        public static int fullscreen = 2131230959;
        public static int interstital = 2131230986;
        public static int name = 2131231805;
        public static int privacy = 2131231838;
        public static int reward = 2131231852;
        public static int splash = 2131232020;
        public static int splashContainer = 2131232021;
        public static int tv_privacy_content = 2131232132;
    }

    public static final class layout {
        private layout() {}
        public static int activity_draw = 2131427356;
        public static int activity_feed = 2131427357;
        public static int activity_main = 2131427358;
        public static int activity_privacy = 2131427359;
        public static int activity_splash = 2131427360;
        public static int item_draw = 2131427381;
        public static int item_feed = 2131427382;
    }

    public static final class string {
        private string() {}
        public static int app_name = 2131689505;
        public static int first_fragment_label = 2131689563;
        public static int lorem_ipsum = 2131689649;
        public static int next = 2131689720;
        public static int previous = 2131689762;
        public static int second_fragment_label = 2131689777;
    }

    public static final class style {
        private style() {}
        public static int Theme_AppCompat = 2131755405;
    }
}
