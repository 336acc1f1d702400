package com.weltanex.batakclub;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 0x7f050021;
        public static int white = 0x7f0502e6;

        private color() {}
    }

    public static final class drawable {
        public static int ic_equalizer1_white_36dp = 0x7f07008a;
        public static int ic_equalizer2_white_36dp = 0x7f07008b;
        public static int ic_equalizer3_white_36dp = 0x7f07008c;
        public static int ic_launcher = 0x7f07008e;
        public static int ic_launcher_background = 0x7f07008f;
        public static int ic_launcher_foreground = 0x7f070090;
        public static int ic_notification = 0x7f070098;
        public static int ic_pause_black_36dp = 0x7f070099;
        public static int ic_pause_white_24dp = 0x7f07009a;
        public static int ic_play_arrow_black_36dp = 0x7f07009b;
        public static int ic_play_arrow_white_24dp = 0x7f07009c;
        public static int ic_skip_next_white_24dp = 0x7f07009e;
        public static int ic_skip_previous_white_24dp = 0x7f07009f;
        public static int notification_icon = 0x7f0700e3;

        private drawable() {}
    }

    public static final class id {
        public static int Bildirim = 0x7f080003;
        public static int BildirimBaslaDur = 0x7f080004;
        public static int BildirimBaslik = 0x7f080005;
        public static int BildirimBaslik2 = 0x7f080006;
        public static int BildirimIcon = 0x7f080007;
        public static int IslemYazi = 0x7f08000a;
        public static int progressBar = 0x7f080165;
        public static int web = 0x7f0801ec;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 0x7f0b001c;
        public static int notification_small = 0x7f0b0062;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_round = 0x7f0d0001;
        public static int icon = 0x7f0d0002;
        public static int launcher_foreground = 0x7f0d0003;

        private mipmap() {}
    }

    public static final class raw {
        public static int okey = 0x7f0f0000;

        private raw() {}
    }

    public static final class string {
        public static int app_name = 0x7f10001c;

        private string() {}
    }

    public static final class style {
        public static int Base_Theme_MyOyunApp = 0x7f110078;
        public static int Theme_MyOyunApp = 0x7f110272;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f130000;
        public static int data_extraction_rules = 0x7f130001;

        private xml() {}
    }
}
