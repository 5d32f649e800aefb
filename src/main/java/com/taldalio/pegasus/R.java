package com.taldalio.pegasus;

public final class R {
    private R() {}

    public static final class drawable {
        public static int ic_launcher_foreground = 0x7f080073;
        public static int splash = 0x7f0800b0;
        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_foreground = 0x7f0d0001;
        public static int ic_launcher_round = 0x7f0d0002;
        private mipmap() {}
    }

    public static final class color {
        public static int ic_launcher_background = 0x7f060073;
        private color() {}
    }

    public static final class layout {
        public static int activity_main = 0x7f0c0021;
        private layout() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f110009;
        public static int AppTheme_NoActionBar = 0x7f11000a;
        public static int AppTheme_NoActionBarLaunch = 0x7f11000b;
        private style() {}
    }

    public static final class string {
        public static int app_name = 0x7f100021;
        public static int title_activity_main = 0x7f1002e1;
        public static int package_name = 0x7f100110;
        public static int custom_url_scheme = 0x7f10003b;
        private string() {}
    }

    public static final class xml {
        public static int config = 0x7f130000;
        public static int data_extraction_rules = 0x7f130001;
        public static int file_paths = 0x7f130003;
        private xml() {}
    }
}
