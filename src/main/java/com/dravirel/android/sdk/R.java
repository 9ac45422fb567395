package com.dravirel.android.sdk;

public final class R {
    private R() {}

    public static final class color {
        public static final int colorAccent = 2130903064;
        public static final int colorPrimary = 2130903065;
        public static final int colorPrimaryDark = 2130903066;

        private color() {}
    }

    public static final class drawable {
        public static final int layabox = 2131034135;

        private drawable() {}
    }

    public static final class id {
        public static final int layout = 2131099730;
        public static final int logoView = 2131099744;
        public static final int tipsView = 2131099812;

        private id() {}
    }

    public static final class layout {
        public static final int splash_dialog = 2131165250;

        private layout() {}
    }

    public static final class string {
        public static final int alert_dialog_title = 2131230720;
        public static final int app_name = 2131230721;
        public static final int on_back_pressed = 2131230730;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 2131296258;
        public static final int Splash = 2131296265;

        private style() {}
    }

    public static final class xml {
        public static final int network_security_config = 2131427329;
        public static final int seltezo_file_paths = 2131427330;

        private xml() {}
    }
}
