package cn.evranix.taskalarmmanager;

public final class R {
    public static final class anim {
        public static final int anim_toast_enter = 0x7f040000;
        public static final int anim_toast_exit = 0x7f040001;
        public static final int item_anim = 0x7f040002;
    }
    public static final class array {
        public static final int alarm_set = 0x7f0c0000;

        public static final int snooze_duration_entries = 0x7f0c0001;

        public static final int snooze_duration_values = 0x7f0c0002;
    }
    public static final class attr {
        public static final int abstractWheelViewStyle = 0x7f01000d;
        public static final int alphabeticShortcut = 0x7f010020;
        public static final int amTextColor = 0x7f010031;
        public static final int amTextSize = 0x7f010030;
        public static final int centerDirection = 0x7f010015;
        public static final int centerIcon = 0x7f010010;
        public static final int centerText = 0x7f010013;
        public static final int centerTextColor = 0x7f010019;
        public static final int centerTextSize = 0x7f010017;
        public static final int checkable = 0x7f010022;
        public static final int defaultValue = 0x7f01002a;
        public static final int dependency = 0x7f010029;
        public static final int drag_edge = 0x7f010000;
        public static final int enabled = 0x7f01001d;
        public static final int isAllVisible = 0x7f010003;
        public static final int isCyclic = 0x7f01000a;
        public static final int itemOffsetPercent = 0x7f010004;
        public static final int itemsDimmedAlpha = 0x7f010009;
        public static final int itemsPadding = 0x7f010005;
        public static final int key = 0x7f010025;
        public static final int leftDirection = 0x7f010014;
        public static final int leftIcon = 0x7f01000e;
        public static final int leftRightTextSize = 0x7f010018;
        public static final int leftText = 0x7f010011;
        public static final int numericShortcut = 0x7f010021;
        public static final int order = 0x7f010027;
        public static final int orderingFromXml = 0x7f010024;
        public static final int persistent = 0x7f01001e;
        public static final int rightDirection = 0x7f010016;
        public static final int rightIcon = 0x7f01000f;
        public static final int rightText = 0x7f010012;
        public static final int selectable = 0x7f010023;
        public static final int selectionDivider = 0x7f010008;
        public static final int selectionDividerActiveAlpha = 0x7f010007;
        public static final int selectionDividerDimmedAlpha = 0x7f010006;
        public static final int selectionDividerHeight = 0x7f01000b;
        public static final int selectionDividerWidth = 0x7f01000c;
        public static final int shouldDisableView = 0x7f01002b;
        public static final int show_mode = 0x7f010001;
        public static final int summary = 0x7f010026;
        public static final int summaryOff = 0x7f01002d;
        public static final int summaryOn = 0x7f01002c;
        public static final int textPressColor = 0x7f01001a;
        public static final int textUnpressColor = 0x7f01001b;
        public static final int timeTextSize = 0x7f01002e;
        public static final int timeTextColor = 0x7f01002f;
        public static final int title = 0x7f01001c;
        public static final int titleCondensed = 0x7f01001f;
        public static final int visibleItems = 0x7f010002;
        public static final int widgetLayout = 0x7f010028;
    }
    public static final class color {
        /** 背景色 */
        public static final int backgroundColor=0x7f080000;
        public static final int backgroundColorPress=0x7f080001;
        public static final int transparent=0x7f080002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f0b0001;
        /** 标题栏高度 */
        public static final int activity_titlebar_height = 0x7f0b0000;
    }
    public static final class drawable {
        public static final int addalarm = 0x7f020000;
        public static final int app_icon = 0x7f020001;
        public static final int bottom = 0x7f020002;
        public static final int btn_pressed = 0x7f020003;
        public static final int btn_unpressed = 0x7f020004;
        public static final int buttonbkground = 0x7f020005;
        public static final int buttonbkgrounddown = 0x7f020006;
        public static final int buttonbkgroundup = 0x7f020007;
        public static final int check = 0x7f020008;
        public static final int checkboxbkground = 0x7f020009;
        public static final int dialog = 0x7f02000a;
        public static final int dialog_bg = 0x7f02000b;
        public static final int dialog_divider_horizontal_light = 0x7f02000c;
        public static final int editbackgroundimage = 0x7f02000d;
        public static final int exit_btn_image = 0x7f02000e;
        public static final int exitbtn_downimage = 0x7f02000f;
        public static final int exitbtn_upimage = 0x7f020010;
        public static final int frame = 0x7f020011;
        public static final int ic_launcher = 0x7f020012;
        public static final int item_selector = 0x7f020013;
        public static final int main_more_btndown = 0x7f020014;
        public static final int main_more_btnup = 0x7f020015;
        public static final int main_morebtn_image = 0x7f020016;
        public static final int mask = 0x7f020017;
        public static final int stat_notify_alarm = 0x7f020018;
        public static final int timeselect_background = 0x7f020019;
        public static final int titlebar_more_btn_image = 0x7f02001a;
        public static final int titlebar_more_btndown = 0x7f02001b;
        public static final int titlebar_more_btnup = 0x7f02001c;
        public static final int titlebar_return_btn_image = 0x7f02001d;
        public static final int titlebar_return_btndown = 0x7f02001e;
        public static final int titlebar_return_btnup = 0x7f02001f;
        public static final int trash = 0x7f020020;
        public static final int uncheck = 0x7f020021;
        public static final int week_background = 0x7f020022;
        public static final int week_nopress_image = 0x7f020023;
        public static final int week_press_image = 0x7f020024;
        public static final int wheel_bg_hor = 0x7f020025;
        public static final int wheel_bg_ver = 0x7f020026;
        public static final int wheel_val = 0x7f020027;
        public static final int xlistview_arrow = 0x7f020028;
    }
    public static final class id {
        public static final int IconBottom=0x7f070009;
        public static final int IconLeft=0x7f070006;
        public static final int IconRight=0x7f070007;
        public static final int IconTop=0x7f070008;
        public static final int aboutus_mail=0x7f07000b;
        public static final int aboutus_titlebar=0x7f07000a;
        public static final int alarm_delete=0x7f070018;
        public static final int alarm_revert=0x7f070017;
        public static final int alarm_save=0x7f070016;
        public static final int alarmrun_digitalclock=0x7f07000d;
        public static final int alertTitle=0x7f07000c;
        public static final int alarms_list=0x7f070013;
        public static final int am_pm=0x7f07000f;
        public static final int bottom=0x7f070003;
        public static final int daysOfWeek=0x7f070033;
        public static final int delete=0x7f07002e;
        public static final int digitalClock=0x7f070030;
        public static final int dismiss=0x7f070011;
        public static final int hourwheel_hourtextview=0x7f070039;
        public static final int hourwheel_timetextview=0x7f070038;
        public static final int label=0x7f070031;
        public static final int lay_down=0x7f070004;
        public static final int left=0x7f070000;
        public static final int ll_menu=0x7f07002c;
        public static final int main_clock_button=0x7f070015;
        public static final int main_listitem_checkbox=0x7f07002f;
        public static final int main_titlebar=0x7f070012;
        public static final int main_weekofyear=0x7f070014;
        public static final int message=0x7f070035;
        public static final int minutewheel_minutetextview=0x7f07003c;
        public static final int minutewheel_timetextview=0x7f07003b;
        public static final int negativeButton=0x7f070037;
        public static final int position=0x7f07003a;
        public static final int positiveButton=0x7f070036;
        public static final int pull_out=0x7f070005;
        public static final int radioGroupWeekType=0x7f070021;
        public static final int radiobiweekly=0x7f070023;
        public static final int radioeveryweek=0x7f070024;
        public static final int radiomonocyclic=0x7f070022;
        public static final int right=0x7f070001;
        public static final int setalarm_alertbtn=0x7f070028;
        public static final int setalarm_edit=0x7f07002a;
        public static final int setalarm_friCheckBox=0x7f07001e;
        public static final int setalarm_satCheckBox=0x7f07001f;
        public static final int setalarm_sunCheckBox=0x7f070020;
        public static final int setalarm_thuCheckBox=0x7f07001d;
        public static final int setalarm_hourwheelview=0x7f070026;
        public static final int setalarm_label=0x7f070029;
        public static final int setalarm_minutewheelview=0x7f070027;
        public static final int setalarm_monCheckBox=0x7f07001a;
        public static final int setalarm_timePkr=0x7f070025;
        public static final int setalarm_titlebar=0x7f070019;
        public static final int setalarm_tueCheckBox=0x7f07001b;
        public static final int setalarm_wenCheckBox=0x7f07001c;
        public static final int snooze=0x7f070010;
        public static final int swipe=0x7f07002b;
        public static final int timeDisplay=0x7f07000e;
        public static final int title=0x7f070034;
        public static final int top=0x7f070002;
        public static final int trash=0x7f07002d;
        public static final int weektype=0x7f070032;
        public static final int xlistview_footer_content=0x7f07003d;
        public static final int xlistview_footer_hint_textview=0x7f07003f;
        public static final int xlistview_footer_progressbar=0x7f07003e;
        public static final int xlistview_header_arrow=0x7f070044;
        public static final int xlistview_header_content=0x7f070040;
        public static final int xlistview_header_hint_textview=0x7f070042;
        public static final int xlistview_header_progressbar=0x7f070045;
        public static final int xlistview_header_text=0x7f070041;
        public static final int xlistview_header_time=0x7f070043;
    }
    public static final class styleable {
        public static final int DigitalClock_amTextColor = 0x00000003;
        public static final int DigitalClock_amTextSize = 0x00000002;
        public static final int DigitalClock_timeTextColor = 0x00000001;
        public static final int DigitalClock_timeTextSize = 0x00000000;
        public static final int Preference_alphabeticShortcut = 0x00000004;
        public static final int Preference_checkable = 0x00000006;
        public static final int Preference_defaultValue = 0x0000000e;
        public static final int Preference_dependency = 0x0000000d;
        public static final int Preference_enabled = 0x00000001;
        public static final int Preference_key = 0x00000009;
        public static final int Preference_numericShortcut = 0x00000005;
        public static final int Preference_order = 0x0000000b;
        public static final int Preference_orderingFromXml = 0x00000008;
        public static final int Preference_persistent = 0x00000002;
        public static final int Preference_selectable = 0x00000007;
        public static final int Preference_shouldDisableView = 0x0000000f;
        public static final int Preference_summary = 0x0000000a;
        public static final int Preference_summaryOff = 0x00000011;
        public static final int Preference_summaryOn = 0x00000010;
        public static final int Preference_title = 0x00000000;
        public static final int Preference_titleCondensed = 0x00000003;
        public static final int Preference_widgetLayout = 0x0000000c;
        public static final int AbstractWheelView_isAllVisible = 0x00000001;
        public static final int AbstractWheelView_isCyclic = 0x00000008;
        public static final int AbstractWheelView_itemOffsetPercent = 0x00000002;
        public static final int AbstractWheelView_itemsDimmedAlpha = 0x00000007;
        public static final int AbstractWheelView_itemsPadding = 0x00000003;
        public static final int AbstractWheelView_selectionDivider = 0x00000006;
        public static final int AbstractWheelView_selectionDividerActiveAlpha = 0x00000005;
        public static final int AbstractWheelView_selectionDividerDimmedAlpha = 0x00000004;
        public static final int AbstractWheelView_visibleItems = 0x00000000;
        public static final int SwipeLayout_drag_edge = 0x00000000;
        public static final int SwipeLayout_show_mode = 0x00000001;
        public static final int TitleBarLayout_centerDirection = 0x00000007;
        public static final int TitleBarLayout_centerIcon = 0x00000002;
        public static final int TitleBarLayout_centerText = 0x00000005;
        public static final int TitleBarLayout_centerTextColor = 0x0000000b;
        public static final int TitleBarLayout_centerTextSize = 0x00000009;
        public static final int TitleBarLayout_leftDirection = 0x00000006;
        public static final int TitleBarLayout_leftIcon = 0x00000000;
        public static final int TitleBarLayout_leftRightTextSize = 0x0000000a;
        public static final int TitleBarLayout_leftText = 0x00000003;
        public static final int TitleBarLayout_rightDirection = 0x00000008;
        public static final int TitleBarLayout_rightIcon = 0x00000001;
        public static final int TitleBarLayout_rightText = 0x00000004;
        public static final int TitleBarLayout_textPressColor = 0x0000000c;
        public static final int TitleBarLayout_textUnpressColor = 0x0000000d;
        public static final int WheelHorizontalView_selectionDividerWidth = 0x00000000;
        public static final int WheelVerticalView_selectionDividerHeight = 0x00000000;
        public static final int[] AbstractWheelView={
        0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 
        0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 
        0x7f01000a
        };
        public static final int[] DigitalClock={
            0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031
        };
        public static final int[] Preference={
            0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 
            0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 
            0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 
            0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 
            0x7f01002c, 0x7f01002d
        };
        public static final int[] SwipeLayout={
        	0x7f010000,0x7f010001
        };
        public static final int[] TitleBarLayout={
            0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 
            0x7f01001a, 0x7f01001b
        };
        public static final int[] WheelHorizontalView={
            0x7f01000c
        };
        public static final int[] WheelVerticalView={
            0x7f01000b
        };
    }
    public static final class layout {
        public static final int activity_about_us=0x7f030000;
        public static final int activity_alarm_run=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_set=0x7f030003;
        public static final int activity_set_alarm=0x7f030004;
        public static final int alarm_time=0x7f030005;
        public static final int dialog_layout=0x7f030006;
        public static final int digitalclock=0x7f030007;
        public static final int hourwheellayout=0x7f030008;
        public static final int listview_item=0x7f030009;
        public static final int minutewheellayout=0x7f03000a;
        public static final int titlebarlayout=0x7f03000b;
        public static final int xlistview_footer=0x7f03000c;
        public static final int xlistview_header=0x7f03000d;
    }
    public static final class raw {
        public static final int fallbackring = 0x7f060000;

