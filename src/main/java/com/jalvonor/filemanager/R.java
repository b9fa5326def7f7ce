package com.jalvonor.filemanager;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int divider = 0x7f010000;
    }

    public static final class id {
        private id() {}

        public static final int button_XLBrowser = 0x7f020000;
        public static final int button_bluetooth = 0x7f020001;
        public static final int button_gif = 0x7f020002;
        public static final int button_micromsg = 0x7f020003;
        public static final int button_qq = 0x7f020004;
        public static final int button_screenshot = 0x7f020005;
        public static final int button_weibo = 0x7f020006;
        public static final int editText = 0x7f020007;
        public static final int editText_search = 0x7f020008;
        public static final int imageButton_clear = 0x7f020009;
        public static final int imageButton_search_close = 0x7f02000a;
        public static final int imageButton_search_next = 0x7f02000b;
        public static final int imageButton_search_prev = 0x7f02000c;
        public static final int imageView = 0x7f02000d;
        public static final int imageView_icon = 0x7f02000e;
        public static final int layout_rom = 0x7f02000f;
        public static final int linearLayout_apk = 0x7f020010;
        public static final int linearLayout_audio = 0x7f020011;
        public static final int linearLayout_bookmark = 0x7f020012;
        public static final int linearLayout_doc = 0x7f020013;
        public static final int linearLayout_download = 0x7f020014;
        public static final int linearLayout_image = 0x7f020015;
        public static final int linearLayout_main = 0x7f020016;
        public static final int linearLayout_search = 0x7f020017;
        public static final int linearLayout_video = 0x7f020018;
        public static final int linearLayout_zip = 0x7f020019;
        public static final int listView = 0x7f02001a;
        public static final int listView_bookmark = 0x7f02001b;
        public static final int listView_file = 0x7f02001c;
        public static final int listView_htm = 0x7f02001d;
        public static final int listView_pdf = 0x7f02001e;
        public static final int listView_ppt = 0x7f02001f;
        public static final int listView_txt = 0x7f020020;
        public static final int listView_xls = 0x7f020021;
        public static final int progressBar_rom = 0x7f020022;
        public static final int tab1 = 0x7f020023;
        public static final int tab2 = 0x7f020024;
        public static final int tab3 = 0x7f020025;
        public static final int tab4 = 0x7f020026;
        public static final int tab5 = 0x7f020027;
        public static final int tab6 = 0x7f020028;
        public static final int tabHost = 0x7f020029;
        public static final int textView11 = 0x7f02002a;
        public static final int textView3 = 0x7f02002b;
        public static final int textView4 = 0x7f02002c;
        public static final int textView5 = 0x7f02002d;
        public static final int textView9 = 0x7f02002e;
        public static final int textView_count_apk = 0x7f02002f;
        public static final int textView_count_audio = 0x7f020030;
        public static final int textView_count_bookmark = 0x7f020031;
        public static final int textView_count_doc = 0x7f020032;
        public static final int textView_count_download = 0x7f020033;
        public static final int textView_count_image = 0x7f020034;
        public static final int textView_count_video = 0x7f020035;
        public static final int textView_count_zip = 0x7f020036;
        public static final int textView_name = 0x7f020037;
        public static final int textView_path = 0x7f020038;
        public static final int textView_rom = 0x7f020039;
        public static final int textView_search_index = 0x7f02003a;
        public static final int textView_size = 0x7f02003b;
        public static final int textView_time = 0x7f02003c;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_bookmarks = 0x7f030000;
        public static final int activity_category = 0x7f030001;
        public static final int activity_home = 0x7f030002;
        public static final int activity_main = 0x7f030003;
        public static final int activity_search = 0x7f030004;
        public static final int activity_textedit = 0x7f030005;
        public static final int item = 0x7f030006;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int apk = 0x7f040000;
        public static final int audio = 0x7f040001;
        public static final int audiofile = 0x7f040002;
        public static final int bookmark = 0x7f040003;
        public static final int doc = 0x7f040004;
        public static final int docfile = 0x7f040005;
        public static final int download = 0x7f040006;
        public static final int file = 0x7f040007;
        public static final int folder = 0x7f040008;
        public static final int htmlfile = 0x7f040009;
        public static final int ic_launcher = 0x7f04000a;
        public static final int image = 0x7f04000b;
        public static final int pdffile = 0x7f04000c;
        public static final int phone = 0x7f04000d;
        public static final int pptfile = 0x7f04000e;
        public static final int txtfile = 0x7f04000f;
        public static final int video = 0x7f040010;
        public static final int xlsfile = 0x7f040011;
        public static final int zip = 0x7f040012;
        public static final int zipfile = 0x7f040013;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f050000;
    }

    public static final class xml {
        private xml() {}

        public static final int preference = 0x7f060000;
    }
}
