package com.dravonia.sdk;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int black = 2130968606;
        public static final int white = 2130968669;
        public static final int purple_200 = 2130968648;
        public static final int purple_500 = 2130968649;
        public static final int purple_700 = 2130968650;
        public static final int teal_200 = 2130968665;
        public static final int teal_700 = 2130968666;
    }

    public static final class drawable {
        private drawable() {}

        public static final int ic_launcher_background = 2131099733;
        public static final int ic_launcher_foreground = 2131099734;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 2131361794;
        public static final int ic_launcher_round = 2131361795;
    }

    public static final class string {
        private string() {}

        public static final int action_settings = 2131427373;
        public static final int app_name = 2131427374;
        public static final int CWTSDKChannelName = 2131427328;
        public static final int platform = 2131427377;
        public static final int source = 2131427379;
    }
}