        public static final int in_call_alarm = 0x7f060001;
    }
    public static final class string {
        public static final int add_alarm = 0x7f09000d;
        public static final int alarm_alert_alert_silenced = 0x7f090025;
        public static final int alarm_alert_dismiss_text = 0x7f09001f;
        public static final int alarm_alert_snooze_set = 0x7f090027;
        public static final int alarm_alert_snooze_text = 0x7f090024;
        public static final int alarm_in_silent_mode_summary = 0x7f090035;
        public static final int alarm_in_silent_mode_title = 0x7f090034;
        public static final int alarm_klaxon_service_desc = 0x7f090037;
        public static final int alarm_list_title = 0x7f09000c;
        public static final int alarm_notify_snooze_label = 0x7f090016;
        public static final int alarm_notify_snooze_text = 0x7f090026;
        public static final int alarm_notify_text = 0x7f090023;
        public static final int alarm_repeat = 0x7f090017;
        public static final int alarm_vibrate = 0x7f090018;
        public static final int alarm_volume_summary = 0x7f090021;
        public static final int alarm_volume_title = 0x7f090020;
        public static final int alert = 0x7f090019;
        public static final int analog_gadget = 0x7f090032;
        public static final int app_id = 0x7f090045;
        public static final int app_name = 0x7f090000;
        public static final int biweekly = 0x7f090042;
        public static final int cancel = 0x7f090009;
        public static final int clock_instructions = 0x7f090031;
        public static final int day = 0x7f090028;
        public static final int day_concat = 0x7f090030;
        public static final int days = 0x7f090029;
        public static final int default_label = 0x7f09000f;
        public static final int delete = 0x7f09001e;
        public static final int delete_alarm = 0x7f090013;
        public static final int delete_alarm_confirm = 0x7f090015;
        public static final int desk_clock_button_description = 0x7f09000e;
        public static final int disable_alarm = 0x7f090014;
        public static final int done = 0x7f09001c;
        public static final int enable_alarm = 0x7f090012;
        public static final int erString = 0x7f090039;
        public static final int every_day = 0x7f09002e;
        public static final int everyweek = 0x7f090043;
        public static final int fenString = 0x7f090040;
        public static final int hello = 0x7f09000a;
        public static final int hint = 0x7f090044;
        public static final int hour = 0x7f09002a;
        public static final int hours = 0x7f09002b;
        public static final int label = 0x7f09000b;
        public static final int liuString = 0x7f09003d;
        /** menu strings */
        public static final int menu_desk_clock = 0x7f090010;
        public static final int menu_edit_alarm = 0x7f090011;
        public static final int minute = 0x7f09002c;
        public static final int minutes = 0x7f09002d;
        public static final int monocyclic = 0x7f090041;
        public static final int never = 0x7f09002f;
        public static final int ok = 0x7f090008;
        public static final int revert = 0x7f09001d;
        public static final int riString = 0x7f09003e;
        public static final int sanString = 0x7f09003a;
        public static final int set_alarm = 0x7f09001b;
        public static final int time = 0x7f09001a;
        public static final int siString = 0x7f09003b;
        public static final int settings = 0x7f090033;
        public static final int silent_alarm_summary = 0x7f090022;
        public static final int snooze_duration_title = 0x7f090036;
        public static final int wuString = 0x7f09003c;
        public static final int xiaoshiString = 0x7f09003f;
        public static final int xlistview_delete = 0x7f090007;
        public static final int xlistview_footer_hint_normal = 0x7f090005;
        public static final int xlistview_footer_hint_ready = 0x7f090006;
        public static final int xlistview_header_hint_loading = 0x7f090003;
        public static final int xlistview_header_hint_normal = 0x7f090001;
        public static final int xlistview_header_hint_ready = 0x7f090002;
        public static final int xlistview_header_last_time = 0x7f090004;
        public static final int yiString = 0x7f090038;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
        public static final int Dialog=0x7f0a0003;
        public static final int PopToast=0x7f0a0005;
        public static final int text_16_666666=0x7f0a0004;
        public static final int transdialog=0x7f0a0002;
        public static final int layout_0_match=0x7f0a000b;
        public static final int layout_0_wrap=0x7f0a000d;
        public static final int layout_match=0x7f0a0006;
        public static final int layout_match_0=0x7f0a000a;
        public static final int layout_match_wrap=0x7f0a0009;
        public static final int layout_wrap=0x7f0a0007;
        public static final int layout_wrap_0=0x7f0a000c;
        public static final int layout_wrap_match=0x7f0a0008;
        public static final int DarkBlueTwelveText=0x7f0a000e;
    }
    public static final class xml {
        public static final int alarm_prefs=0x7f050000;
        public static final int settings=0x7f050001;
    }
}
