package com.example.swiperefreshloadlistview;

public final class R {
    public static final class attr {
        public static final int drag_edge = 0x7f010000;
        public static final int show_mode = 0x7f010001;
    }
    public static final class color {
        public static final int backgroundColor = 0x7f080000;
        public static final int backgroundColorPress = 0x7f080001;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f020012;
        public static final int item_selector = 0x7f020013;
        public static final int trash = 0x7f020020;
        public static final int xlistview_arrow = 0x7f020028;
    }
    public static final class id {
        public static final int bottom = 0x7f070003;
        public static final int delete = 0x7f07002e;
        public static final int lay_down = 0x7f070004;
        public static final int left = 0x7f070000;
        public static final int ll_menu = 0x7f07002c;
        public static final int position = 0x7f07003a;
        public static final int pull_out = 0x7f070005;
        public static final int right = 0x7f070001;
        public static final int swipe = 0x7f07002b;
        public static final int top = 0x7f070002;
        public static final int trash = 0x7f07002d;
        public static final int xlistview_footer_content = 0x7f07003d;
        public static final int xlistview_footer_hint_textview = 0x7f07003f;
        public static final int xlistview_footer_progressbar = 0x7f07003e;
        public static final int xlistview_header_arrow = 0x7f070044;
        public static final int xlistview_header_content = 0x7f070040;
        public static final int xlistview_header_hint_textview = 0x7f070042;
        public static final int xlistview_header_progressbar = 0x7f070045;
        public static final int xlistview_header_text = 0x7f070041;
        public static final int xlistview_header_time = 0x7f070043;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030002;
        public static final int listview_item = 0x7f030009;
        public static final int xlistview_footer = 0x7f03000c;
        public static final int xlistview_header = 0x7f03000d;
    }
    public static final class string {
        public static final int app_name = 0x7f090000;
        public static final int xlistview_delete = 0x7f090007;
        public static final int xlistview_footer_hint_normal = 0x7f090005;
        public static final int xlistview_footer_hint_ready = 0x7f090006;
        public static final int xlistview_header_hint_loading = 0x7f090003;
        public static final int xlistview_header_hint_normal = 0x7f090001;
        public static final int xlistview_header_hint_ready = 0x7f090002;
        public static final int xlistview_header_last_time = 0x7f090004;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0a0000;
        public static final int AppTheme = 0x7f0a0001;
    }
    public static final class styleable {
        public static final int SwipeLayout_drag_edge = 0;
        public static final int SwipeLayout_show_mode = 1;
        public static final int[] SwipeLayout = {
            0x7f010000,  0x7f010001
        };
    };
}
