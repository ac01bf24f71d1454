package com.priberex.taikeyboard;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }
        public static int black = 0x7f050021;
        public static int key_default_color = 0x7f050060;
        public static int key_pressed_color = 0x7f050061;
        public static int keyboard_background_color = 0x7f050062;
        public static int keyboard_divider = 0x7f050063;
        public static int keyboard_pressed = 0x7f050064;
        public static int purple_200 = 0x7f0502fd;
        public static int purple_500 = 0x7f0502fe;
        public static int purple_700 = 0x7f0502ff;
        public static int teal_200 = 0x7f05030c;
        public static int teal_700 = 0x7f05030d;
        public static int white = 0x7f050310;
    }

    public static final class drawable {
        private drawable() {
        }
        public static int arrow_back = 0x7f070078;
        public static int arrow_forward = 0x7f070079;
        public static int back_left = 0x7f07007c;
        public static int expand_more = 0x7f07008a;
        public static int ic_backspace = 0x7f07008c;
        public static int ic_home = 0x7f070095;
        public static int ic_info = 0x7f070096;
        public static int ic_keyboard = 0x7f070097;
        public static int ic_language = 0x7f070099;
        public static int ic_language_24 = 0x7f07009a;
        public static int ic_launcher_background = 0x7f07009b;
        public static int ic_launcher_foreground = 0x7f07009c;
        public static int ic_menu = 0x7f0700a0;
        public static int ic_more_app = 0x7f0700a1;
        public static int ic_rate_app = 0x7f0700a6;
        public static int ic_share = 0x7f0700a8;
        public static int ic_sticker = 0x7f0700a9;
        public static int key_background = 0x7f0700ab;
        public static int key_background_custom = 0x7f0700ac;
        public static int key_preview_background = 0x7f0700ad;
        public static int normal = 0x7f0700e9;
        public static int pressed = 0x7f0700f7;
        public static int search_keyboard_enter = 0x7f0700f8;
        public static int set_keyboard_24 = 0x7f0700f9;
        public static int setup_keyboard_bg = 0x7f0700fa;
        public static int shift_active = 0x7f0700fb;
        public static int test_background = 0x7f0700fc;
        public static int up_arrow = 0x7f070100;
    }

    public static final class font {
        private font() {
        }
        public static int panglong = 0x7f080000;
        public static int panglong_bold = 0x7f080001;
    }

    public static final class id {
        private id() {
        }
        public static int AboutUs = 0x7f090001;
        public static int Choosekeyboard = 0x7f090005;
        public static int Home = 0x7f090007;
        public static int MoreApp = 0x7f090009;
        public static int NameOfCalendar = 0x7f09000b;
        public static int RateApp = 0x7f09000c;
        public static int SetUpKeyboard = 0x7f090012;
        public static int SetUp_Keyboard = 0x7f090013;
        public static int ShanKeyboard = 0x7f090014;
        public static int VisitUs = 0x7f090017;
        public static int about_description = 0x7f090018;
        public static int about_image = 0x7f090019;
        public static int about_title = 0x7f09001a;
        public static int about_title2 = 0x7f09001b;
        public static int about_title3 = 0x7f09001c;
        public static int about_title4 = 0x7f09001d;
        public static int btn_close = 0x7f090072;
        public static int date_month_year = 0x7f09009a;
        public static int date_today = 0x7f09009c;
        public static int drawerLayout = 0x7f0900b8;
        public static int editText = 0x7f0900bf;
        public static int head_data = 0x7f0900e5;
        public static int keyboard = 0x7f0900fd;
        public static int linearLayout = 0x7f090106;
        public static int menu_bar = 0x7f090123;
        public static int month = 0x7f090127;
        public static int myToolbar = 0x7f090147;
        public static int navigationView = 0x7f090148;
        public static int shareApp = 0x7f0901a2;
        public static int textView2 = 0x7f0901de;
        public static int textView3 = 0x7f0901df;
        public static int textViewT = 0x7f0901e0;
    }

    public static final class layout {
        private layout() {
        }
        public static int activity_about = 0x7f0c001c;
        public static int activity_main = 0x7f0c001d;
        public static int key_preview = 0x7f0c0030;
        public static int keyboard = 0x7f0c0031;
        public static int layout_navigation_header = 0x7f0c0032;
    }

    public static final class menu {
        private menu() {
        }
        public static int menu_bar = 0x7f0e0000;

    }

    public static final class mipmap {
        private mipmap() {
        }
        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_foreground = 0x7f0f0001;
        public static int ic_launcher_round = 0x7f0f0002;
    }

    public static final class string {
        private string() {
        }
        public static int Adsmob = 0x7f110000;
        public static int FullAdsID = 0x7f110001;
        public static int about_description = 0x7f11001d;
        public static int about_image_desc = 0x7f11001e;
        public static int ads_app_id = 0x7f11001f;
        public static int app_name = 0x7f110021;
        public static int subtype_label = 0x7f1100ad;
        public static int tai_keyboard_info = 0x7f1100ae;
    }

    public static final class style {
        private style() {
        }
        public static int Base_Theme_TaiKeyboard = 0x7f120078;
        public static int Theme_TaiKeyboard = 0x7f120276;
    }

    public static final class xml {
        private xml() {
        }
        public static int backup_rules = 0x7f140000;
        public static int data_extraction_rules = 0x7f140001;
        public static int english_keyboard_layout = 0x7f140002;
        public static int english_keyboard_shifted_layout = 0x7f140003;
        public static int keyboard_special_chars = 0x7f140004;
        public static int keyboard_special_chars_more = 0x7f140005;
        public static int keyboard_special_english = 0x7f140006;
        public static int keyboard_special_english_more = 0x7f140007;
        public static int keyboard_special_thai = 0x7f140008;
        public static int keyboard_special_thai_more = 0x7f140009;
        public static int taikeyboard_config = 0x7f14000a;
        public static int taikeyboard_layout = 0x7f14000b;
        public static int taikeyboard_shifted_layout = 0x7f14000c;
        public static int thai_keyboard_layout = 0x7f14000d;
        public static int thai_keyboard_shifted_layout = 0x7f14000e;
    }
}
