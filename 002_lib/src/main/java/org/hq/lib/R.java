package org.hq.lib;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7F020000;
    }
    public static final class string {
        public static final int app_name = 0x7F040000;
        public static final int loading = 0x7F040001;
        public static final int buy_success = 0x7F040002;
        public static final int buy_failure = 0x7F040003;
        public static final int buy_cancel = 0x7F040004;
        public static final int has_no_network = 0x7F040005;
        public static final int error_network = 0x7F040006;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7F050000;
        public static final int AppTheme = 0x7F050001;
    }
}
