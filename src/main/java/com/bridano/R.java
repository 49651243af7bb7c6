package com.bridano;

public final class R {
    public static final class anim {
        public static final int anim_push_left_in=0x7f040000;
        public static final int anim_push_left_out=0x7f040001;
        public static final int anim_push_right_in=0x7f040002;
        public static final int anim_push_right_out=0x7f040003;
        public static final int anim_push_top_in=0x7f040004;
        public static final int anim_push_top_out=0x7f040005;
    }
    public static final class attr {
        /**  Resource id for the (button) view that represents the
             clickable remove handle in a list item.
         */
        public static final int click_remove_id=0x7f010010;
        /**  Height of the collapsed header.
         */
        public static final int collapsed_height=0x7f010000;
        /**  Boolean value specifying if list items are draggable.
         */
        public static final int drag_enabled=0x7f01000a;
        /**  Resource id for the view that represents the drag handle in a
             list item.
         */
        public static final int drag_handle_id=0x7f01000e;
        /**  Where, from the top or bottom of the view, drag-scrolling
             starts.
         */
        public static final int drag_scroll_start=0x7f010001;
        /**  Drag-sort start mode.
         */
        public static final int drag_start_mode=0x7f01000d;
        /**  Duration of the drop animation.
         */
        public static final int drop_animation_duration=0x7f010009;
        /**  Resource id for the view that represents the fling handle in a
             float View.
         */
        public static final int fling_handle_id=0x7f01000f;
        /**  Alpha value of the item while it is being dragged.
         */
        public static final int float_alpha=0x7f010006;
        /**  Background color of the item when it is being dragged within a
             list.
         */
        public static final int float_background_color=0x7f010003;
        /**  Maximum drag-scroll speed.
         */
        public static final int max_drag_scroll_speed=0x7f010002;
        /**  Duration of the remove animation.
         */
        public static final int remove_animation_duration=0x7f010008;
        /**  Boolean value specifying whether items can be removed from the
             list.
         */
        public static final int remove_enabled=0x7f01000c;
        /**  Remove mode of the list.
         */
        public static final int remove_mode=0x7f010004;
        /**  Speed of the slide-shuffle animation.
         */
        public static final int slide_shuffle_speed=0x7f010007;
        /**  Boolean value specifying whether list items can be sorted.
         */
        public static final int sort_enabled=0x7f01000b;
        /**  Whether drag-sort tracking is turned on.
         */
        public static final int track_drag_sort=0x7f010005;
        /**  Should DSLV implement a default drag sort controller (a
             DragSortController object) given the xml attributes.
         */
        public static final int use_default_controller=0x7f010011;
    }
    public static final class array {
        public static final int device_options=0x7f090000;
        public static final int macros_delay_func_array=0x7f090001;
        public static final int remote_options=0x7f090002;
    }
    public static final class color {
        public static final int alpha_index=0x7f0a0000;
        public static final int app_background=0x7f0a0001;
        public static final int aqua=0x7f0a0002;
        public static final int black=0x7f0a0003;
        public static final int blue=0x7f0a0004;
        public static final int blue_app=0x7f0a0005;
        public static final int bottom_bar_light_blue=0x7f0a0006;
        public static final int color_drawline=0x7f0a0007;
        public static final int color_section_headder=0x7f0a0008;
        public static final int dark_grey=0x7f0a0009;
        public static final int dark_grey_device_list=0x7f0a000a;
        public static final int deep_grey_text_color=0x7f0a000b;
        public static final int fuchsia=0x7f0a000c;
        public static final int gesture_background=0x7f0a000d;
        public static final int gray=0x7f0a000e;
        public static final int gray_1=0x7f0a000f;
        public static final int gray_text_color=0x7f0a0010;
        public static final int green=0x7f0a0011;
        public static final int green_btn_color=0x7f0a0012;
        public static final int grey_dilalog_color=0x7f0a0013;
        public static final int grey_shade=0x7f0a0014;
        public static final int grey_table_color=0x7f0a0015;
        public static final int grey_text_color=0x7f0a0016;
        public static final int grey_timerbg_color=0x7f0a0017;
        public static final int header_blue=0x7f0a0018;
        public static final int home_screen_separator_color=0x7f0a0019;
        public static final int index_color=0x7f0a001a;
        public static final int lime=0x7f0a001b;
        public static final int list_selector_color=0x7f0a001c;
        public static final int macro_slider_view=0x7f0a001d;
        public static final int maroon=0x7f0a001e;
        public static final int navy=0x7f0a001f;
        public static final int olive=0x7f0a0020;
        public static final int purple=0x7f0a0021;
        public static final int red=0x7f0a0022;
        public static final int silver=0x7f0a0023;
        public static final int teal=0x7f0a0024;
        public static final int top_bar_blue=0x7f0a0025;
        public static final int top_bar_blue_deep=0x7f0a0026;
        public static final int top_bar_blue_light=0x7f0a0027;
        public static final int top_bar_blue_light_tp_bt=0x7f0a0028;
        public static final int top_bar_green=0x7f0a0029;
        public static final int tutorial_border_color=0x7f0a002a;
        public static final int tv_guide_cell_even=0x7f0a002b;
        public static final int tv_guide_cell_odd=0x7f0a002c;
        public static final int tvguide_bg=0x7f0a002d;
        public static final int tvguide_div_bg=0x7f0a002e;
        public static final int tvguide_even_row_color=0x7f0a002f;
        public static final int tvguide_odd_row_color=0x7f0a0030;
        public static final int tvguide_text_bg=0x7f0a0031;
        public static final int tvguide_top_bg=0x7f0a0032;
        public static final int white=0x7f0a0033;
        public static final int yellow=0x7f0a0034;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060017;
        public static final int activity_vertical_margin=0x7f06001b;
        public static final int alpha_value=0x7f06001c;
        public static final int alpha_value_direction=0x7f06001d;
        public static final int alpha_value_opaque=0x7f06001e;
        /**  this is the font size for the normal buttons
         */
        public static final int button_text_size_sp=0x7f060002;
        public static final int margin_1=0x7f06001f;
        public static final int margin_10=0x7f060020;
        public static final int margin_100=0x7f060021;
        public static final int margin_110=0x7f060022;
        public static final int margin_12=0x7f060023;
        public static final int margin_120=0x7f060024;
        public static final int margin_130=0x7f060025;
        public static final int margin_14=0x7f060026;
        public static final int margin_140=0x7f060027;
        public static final int margin_15=0x7f060028;
        public static final int margin_150=0x7f060029;
        public static final int margin_2=0x7f06002a;
        public static final int margin_20=0x7f06002b;
        public static final int margin_250=0x7f06002c;
        /**  use in filter dialog
         */
        public static final int margin_250_filter_dialog=0x7f060004;
        public static final int margin_260=0x7f06002d;
        public static final int margin_3=0x7f06002e;
        public static final int margin_30=0x7f06002f;
        public static final int margin_300=0x7f060030;
        public static final int margin_40=0x7f060031;
        public static final int margin_5=0x7f060032;
        public static final int margin_50=0x7f060033;
        public static final int margin_6=0x7f060034;
        public static final int margin_60=0x7f060035;
        public static final int margin_65=0x7f060036;
        public static final int margin_7=0x7f060037;
        public static final int margin_70=0x7f060038;
        public static final int margin_8=0x7f060039;
        public static final int margin_80=0x7f06003a;
        public static final int margin_90=0x7f06003b;
        public static final int margin_help_dude_25=0x7f060005;
        /**  Margin of ok button
         */
        public static final int margin_ok_button=0x7f060006;
        public static final int margin_padarrow_15=0x7f060007;
        public static final int margin_tip_55=0x7f060008;
        public static final int margin_tip_60=0x7f060009;
        public static final int margin_tip_blu_name_60=0x7f06000a;
        public static final int margin_tip_blu_name_75=0x7f06000b;
        public static final int margin_tip_dev_brand_40=0x7f06000c;
        public static final int margin_tip_dev_brand_70=0x7f06000d;
        public static final int margin_tip_dev_dialog_50=0x7f06000e;
        public static final int margin_tip_dev_dialog_70=0x7f06000f;
        public static final int margin_tip_dev_model_40=0x7f060010;
        public static final int margin_tip_dev_model_60=0x7f060011;
        public static final int margin_tip_postal_60_one=0x7f060012;
        public static final int margin_tip_postal_60_two=0x7f060013;
        public static final int margin_tip_service_pro_90=0x7f060014;
        public static final int minus_margin_15=0x7f06003c;
        public static final int navigation_circle_height=0x7f060000;
        public static final int navigation_circle_width=0x7f060001;
        public static final int padmargin_12=0x7f06003d;
        public static final int padmargin_12_bottom=0x7f06003e;
        public static final int padmargin_12_top=0x7f06003f;
        public static final int padmargin_3=0x7f060018;
        public static final int padmargin_5=0x7f060019;
        public static final int padmargin_5_cd_top=0x7f060040;
        public static final int padmargin_7=0x7f06001a;
        public static final int padmargin_right_5=0x7f060041;
        public static final int padmargin_sb_5=0x7f060042;
        public static final int rocker_width=0x7f060003;
        public static final int text_size_10=0x7f060043;
        public static final int text_size_11=0x7f060044;
        public static final int text_size_12=0x7f060045;
        public static final int text_size_14=0x7f060046;
        public static final int text_size_16=0x7f060047;
        public static final int text_size_18=0x7f060048;
        public static final int text_size_20=0x7f060049;
        public static final int text_size_22=0x7f06004a;
        public static final int text_size_24=0x7f06004b;
        public static final int text_size_25=0x7f06004c;
        public static final int text_size_30=0x7f06004d;
        public static final int text_size_40=0x7f06004e;
        /**  tips text size
         */
        public static final int tip_textsize=0x7f060015;
        public static final int width_item_filter_dialog=0x7f060016;
    }
    public static final class drawable {
        public static final int add_btn=0x7f020000;
        public static final int add_icon=0x7f020001;
        public static final int add_icon_flag=0x7f020002;
        public static final int app_blue_border=0x7f020003;
        public static final int app_icon=0x7f020004;
        public static final int appicon=0x7f020005;
        public static final int back_btn=0x7f020006;
        public static final int back_btn_hover=0x7f020007;
        public static final int belloon=0x7f020008;
        public static final int belloon_nib=0x7f020009;
        public static final int blu_off_music_off=0x7f02000a;
        public static final int blu_off_music_on=0x7f02000b;
        public static final int blu_on_music_off=0x7f02000c;
        public static final int blu_on_music_on=0x7f02000d;
        public static final int blue_border=0x7f02000e;
        public static final int blue_btn_large=0x7f02000f;
        public static final int blue_btn_small=0x7f020010;
        public static final int blue_tick_mark=0x7f020011;
        public static final int bridano_homebase=0x7f020012;
        public static final int bridano_status=0x7f020013;
        public static final int blutooth=0x7f020014;
        public static final int bootom_action_round=0x7f020015;
        public static final int borderp=0x7f020016;
        public static final int bottom_action_round_activity=0x7f020017;
        public static final int bottom_bar=0x7f020018;
        public static final int btn_bg=0x7f020019;
        public static final int btn_bg_hover=0x7f02001a;
        public static final int bttn_bg=0x7f02001b;
        public static final int button_selector=0x7f02001c;
        public static final int cancel_red=0x7f02001d;
        public static final int channel_change_pop_up=0x7f02001e;
        public static final int checkmark_icon=0x7f02001f;
        public static final int children=0x7f020020;
        public static final int circle_bg=0x7f020021;
        public static final int close_btn=0x7f020022;
        public static final int close_icon=0x7f020023;
        public static final int close_icon_flag=0x7f020024;
        public static final int cloud_icon=0x7f020025;
        public static final int connection_btn=0x7f020026;
        public static final int curv_down=0x7f020027;
        public static final int curv_left_up=0x7f020028;
        public static final int curv_right_down=0x7f020029;
        public static final int curv_right_up=0x7f02002a;
        public static final int curv_top_up=0x7f02002b;
        public static final int curve_up=0x7f02002c;
        public static final int custom_remote=0x7f02002d;
        public static final int delet_btn=0x7f02002e;
        public static final int disc_selector=0x7f02002f;
        public static final int discc=0x7f020030;
        public static final int discc_act=0x7f020031;
        public static final int divider=0x7f020032;
        public static final int dont_see_a_button_you_want=0x7f020033;
        public static final int down_arrow=0x7f020034;
        public static final int down_arrow_hover=0x7f020035;
        public static final int down_arrow_over=0x7f020036;
        public static final int dual_remote=0x7f020037;
        public static final int edit_buttons=0x7f020038;
        public static final int edit_buttons_flag=0x7f020039;
        public static final int edit_devices=0x7f02003a;
        public static final int edit_remotes_devices=0x7f02003b;
        public static final int eject_btn=0x7f02003c;
        public static final int eject_btn_hover=0x7f02003d;
        public static final int eject_selector=0x7f02003e;
        public static final int email_icon=0x7f02003f;
        public static final int empty=0x7f020040;
        public static final int empty_act=0x7f020041;
        public static final int fade_down=0x7f020042;
        public static final int fade_left=0x7f020043;
        public static final int fade_right=0x7f020044;
        public static final int fade_up=0x7f020045;
        public static final int favorites=0x7f020046;
        public static final int filter_menu=0x7f020047;
        public static final int filter_results=0x7f020048;
        public static final int forward_btn=0x7f020049;
        public static final int forward_btn_hover=0x7f02004a;
        public static final int forward_selector=0x7f02004b;
        public static final int full_list=0x7f02004c;
        public static final int gesture_overlay=0x7f02004d;
        public static final int green_btn_large=0x7f02004e;
        public static final int green_btn_small=0x7f02004f;
        public static final int grey_rect_bg=0x7f020050;
        public static final int guide_btn=0x7f020051;
        public static final int guide_selector=0x7f020052;
        public static final int hd=0x7f020053;
        public static final int help_dude=0x7f020054;
        public static final int help_pop_up=0x7f020055;
        public static final int help_popup_border=0x7f020056;
        public static final int home_btn=0x7f020057;
        public static final int home_menu_btn=0x7f020058;
        public static final int home_menu_btn_hover=0x7f020059;
        public static final int home_menu_selector=0x7f02005a;
        public static final int home_selector=0x7f02005b;
        public static final int ic_launcher=0x7f02005c;
        public static final int imagee=0x7f02005d;
        public static final int info_btn=0x7f02005e;
        public static final int info_btn_hover=0x7f02005f;
        public static final int info_selector=0x7f020060;
        public static final int input_btn=0x7f020061;
        public static final int input_btn_hover=0x7f020062;
        public static final int input_selector=0x7f020063;
        public static final int ir=0x7f020064;
        public static final int ir_extender=0x7f020065;
        public static final int jump_btn=0x7f020066;
        public static final int jump_btn_hover=0x7f020067;
        public static final int jump_selector=0x7f020068;
        public static final int left=0x7f020069;
        public static final int left_arrow=0x7f02006a;
        public static final int left_arrow_hover=0x7f02006b;
        public static final int left_arrow_overlay=0x7f02006c;
        public static final int left_curv_arrow_up=0x7f02006d;
        public static final int lifestyle=0x7f02006e;
        public static final int light_gray_rect_bg=0x7f02006f;
        public static final int living_room=0x7f020070;
        public static final int macro_card=0x7f020071;
        public static final int meet_bridano_back=0x7f020072;
        public static final int meet_bridano_front=0x7f020073;
        public static final int menu=0x7f020074;
        public static final int menu_act=0x7f020075;
        public static final int menu_list=0x7f020076;
        public static final int menu_selector=0x7f020077;
        public static final int movie=0x7f020078;
        public static final int music=0x7f020079;
        public static final int music_btn=0x7f02007a;
        public static final int music_selector=0x7f02007b;
        public static final int mute_btn=0x7f02007c;
        public static final int mute_btn_hover=0x7f02007d;
        public static final int mute_selector=0x7f02007e;
        public static final int nav_down_selector=0x7f02007f;
        public static final int nav_left_selector=0x7f020080;
        public static final int nav_right_selector=0x7f020081;
        public static final int nav_top_selector=0x7f020082;
        public static final int news=0x7f020083;
        public static final int next_btn=0x7f020084;
        public static final int next_btn_hover=0x7f020085;
        public static final int next_selector=0x7f020086;
        public static final int nib_bot=0x7f020087;
        public static final int nib_top=0x7f020088;
        public static final int ok_btn=0x7f020089;
        public static final int ok_btn_hover=0x7f02008a;
        public static final int ok_selector=0x7f02008b;
        public static final int pause_btn=0x7f02008c;
        public static final int pause_btn_hover=0x7f02008d;
        public static final int pause_selector=0x7f02008e;
        public static final int phone_icon=0x7f02008f;
        public static final int phone_icon_hdpi=0x7f020090;
        public static final int phone_icon_xhdpi=0x7f020091;
        public static final int phone_icon_xxhdpi=0x7f020092;
        public static final int play_btn=0x7f020093;
        public static final int play_btn_hover=0x7f020094;
        public static final int play_selector=0x7f020095;
        public static final int plig_in=0x7f020096;
        public static final int point_bridano=0x7f020097;
        public static final int power_btn=0x7f020098;
        public static final int power_btn_hover=0x7f020099;
        public static final int power_cord=0x7f02009a;
        public static final int power_selector=0x7f02009b;
        public static final int prev_btn=0x7f02009c;
        public static final int prev_btn_hover=0x7f02009d;
        public static final int previous_selector=0x7f02009e;
        public static final int question_icon=0x7f02009f;
        public static final int rca_cord=0x7f0200a0;
        public static final int reality=0x7f0200a1;
        public static final int recent=0x7f0200a2;
        public static final int record=0x7f0200a3;
        public static final int record_bnt_hover=0x7f0200a4;
        public static final int record_selector=0x7f0200a5;
        public static final int red_btn_large=0x7f0200a6;
        public static final int red_btn_small=0x7f0200a7;
        public static final int remind_me=0x7f0200a8;
        public static final int remote_bg=0x7f0200a9;
        public static final int remote_btn=0x7f0200aa;
        public static final int remote_btn_hover=0x7f0200ab;
        public static final int remote_selector=0x7f0200ac;
        public static final int remote_sharing=0x7f0200ad;
        public static final int remoteme=0x7f0200ae;
        public static final int remoteme_selector=0x7f0200af;
        public static final int repeat_selector=0x7f0200b0;
        public static final int repeat_txtbtn=0x7f0200b1;
        public static final int repeat_txtbtn_act=0x7f0200b2;
        public static final int rewind_btn=0x7f0200b3;
        public static final int rewind_btn_hover=0x7f0200b4;
        public static final int rewind_selector=0x7f0200b5;
        public static final int right_arrow=0x7f0200b6;
        public static final int right_arrow_hover=0x7f0200b7;
        public static final int right_arrow_overlay=0x7f0200b8;
        public static final int right_curv_arrow_up=0x7f0200b9;
        public static final int round_rect_transparent=0x7f0200ba;
        public static final int rounded_rectangle_blue=0x7f0200bb;
        public static final int rounded_rectangle_white=0x7f0200bc;
        public static final int rt_bluray=0x7f0200bd;
        public static final int rt_cd=0x7f0200be;
        public static final int rt_climate=0x7f0200bf;
        public static final int rt_projector=0x7f0200c0;
        public static final int rt_reciever=0x7f0200c1;
        public static final int rt_setbox=0x7f0200c2;
        public static final int rt_soundbar=0x7f0200c3;
        public static final int rt_spf=0x7f0200c4;
        public static final int rt_switcher=0x7f0200c5;
        public static final int rt_tv=0x7f0200c6;
        public static final int series=0x7f0200c7;
        public static final int setting_btn=0x7f0200c8;
        public static final int setting_btn_hover=0x7f0200c9;
        public static final int settings_cir=0x7f0200ca;
        public static final int settings_selector=0x7f0200cb;
        public static final int setup_list_border=0x7f0200cc;
        public static final int shape=0x7f0200cd;
        public static final int shape_droptarget=0x7f0200ce;
        public static final int share=0x7f0200cf;
        public static final int share_act=0x7f0200d0;
        public static final int slider_down=0x7f0200d1;
        public static final int slider_down_hover=0x7f0200d2;
        public static final int slider_down_selector=0x7f0200d3;
        public static final int slider_up=0x7f0200d4;
        public static final int slider_up_hover=0x7f0200d5;
        public static final int slider_up_selector=0x7f0200d6;
        public static final int small_btn=0x7f0200d7;
        public static final int small_btn_hover=0x7f0200d8;
        public static final int small_btn_selector=0x7f0200d9;
        public static final int small_down=0x7f0200da;
        public static final int splash_screen_center_icon=0x7f0200db;
        public static final int sports=0x7f0200dc;
        public static final int star_off=0x7f0200dd;
        public static final int star_on=0x7f0200de;
        public static final int stop_btn=0x7f0200df;
        public static final int stop_btn_hover=0x7f0200e0;
        public static final int stop_selector=0x7f0200e1;
        public static final int super_light_setup=0x7f0200e2;
        public static final int switch_remotes_flag=0x7f0200e3;
        public static final int tap_and_hold=0x7f0200e4;
        public static final int tap_cha_icon=0x7f0200e5;
        public static final int tap_channel_icon=0x7f0200e6;
        public static final int tick_mark=0x7f0200e7;
        public static final int tild_down=0x7f0200e8;
        public static final int tild_up_left=0x7f0200e9;
        public static final int tild_up_right=0x7f0200ea;
        public static final int tip_dude=0x7f0200eb;
        public static final int tip_dude_icon=0x7f0200ec;
        public static final int toggle_off=0x7f0200ed;
        public static final int toggle_on=0x7f0200ee;
        public static final int top_arrow_overlay=0x7f0200ef;
        public static final int top_bg=0x7f0200f0;
        public static final int top_menu_selector=0x7f0200f1;
        public static final int topmenu=0x7f0200f2;
        public static final int topmenu_act=0x7f0200f3;
        public static final int trash=0x7f0200f4;
        public static final int tutorial_menu=0x7f0200f5;
        public static final int tv_chan_index=0x7f0200f6;
        public static final int twitter_icon=0x7f0200f7;
        public static final int two_way_ctrl_bg=0x7f0200f8;
        public static final int up_arrow=0x7f0200f9;
        public static final int up_arrow_hover=0x7f0200fa;
        public static final int watch_now=0x7f0200fb;
        public static final int wifi_hdpi=0x7f0200fc;
        public static final int wifi_music=0x7f0200fd;
        public static final int wifi_music_act=0x7f0200fe;
        public static final int wifi_music_red=0x7f0200ff;
        public static final int wifi_remote=0x7f020100;
        public static final int wifi_remote_act=0x7f020101;
        public static final int wifi_remote_blue=0x7f020102;
        public static final int wifi_remote_red=0x7f020103;
        public static final int wifi_xhdpi=0x7f020104;
        public static final int wifi_xxhdpi=0x7f020105;
    }
    public static final class id {
        public static final int action_settings=0x7f0b0215;
        public static final int add_function_footerview=0x7f0b003b;
        public static final int add_now_buttons=0x7f0b00d4;
        public static final int app_videoview=0x7f0b0082;
        public static final int arrow_up=0x7f0b012a;
        public static final int back=0x7f0b0041;
        public static final int back_tv=0x7f0b01db;
        public static final int bel=0x7f0b0175;
        public static final int blu_img=0x7f0b00fb;
        public static final int bridano_name_et=0x7f0b00d9;
        public static final int bridano_ver=0x7f0b0058;
        public static final int blut_conn_audio=0x7f0b0033;
        public static final int blut_conn_icon=0x7f0b0152;
        public static final int blut_conn_title=0x7f0b014c;
        public static final int blut_conn_type=0x7f0b0153;
        public static final int blut_conns_btn_lay=0x7f0b008d;
        public static final int blut_conns_lay=0x7f0b002d;
        public static final int blut_options_lay=0x7f0b0031;
        public static final int blut_options_title=0x7f0b0032;
        public static final int blut_remote=0x7f0b0034;
        public static final int blut_scan=0x7f0b002e;
        public static final int bluth_conns_list=0x7f0b0030;
        public static final int blutooth_main_lay=0x7f0b008c;
        public static final int bot=0x7f0b0174;
        public static final int bottom_action=0x7f0b003e;
        public static final int bottom_fade_remote_layout=0x7f0b0193;
        public static final int bottom_left_guide_layout=0x7f0b017d;
        public static final int bottom_nav_btn=0x7f0b0136;
        public static final int bottom_right_blutooth_layout=0x7f0b0180;
        public static final int bottom_tips_help=0x7f0b0060;
        public static final int bottombar_lay=0x7f0b002a;
        public static final int btn_how_bridano_works=0x7f0b00f6;
        public static final int btn_top_bar_close=0x7f0b01cb;
        public static final int btn_top_bar_close_works=0x7f0b0101;
        public static final int btn_top_bar_help=0x7f0b01cc;
        public static final int btn_top_bar_save=0x7f0b01ca;
        public static final int btn_top_bar_tick=0x7f0b01cf;
        public static final int btn_video_ircode_ext=0x7f0b00f9;
        public static final int btn_video_music_demo=0x7f0b0105;
        public static final int buttons_tutorial=0x7f0b01e7;
        public static final int cd_discC_btn=0x7f0b0000;
        public static final int cd_eight_btn=0x7f0b0098;
        public static final int cd_five_btn=0x7f0b0095;
        public static final int cd_four_btn=0x7f0b0094;
        public static final int cd_layout_root=0x7f0b0090;
        public static final int cd_nine_btn=0x7f0b0099;
        public static final int cd_one_btn=0x7f0b0091;
        public static final int cd_seven_btn=0x7f0b0097;
        public static final int cd_six_btn=0x7f0b0096;
        public static final int cd_three_btn=0x7f0b0093;
        public static final int cd_two_btn=0x7f0b0092;
        public static final int cd_zero_btn=0x7f0b009a;
        public static final int channel_guide_layout=0x7f0b018a;
        public static final int channel_name=0x7f0b0147;
        public static final int channel_name_number=0x7f0b0144;
        public static final int channel_number=0x7f0b0145;
        public static final int channelnumber=0x7f0b020b;
        public static final int circle_btn=0x7f0b0001;
        public static final int clear_recent_layout=0x7f0b0055;
        public static final int clickRemove=0x7f0b0023;
        public static final int click_remove=0x7f0b0002;
        public static final int close_icon=0x7f0b00d2;
        public static final int cloud_bluth_conns_list=0x7f0b00e4;
        public static final int cloud_confirm_txt=0x7f0b00ed;
        public static final int cloud_no=0x7f0b00ec;
        public static final int cloud_yes=0x7f0b00eb;
        public static final int connection_status=0x7f0b020c;
        public static final int content=0x7f0b0129;
        public static final int continue_next=0x7f0b00fd;
        public static final int copy_from=0x7f0b00ef;
        public static final int copy_to=0x7f0b00ee;
        public static final int countries_list=0x7f0b00f0;
        public static final int current_postal=0x7f0b0109;
        public static final int custom_layout_root=0x7f0b00c5;
        public static final int delete_btn=0x7f0b0003;
        public static final int delete_macro_slider_view=0x7f0b0159;
        public static final int demoWebView=0x7f0b0039;
        public static final int device_address=0x7f0b016f;
        public static final int device_list=0x7f0b002c;
        public static final int device_name=0x7f0b00ca;
        public static final int devices_root=0x7f0b00cb;
        public static final int done_lay=0x7f0b0173;
        public static final int dont_see_buttons=0x7f0b00d3;
        public static final int dont_see_fg=0x7f0b00c8;
        public static final int dot_btn=0x7f0b01f3;
        public static final int drag_handle=0x7f0b0004;
        public static final int drag_lines_lay=0x7f0b008e;
        public static final int dvd_exit_btn=0x7f0b00d6;
        public static final int dvd_layout_root=0x7f0b00d5;
        public static final int dvd_topme_btn=0x7f0b00bb;
        public static final int dvd_topme_btn10=0x7f0b00c4;
        public static final int dvd_topme_btn2=0x7f0b00bc;
        public static final int dvd_topme_btn3=0x7f0b00bd;
        public static final int dvd_topme_btn4=0x7f0b00be;
        public static final int dvd_topme_btn5=0x7f0b00bf;
        public static final int dvd_topme_btn6=0x7f0b00c0;
        public static final int dvd_topme_btn7=0x7f0b00c1;
        public static final int dvd_topme_btn8=0x7f0b00c2;
        public static final int dvd_topme_btn9=0x7f0b00c3;
        public static final int editTextDialogUserInput=0x7f0b00d1;
        public static final int edit_buttons_fg=0x7f0b00c6;
        public static final int edit_remotes_fg=0x7f0b00cc;
        public static final int eight_btn=0x7f0b01f1;
        public static final int eject_btn=0x7f0b0005;
        public static final int email=0x7f0b005c;
        public static final int fade_gesture=0x7f0b00b1;
        public static final int fade_gesture_direction=0x7f0b00b3;
        public static final int fastindexscroll=0x7f0b0141;
        public static final int favorite=0x7f0b0146;
        public static final int filter=0x7f0b0052;
        public static final int filter_dialog=0x7f0b0070;
        public static final int filter_dialog_all=0x7f0b0114;
        public static final int filter_dialog_children=0x7f0b011f;
        public static final int filter_dialog_close=0x7f0b0120;
        public static final int filter_dialog_favorites=0x7f0b0115;
        public static final int filter_dialog_hd=0x7f0b011d;
        public static final int filter_dialog_layout=0x7f0b006f;
        public static final int filter_dialog_lifestyle=0x7f0b011e;
        public static final int filter_dialog_movie=0x7f0b0119;
        public static final int filter_dialog_music=0x7f0b011c;
        public static final int filter_dialog_news=0x7f0b0117;
        public static final int filter_dialog_reality=0x7f0b011b;
        public static final int filter_dialog_recent=0x7f0b0116;
        public static final int filter_dialog_sports=0x7f0b0118;
        public static final int filter_dialog_tvseries=0x7f0b011a;
        public static final int filter_listview=0x7f0b005f;
        public static final int filter_listview_layout=0x7f0b005e;
        public static final int filter_result_fg=0x7f0b0072;
        public static final int filter_txt=0x7f0b0051;
        public static final int filtertop_layout=0x7f0b0067;
        public static final int filtertop_menu=0x7f0b0068;
        public static final int filtertop_text=0x7f0b006a;
        public static final int five_btn=0x7f0b01ee;
        public static final int flingRemove=0x7f0b0024;
        public static final int forward_btn=0x7f0b0006;
        public static final int four_btn=0x7f0b01ed;
        public static final int fullscreen_custom_content=0x7f0b0037;
        public static final int gesture_fade_help=0x7f0b00b2;
        public static final int gesture_toast=0x7f0b00b8;
        public static final int gesture_toast_text=0x7f0b00b9;
        public static final int guide_btn=0x7f0b0089;
        public static final int guide_btn_ll=0x7f0b0088;
        public static final int guide_btn_text=0x7f0b008a;
        public static final int guideseperator=0x7f0b020d;
        public static final int header_textview13=0x7f0b0139;
        public static final int header_time_one=0x7f0b013d;
        public static final int header_time_three=0x7f0b013f;
        public static final int header_time_two=0x7f0b013e;
        public static final int header_view13=0x7f0b013c;
        public static final int help_dude=0x7f0b0122;
        public static final int help_frame=0x7f0b0061;
        public static final int help_text=0x7f0b0196;
        public static final int help_tips_rel=0x7f0b01c2;
        public static final int how_it_works=0x7f0b00fc;
        public static final int icon_eject=0x7f0b009d;
        public static final int icon_forward=0x7f0b00af;
        public static final int icon_home=0x7f0b01be;
        public static final int icon_image=0x7f0b012c;
        public static final int icon_info=0x7f0b01b7;
        public static final int icon_input=0x7f0b01a7;
        public static final int icon_jump=0x7f0b01f5;
        public static final int icon_mute=0x7f0b01a5;
        public static final int icon_next=0x7f0b00ad;
        public static final int icon_parent=0x7f0b012b;
        public static final int icon_pause=0x7f0b00a5;
        public static final int icon_play=0x7f0b00a1;
        public static final int icon_power=0x7f0b009b;
        public static final int icon_previous=0x7f0b00ab;
        public static final int icon_record=0x7f0b00a7;
        public static final int icon_rewind=0x7f0b00a9;
        public static final int icon_stop=0x7f0b00a3;
        public static final int icon_text=0x7f0b012d;
        public static final int image=0x7f0b00b5;
        public static final int image1=0x7f0b00da;
        public static final int image2=0x7f0b00dc;
        public static final int image3=0x7f0b00de;
        public static final int image4=0x7f0b00e0;
        public static final int img=0x7f0b00c9;
        public static final int indexchan=0x7f0b0142;
        public static final int info_btn=0x7f0b0007;
        public static final int info_step1=0x7f0b00d7;
        public static final int info_step2=0x7f0b00db;
        public static final int info_step3=0x7f0b00dd;
        public static final int info_step4=0x7f0b00df;
        public static final int input_btn=0x7f0b0008;
        public static final int ir_extenders=0x7f0b0102;
        public static final int item_macro_delete=0x7f0b0154;
        public static final int item_macro_delete1=0x7f0b003f;
        public static final int item_macro_delete2=0x7f0b015a;
        public static final int item_macro_menu=0x7f0b0158;
        public static final int item_macro_subtitle=0x7f0b0157;
        public static final int item_macro_title=0x7f0b0156;
        public static final int item_name_tv=0x7f0b015d;
        public static final int item_sub_name_tv=0x7f0b016e;
        public static final int item_tick=0x7f0b015e;
        public static final int jump_btn=0x7f0b0009;
        public static final int lay=0x7f0b01c0;
        public static final int layout_conn_icon=0x7f0b0151;
        public static final int layout_root=0x7f0b00d0;
        public static final int left_menu_option=0x7f0b01d9;
        public static final int left_nav_btn=0x7f0b0133;
        public static final int left_right_swipe_guide=0x7f0b0183;
        public static final int linearlayout=0x7f0b0038;
        public static final int list_item_music_icon=0x7f0b015b;
        public static final int list_item_music_name=0x7f0b015c;
        public static final int list_rl=0x7f0b010e;
        public static final int list_section_header=0x7f0b0130;
        public static final int list_section_title1=0x7f0b012e;
        public static final int listview=0x7f0b0171;
        public static final int listviewA=0x7f0b0172;
        public static final int listview_models=0x7f0b0170;
        public static final int live_chat=0x7f0b0127;
        public static final int lone_btn=0x7f0b000a;
        public static final int macro_listitem_title_container=0x7f0b0155;
        public static final int macros_fragment_container=0x7f0b003a;
        public static final int macros_header_bar=0x7f0b003c;
        public static final int macros_listview=0x7f0b003d;
        public static final int main_root=0x7f0b01e8;
        public static final int manu_title_lay=0x7f0b0111;
        public static final int menu_btn=0x7f0b000b;
        public static final int more_about_remote_share=0x7f0b010c;
        public static final int more_about_tv=0x7f0b0112;
        public static final int music_btn=0x7f0b008b;
        public static final int music_connection_btn=0x7f0b0150;
        public static final int music_grid=0x7f0b0040;
        public static final int music_stream=0x7f0b0103;
        public static final int mute_btn=0x7f0b000c;
        public static final int nav_button=0x7f0b0131;
        public static final int nav_lay=0x7f0b00a0;
        public static final int next_btn=0x7f0b000d;
        public static final int next_buy=0x7f0b00f2;
        public static final int next_demo=0x7f0b00f3;
        public static final int next_learn=0x7f0b00f1;
        public static final int next_step1=0x7f0b00d8;
        public static final int next_step2=0x7f0b0107;
        public static final int next_step_skip=0x7f0b010a;
        public static final int nine_btn=0x7f0b01f2;
        public static final int ok_tv=0x7f0b0134;
        public static final int onDown=0x7f0b0025;
        public static final int onLongPress=0x7f0b0026;
        public static final int onMove=0x7f0b0027;
        public static final int one_btn=0x7f0b01ea;
        public static final int pager=0x7f0b006c;
        public static final int pause_btn=0x7f0b000e;
        public static final int phone=0x7f0b0125;
        public static final int play_btn=0x7f0b000f;
        public static final int playstation_layout_root=0x7f0b00ba;
        public static final int porgress_bar=0x7f0b00cf;
        public static final int postal_code_et=0x7f0b0106;
        public static final int postal_layout=0x7f0b0108;
        public static final int power_btn=0x7f0b0010;
        public static final int previous_btn=0x7f0b0011;
        public static final int privacy=0x7f0b00e9;
        public static final int privacy_policy_webview=0x7f0b0042;
        public static final int prog_col_one=0x7f0b0149;
        public static final int prog_col_three=0x7f0b014b;
        public static final int prog_col_two=0x7f0b014a;
        public static final int prog_down_btn=0x7f0b0199;
        public static final int prog_tv=0x7f0b0198;
        public static final int prog_up_btn=0x7f0b0197;
        public static final int program_guide_layout=0x7f0b018d;
        public static final int program_lay=0x7f0b01b9;
        public static final int programs_channels_listview=0x7f0b0140;
        public static final int progressbar=0x7f0b002f;
        public static final int progressbar_center=0x7f0b0143;
        public static final int progressbar_center_guide=0x7f0b006e;
        public static final int progressbar_header=0x7f0b013a;
        public static final int providers_list=0x7f0b00fa;
        public static final int ps_btn=0x7f0b0012;
        public static final int receiver_eight_btn=0x7f0b01a2;
        public static final int receiver_five_btn=0x7f0b019f;
        public static final int receiver_four_btn=0x7f0b019e;
        public static final int receiver_layout_root=0x7f0b019a;
        public static final int receiver_nine_btn=0x7f0b01a3;
        public static final int receiver_one_btn=0x7f0b019b;
        public static final int receiver_seven_btn=0x7f0b01a1;
        public static final int receiver_six_btn=0x7f0b01a0;
        public static final int receiver_three_btn=0x7f0b019d;
        public static final int receiver_two_btn=0x7f0b019c;
        public static final int receiver_zero_btn=0x7f0b01a4;
        public static final int recent_txt=0x7f0b0053;
        public static final int record_btn=0x7f0b0013;
        public static final int rel_fade=0x7f0b0035;
        public static final int rel_fade_guide=0x7f0b0071;
        public static final int rel_fade_remote=0x7f0b0036;
        public static final int rel_fade_remote_device=0x7f0b00ce;
        public static final int relativeLayout=0x7f0b0124;
        public static final int remote_connection_btn=0x7f0b014f;
        public static final int remoteme_btn=0x7f0b0086;
        public static final int remoteme_btn_ll=0x7f0b0085;
        public static final int remoteme_btn_text=0x7f0b0087;
        public static final int repeat_btn=0x7f0b009f;
        public static final int rewind_btn=0x7f0b0014;
        public static final int right_nav_btn=0x7f0b0135;
        public static final int rocker_down_btn=0x7f0b0211;
        public static final int rocker_name_txt=0x7f0b0210;
        public static final int rocker_parent=0x7f0b020e;
        public static final int rocker_up_btn=0x7f0b020f;
        public static final int rone_btn=0x7f0b0015;
        public static final int root_dashboard=0x7f0b0028;
        public static final int root_tvguide=0x7f0b0066;
        public static final int rootlay=0x7f0b00f4;
        public static final int rowlayout=0x7f0b0148;
        public static final int rowlayoutheader=0x7f0b0137;
        public static final int rowlayoutheader_status=0x7f0b0138;
        public static final int rowlayoutheader_time=0x7f0b013b;
        public static final int scan_again=0x7f0b010f;
        public static final int scroll=0x7f0b008f;
        public static final int scroll_lay=0x7f0b0016;
        public static final int select_btn=0x7f0b0017;
        public static final int service_text=0x7f0b0069;
        public static final int set_app_version=0x7f0b0056;
        public static final int set_bridano_name=0x7f0b004d;
        public static final int set_bridano_name_toggle=0x7f0b004e;
        public static final int set_bridano_version=0x7f0b005a;
        public static final int set_change_tv=0x7f0b004f;
        public static final int set_cloud_buts=0x7f0b0049;
        public static final int set_cloud_buts_toggle=0x7f0b004a;
        public static final int set_database_version=0x7f0b005b;
        public static final int set_filter_layout=0x7f0b0050;
        public static final int set_gpad_buts=0x7f0b004b;
        public static final int set_gpad_buts_toggle=0x7f0b004c;
        public static final int set_history_days=0x7f0b0054;
        public static final int set_play_buts=0x7f0b0047;
        public static final int set_play_buts_toggle=0x7f0b0048;
        public static final int set_privacy=0x7f0b005d;
        public static final int set_select_details=0x7f0b0110;
        public static final int set_vibrate_buts=0x7f0b0045;
        public static final int set_vibrate_buts_toggle=0x7f0b0046;
        public static final int settings=0x7f0b006b;
        public static final int settings_btn=0x7f0b01d8;
        public static final int settings_text=0x7f0b00cd;
        public static final int settopbox_A_btn=0x7f0b0018;
        public static final int settopbox_B_btn=0x7f0b0019;
        public static final int settopbox_C_btn=0x7f0b001a;
        public static final int settopbox_eight_btn=0x7f0b01b3;
        public static final int settopbox_five_btn=0x7f0b01b0;
        public static final int settopbox_four_btn=0x7f0b01af;
        public static final int settopbox_guide_btn=0x7f0b01b5;
        public static final int settopbox_layout_root=0x7f0b01ab;
        public static final int settopbox_list_btn=0x7f0b001b;
        public static final int settopbox_nine_btn=0x7f0b01b4;
        public static final int settopbox_one_btn=0x7f0b01ac;
        public static final int settopbox_seven_btn=0x7f0b01b2;
        public static final int settopbox_six_btn=0x7f0b01b1;
        public static final int settopbox_three_btn=0x7f0b01ae;
        public static final int settopbox_two_btn=0x7f0b01ad;
        public static final int settopbox_zero_btn=0x7f0b01b6;
        public static final int setup_clear=0x7f0b00e7;
        public static final int setup_cloud_buts=0x7f0b010b;
        public static final int setup_content_lay=0x7f0b0044;
        public static final int setup_done_rel=0x7f0b01ba;
        public static final int setup_get=0x7f0b00e6;
        public static final int setup_repsonse=0x7f0b00e8;
        public static final int setup_send=0x7f0b00e5;
        public static final int setup_title_Exit=0x7f0b01c9;
        public static final int setup_title_Exit_live=0x7f0b01c6;
        public static final int setup_title_back=0x7f0b01c8;
        public static final int seven_btn=0x7f0b01f0;
        public static final int six_btn=0x7f0b01ef;
        public static final int small_bt=0x7f0b001c;
        public static final int speakers_layout_root=0x7f0b01bc;
        public static final int square_btn=0x7f0b001d;
        public static final int start_btn=0x7f0b001e;
        public static final int step_one=0x7f0b00e1;
        public static final int step_three=0x7f0b00e3;
        public static final int step_two=0x7f0b00e2;
        public static final int stop_btn=0x7f0b001f;
        public static final int stream_home_btn=0x7f0b0020;
        public static final int stream_layout_root=0x7f0b01bd;
        public static final int subtitle_tv=0x7f0b01dc;
        public static final int switch_remotes_fg=0x7f0b00c7;
        public static final int tap_and_hold_fav_fg=0x7f0b0074;
        public static final int tap_channel_fg=0x7f0b0073;
        public static final int textView1=0x7f0b0128;
        public static final int text_bottom_fade_remote_layout=0x7f0b0195;
        public static final int text_bottom_left_guide_layout=0x7f0b017e;
        public static final int text_bottom_right_blutooth_layout=0x7f0b0181;
        public static final int text_bubble=0x7f0b0123;
        public static final int text_bubble_tip=0x7f0b01c1;
        public static final int text_channel_guide_layout=0x7f0b018c;
        public static final int text_eject=0x7f0b009e;
        public static final int text_forward=0x7f0b00b0;
        public static final int text_home=0x7f0b01bf;
        public static final int text_info=0x7f0b01b8;
        public static final int text_input=0x7f0b01a8;
        public static final int text_left_right_swipe_guide=0x7f0b0184;
        public static final int text_mute=0x7f0b01a6;
        public static final int text_next=0x7f0b00ae;
        public static final int text_pause=0x7f0b00a6;
        public static final int text_play=0x7f0b00a2;
        public static final int text_power=0x7f0b009c;
        public static final int text_previous=0x7f0b00ac;
        public static final int text_program_guide_layout=0x7f0b018f;
        public static final int text_record=0x7f0b00a8;
        public static final int text_rewind=0x7f0b00aa;
        public static final int text_set_reminder=0x7f0b0185;
        public static final int text_stop=0x7f0b00a4;
        public static final int text_top_down_swipe_guide=0x7f0b0188;
        public static final int text_top_fade_remote_layout=0x7f0b0192;
        public static final int text_top_left_menu_layout=0x7f0b0179;
        public static final int text_top_right_settings_layout=0x7f0b017c;
        public static final int three_btn=0x7f0b01ec;
        public static final int tick_mark=0x7f0b012f;
        public static final int ticki=0x7f0b0176;
        public static final int ticki_bottom_fade_remote_layout=0x7f0b0194;
        public static final int ticki_bottom_left_guide_layout=0x7f0b017f;
        public static final int ticki_bottom_right_blutooth_layout=0x7f0b0182;
        public static final int ticki_channel_guide_layout=0x7f0b018b;
        public static final int ticki_program_guide_layout=0x7f0b018e;
        public static final int ticki_top_down_swipe_guide_bottom=0x7f0b0189;
        public static final int ticki_top_down_swipe_guide_top=0x7f0b0187;
        public static final int ticki_top_fade_remote_layout=0x7f0b0191;
        public static final int ticki_top_left_menu_layout=0x7f0b0178;
        public static final int ticki_top_right_settings_layout=0x7f0b017b;
        public static final int tips_frame=0x7f0b0062;
        public static final int title_bar_name=0x7f0b0075;
        public static final int title_done=0x7f0b00f7;
        public static final int title_help=0x7f0b01c4;
        public static final int title_lay=0x7f0b0083;
        public static final int title_tips=0x7f0b01c3;
        public static final int title_tv=0x7f0b01d0;
        public static final int toast_layout=0x7f0b00b4;
        public static final int toobar_alert_root=0x7f0b01bb;
        public static final int top=0x7f0b0121;
        public static final int top_bar_back=0x7f0b01dd;
        public static final int top_bar_done=0x7f0b01de;
        public static final int top_bar_gesture=0x7f0b01d4;
        public static final int top_bar_gesture_text=0x7f0b01d5;
        public static final int top_bar_green=0x7f0b01d1;
        public static final int top_bar_green_button=0x7f0b01d3;
        public static final int top_bar_green_text=0x7f0b01d2;
        public static final int top_bar_remove=0x7f0b01d6;
        public static final int top_bar_remove_icon=0x7f0b01d7;
        public static final int top_bar_rl=0x7f0b00ff;
        public static final int top_bar_title=0x7f0b01c7;
        public static final int top_bar_title_live_chat=0x7f0b01c5;
        public static final int top_bar_title_works=0x7f0b0100;
        public static final int top_close_btn=0x7f0b01cd;
        public static final int top_down_swipe_guide=0x7f0b0186;
        public static final int top_fade_remote_layout=0x7f0b0190;
        public static final int top_head_select=0x7f0b010d;
        public static final int top_lay=0x7f0b0029;
        public static final int top_left_menu_layout=0x7f0b0177;
        public static final int top_menu=0x7f0b01da;
        public static final int top_nav_btn=0x7f0b0132;
        public static final int top_right_settings_layout=0x7f0b017a;
        public static final int top_title_back=0x7f0b01ce;
        public static final int topbar_lay=0x7f0b0043;
        public static final int topbar_lay_live_chat=0x7f0b0064;
        public static final int tp=0x7f0b0113;
        public static final int triangle_btn=0x7f0b0021;
        public static final int tune_down_btn=0x7f0b01e1;
        public static final int tune_lay=0x7f0b01a9;
        public static final int tune_text=0x7f0b01e0;
        public static final int tune_up_btn=0x7f0b01df;
        public static final int tutorial=0x7f0b01e2;
        public static final int tutorial_buttons=0x7f0b01e5;
        public static final int tutorial_buttons_ok=0x7f0b01e6;
        public static final int tutorial_remote=0x7f0b01e3;
        public static final int tutorial_remote_ok=0x7f0b01e4;
        public static final int tv_guide_bottombar=0x7f0b006d;
        public static final int tv_layout_root=0x7f0b01e9;
        public static final int tv_vcr_dvd_dot_btn=0x7f0b0200;
        public static final int tv_vcr_dvd_eight_btn=0x7f0b01fe;
        public static final int tv_vcr_dvd_five_btn=0x7f0b01fb;
        public static final int tv_vcr_dvd_four_btn=0x7f0b01fa;
        public static final int tv_vcr_dvd_info_btn=0x7f0b0206;
        public static final int tv_vcr_dvd_input_btn=0x7f0b0205;
        public static final int tv_vcr_dvd_jump_btn=0x7f0b0202;
        public static final int tv_vcr_dvd_layout_root=0x7f0b01f6;
        public static final int tv_vcr_dvd_menu_btn=0x7f0b0207;
        public static final int tv_vcr_dvd_mute_btn=0x7f0b0203;
        public static final int tv_vcr_dvd_nav_lay=0x7f0b0208;
        public static final int tv_vcr_dvd_nine_btn=0x7f0b01ff;
        public static final int tv_vcr_dvd_one_btn=0x7f0b01f7;
        public static final int tv_vcr_dvd_power_btn=0x7f0b0204;
        public static final int tv_vcr_dvd_program_lay=0x7f0b020a;
        public static final int tv_vcr_dvd_seven_btn=0x7f0b01fd;
        public static final int tv_vcr_dvd_six_btn=0x7f0b01fc;
        public static final int tv_vcr_dvd_three_btn=0x7f0b01f9;
        public static final int tv_vcr_dvd_two_btn=0x7f0b01f8;
        public static final int tv_vcr_dvd_volume_lay=0x7f0b0209;
        public static final int tv_vcr_dvd_zero_btn=0x7f0b0201;
        public static final int tvguide_back=0x7f0b007e;
        public static final int tvguide_btn_layout=0x7f0b007c;
        public static final int tvguide_chnl_title=0x7f0b0076;
        public static final int tvguide_head=0x7f0b015f;
        public static final int tvguide_head_title1=0x7f0b0160;
        public static final int tvguide_head_title2=0x7f0b0161;
        public static final int tvguide_head_title3=0x7f0b0162;
        public static final int tvguide_home=0x7f0b007d;
        public static final int tvguide_listview=0x7f0b0163;
        public static final int tvguide_lv_first_text=0x7f0b0167;
        public static final int tvguide_lv_first_view=0x7f0b0166;
        public static final int tvguide_lv_index_channel_num=0x7f0b0164;
        public static final int tvguide_lv_index_text=0x7f0b0165;
        public static final int tvguide_lv_second_diver=0x7f0b0168;
        public static final int tvguide_lv_second_text=0x7f0b016a;
        public static final int tvguide_lv_second_view=0x7f0b0169;
        public static final int tvguide_lv_third_diver=0x7f0b016b;
        public static final int tvguide_lv_third_text=0x7f0b016d;
        public static final int tvguide_lv_third_view=0x7f0b016c;
        public static final int tvguide_prgm_catg=0x7f0b007b;
        public static final int tvguide_prgm_date=0x7f0b007a;
        public static final int tvguide_prgm_desc=0x7f0b0081;
        public static final int tvguide_prgm_image=0x7f0b0078;
        public static final int tvguide_prgm_layout=0x7f0b0077;
        public static final int tvguide_prgm_name=0x7f0b0079;
        public static final int tvguide_remind=0x7f0b0080;
        public static final int tvguide_show_channel=0x7f0b007f;
        public static final int twitter=0x7f0b0126;
        public static final int two_btn=0x7f0b01eb;
        public static final int txt_channel_name=0x7f0b00b7;
        public static final int txt_channel_number=0x7f0b00b6;
        public static final int update_bridano=0x7f0b0057;
        public static final int update_status=0x7f0b0059;
        public static final int video_how_bridano_works=0x7f0b00f5;
        public static final int video_ircode_ext=0x7f0b00f8;
        public static final int video_music_demo=0x7f0b0104;
        public static final int video_watch_demo=0x7f0b0084;
        public static final int video_works_frame=0x7f0b00fe;
        public static final int view_pager=0x7f0b002b;
        public static final int vol_down_btn=0x7f0b0214;
        public static final int vol_up_btn=0x7f0b0212;
        public static final int volume_lay=0x7f0b01aa;
        public static final int volume_tv=0x7f0b0213;
        public static final int web=0x7f0b0063;
        public static final int webview=0x7f0b0065;
        public static final int wifi_music=0x7f0b014e;
        public static final int wifi_remote=0x7f0b014d;
        public static final int x_btn=0x7f0b0022;
        public static final int yes_no_rel=0x7f0b00ea;
        public static final int zero_btn=0x7f0b01f4;
    }
    public static final class integer {
        public static final int button_text_size=0x7f070000;
        public static final int eightteen_api_version=0x7f070002;
        public static final int small_button_text_size=0x7f070001;
    }
    public static final class layout {
        public static final int activity_dashboard=0x7f030000;
        public static final int activity_demo_app=0x7f030001;
        public static final int activity_macro_container=0x7f030002;
        public static final int activity_macros=0x7f030003;
        public static final int activity_macros_new=0x7f030004;
        public static final int activity_music=0x7f030005;
        public static final int activity_privacy_policy=0x7f030006;
        public static final int activity_settings=0x7f030007;
        public static final int activity_setup=0x7f030008;
        public static final int activity_tvguide=0x7f030009;
        public static final int activity_tvguide_watchnow=0x7f03000a;
        public static final int activity_videoview=0x7f03000b;
        public static final int activity_watch_demo=0x7f03000c;
        public static final int bluth_conns_anim_layout=0x7f03000d;
        public static final int bottom_options_bar=0x7f03000e;
        public static final int button_layout=0x7f03000f;
        public static final int cd_layout=0x7f030010;
        public static final int custom_channel_toast=0x7f030011;
        public static final int custom_gesture_toast=0x7f030012;
        public static final int custom_playstation_layout=0x7f030013;
        public static final int custom_remote_layout=0x7f030014;
        public static final int customlist_device=0x7f030015;
        public static final int devices_layout=0x7f030016;
        public static final int dialog=0x7f030017;
        public static final int dialog_input1=0x7f030018;
        public static final int dont_see_button_flag=0x7f030019;
        public static final int dvd_layout=0x7f03001a;
        public static final int fade_dialog=0x7f03001b;
        public static final int fragment_bridano_name=0x7f03001c;
        public static final int fragment_checklist=0x7f03001d;
        public static final int fragment_cloud_blu_scan=0x7f03001e;
        public static final int fragment_cloud_blutooth_scan=0x7f03001f;
        public static final int fragment_cloudsync=0x7f030020;
        public static final int fragment_cloudsync_confirm=0x7f030021;
        public static final int fragment_demoapp=0x7f030022;
        public static final int fragment_how_bridano_works=0x7f030023;
        public static final int fragment_ircode_ext=0x7f030024;
        public static final int fragment_list=0x7f030025;
        public static final int fragment_meet_bridano_one=0x7f030026;
        public static final int fragment_meet_bridano_two=0x7f030027;
        public static final int fragment_music_demo=0x7f030028;
        public static final int fragment_postalcode=0x7f030029;
        public static final int fragment_postalcode1=0x7f03002a;
        public static final int fragment_remote_sharing_three=0x7f03002b;
        public static final int fragment_remoteshare_one=0x7f03002c;
        public static final int fragment_remoteshare_two=0x7f03002d;
        public static final int fragment_select_bridano=0x7f03002e;
        public static final int fragment_tellus=0x7f03002f;
        public static final int fragment_tellus1=0x7f030030;
        public static final int fragment_tips_setup=0x7f030031;
        public static final int fragment_tv=0x7f030032;
        public static final int fragment_tvguide_setup=0x7f030033;
        public static final int guide_filter_dialog=0x7f030034;
        public static final int help=0x7f030035;
        public static final int help_pop=0x7f030036;
        public static final int help_popup=0x7f030037;
        public static final int icon_button_layout=0x7f030038;
        public static final int item_composer=0x7f030039;
        public static final int item_composer_header=0x7f03003a;
        public static final int layout_nav_buttons=0x7f03003b;
        public static final int lis=0x7f03003c;
        public static final int list_item=0x7f03003d;
        public static final int list_item_bluth_conns=0x7f03003e;
        public static final int list_item_blutooth_setup=0x7f03003f;
        public static final int list_item_macro_footer=0x7f030040;
        public static final int list_item_macros=0x7f030041;
        public static final int list_item_macros_new=0x7f030042;
        public static final int list_item_music=0x7f030043;
        public static final int list_item_tick=0x7f030044;
        public static final int list_item_tvguide=0x7f030045;
        public static final int list_item_tvguide_listview=0x7f030046;
        public static final int list_item_two=0x7f030047;
        public static final int listitem_device=0x7f030048;
        public static final int meet_bridano_child=0x7f030049;
        public static final int models_list_activity=0x7f03004a;
        public static final int options_listview=0x7f03004b;
        public static final int options_listview_alpha=0x7f03004c;
        public static final int options_listview_fromset=0x7f03004d;
        public static final int overlay_gesture=0x7f03004e;
        public static final int overlay_item=0x7f03004f;
        public static final int overlay_item_four=0x7f030050;
        public static final int overlay_item_three=0x7f030051;
        public static final int overlay_item_two=0x7f030052;
        public static final int overlay_layout=0x7f030053;
        public static final int overlay_layout_three=0x7f030054;
        public static final int overlay_layout_two=0x7f030055;
        public static final int popup_content=0x7f030056;
        public static final int program_layout=0x7f030057;
        public static final int receiver_layout=0x7f030058;
        public static final int settopbox_layout=0x7f030059;
        public static final int setup_done_bottom=0x7f03005a;
        public static final int speakers_layout=0x7f03005b;
        public static final int splash_screen=0x7f03005c;
        public static final int streaming_layout=0x7f03005d;
        public static final int test=0x7f03005e;
        public static final int tips=0x7f03005f;
        public static final int tips_help_bottom=0x7f030060;
        public static final int top_live_chat=0x7f030061;
        public static final int topbar_alert=0x7f030062;
        public static final int topbar_title_close=0x7f030063;
        public static final int topbar_title_menu=0x7f030064;
        public static final int topbar_title_watch_demo=0x7f030065;
        public static final int tune_layout=0x7f030066;
        public static final int tutorial_home=0x7f030067;
        public static final int tutorial_remote=0x7f030068;
        public static final int tv_guide_showinfo_layout=0x7f030069;
        public static final int tv_layout=0x7f03006a;
        public static final int tv_vcr_dvd_layout=0x7f03006b;
        public static final int tvguide_custom_cell=0x7f03006c;
        public static final int tvguide_custom_cell_even=0x7f03006d;
        public static final int tvguide_custom_cell_odd=0x7f03006e;
        public static final int tvguide_header_timer_cell=0x7f03006f;
        public static final int tvguide_timer_cell=0x7f030070;
        public static final int tvguide_timer_cell_even=0x7f030071;
        public static final int tvguide_timer_cell_odd=0x7f030072;
        public static final int vertical_rocker_layout=0x7f030073;
        public static final int volume_layout=0x7f030074;
    }
    public static final class menu {
        public static final int demo_app=0x7f0d0000;
        public static final int setup=0x7f0d0001;
        public static final int watch_demo=0x7f0d0002;
    }
    public static final class raw {
        public static final int blumoohowitworks=0x7f050000;
        public static final int blumooircodeext=0x7f050001;
        public static final int blumoomusic=0x7f050002;
        public static final int click=0x7f050003;
        public static final int configbg=0x7f050004;
        public static final int macro_for_app=0x7f050005;
        public static final int ting=0x7f050006;
    }
    public static final class string {
        public static final int BridanoDevice_NotFound=0x7f0c0000;
        public static final int CRITTERCISM_ID=0x7f0c0001;
        public static final int action_settings=0x7f0c0002;
        public static final int add_favorite=0x7f0c0003;
        public static final int add_macro_function=0x7f0c0004;
        public static final int add_move_overlay=0x7f0c0005;
        public static final int added_calendar_successfully=0x7f0c0006;
        public static final int adding_a_device=0x7f0c0007;
        public static final int additional_info=0x7f0c0008;
        public static final int addmacro_title=0x7f0c0009;
        public static final int addmore_alert_msg=0x7f0c000a;
        public static final int app_check=0x7f0c000b;
        public static final int app_name=0x7f0c000c;
        public static final int app_version=0x7f0c000d;
        public static final int back=0x7f0c000e;
        public static final int basic_remote_overlay=0x7f0c000f;
        public static final int ble_not_supported=0x7f0c0010;
        public static final int blu_status_overlay=0x7f0c0011;
        public static final int bridano_version=0x7f0c0012;
        public static final int blut_audio=0x7f0c0013;
        public static final int blut_con_basement=0x7f0c0014;
        public static final int blut_con_beadroom=0x7f0c0015;
        public static final int blut_con_desc=0x7f0c0016;
        public static final int blut_con_head=0x7f0c0017;
        public static final int blut_con_livingroom=0x7f0c0018;
        public static final int blut_dis_audio=0x7f0c0019;
        public static final int blut_dis_remote=0x7f0c001a;
        public static final int blut_remote=0x7f0c001b;
        public static final int blut_scann=0x7f0c001c;
        public static final int btn_forward_text=0x7f0c001d;
        public static final int btn_next_text=0x7f0c001e;
        public static final int btn_pause_text=0x7f0c001f;
        public static final int btn_play_text=0x7f0c0020;
        public static final int btn_prev_text=0x7f0c0021;
        public static final int btn_record_text=0x7f0c0022;
        public static final int btn_rewind_text=0x7f0c0023;
        public static final int btn_stop_text=0x7f0c0024;
        public static final int bubble_text_device_dialog=0x7f0c0025;
        public static final int bubble_text_name_bridano=0x7f0c0026;
        public static final int bubble_text_postal_code=0x7f0c0027;
        public static final int bubble_text_select_brand=0x7f0c0028;
        public static final int bubble_text_select_model=0x7f0c0029;
        public static final int bubble_text_tv_provider=0x7f0c002a;
        public static final int cancel_text=0x7f0c002b;
        public static final int chan=0x7f0c002c;
        public static final int click_chan_overlay=0x7f0c002d;
        public static final int cloud_confirm_desc=0x7f0c002e;
        public static final int conn_a2dp_device=0x7f0c002f;
        public static final int conn_alert_head=0x7f0c0030;
        public static final int conn_alert_msg=0x7f0c0031;
        public static final int connected=0x7f0c0032;
        public static final int connecting=0x7f0c0033;
        public static final int connection_failed=0x7f0c0034;
        public static final int connection_msg=0x7f0c0035;
        public static final int connection_title=0x7f0c0036;
        public static final int copy_from_cloud=0x7f0c0037;
        public static final int copy_to_cloud=0x7f0c0038;
        public static final int db_deleted_update_msg=0x7f0c0039;
        public static final int db_new_version_message=0x7f0c003a;
        public static final int db_new_version_title=0x7f0c003b;
        public static final int db_update_msg=0x7f0c003c;
        public static final int db_update_title=0x7f0c003d;
        public static final int delete=0x7f0c003e;
        public static final int desc=0x7f0c003f;
        public static final int digit_0=0x7f0c0040;
        public static final int digit_1=0x7f0c0041;
        public static final int digit_2=0x7f0c0042;
        public static final int digit_3=0x7f0c0043;
        public static final int digit_4=0x7f0c0044;
        public static final int digit_5=0x7f0c0045;
        public static final int digit_6=0x7f0c0046;
        public static final int digit_7=0x7f0c0047;
        public static final int digit_8=0x7f0c0048;
        public static final int digit_9=0x7f0c0049;
        public static final int digit_dot=0x7f0c004a;
        public static final int directv=0x7f0c004b;
        public static final int disconn_alert_msg=0x7f0c004c;
        public static final int disconnected=0x7f0c004d;
        public static final int eastern_time_zone=0x7f0c004e;
        public static final int enter_new_name=0x7f0c004f;
        public static final int error_bluetooth_not_supported=0x7f0c0050;
        public static final int error_date=0x7f0c0051;
        public static final int exit_confirmation=0x7f0c0052;
        public static final int firm_update_msg=0x7f0c0053;
        public static final int firm_update_title=0x7f0c0054;
        public static final int header=0x7f0c0055;
        public static final int hello_world=0x7f0c0056;
        public static final int help_setUp_bridano_name=0x7f0c0057;
        public static final int help_setUp_blutooth_nametext=0x7f0c0058;
        public static final int help_setUp_blutooth_search=0x7f0c0059;
        public static final int help_setUp_blutooth_searchtext=0x7f0c005a;
        public static final int help_setUp_check_list=0x7f0c005b;
        public static final int help_setUp_cloud_confirm=0x7f0c005c;
        public static final int help_setUp_postal_code=0x7f0c005d;
        public static final int help_setUp_service_list=0x7f0c005e;
        public static final int home=0x7f0c005f;
        public static final int icon_eject=0x7f0c0060;
        public static final int icon_forward=0x7f0c0061;
        public static final int icon_home=0x7f0c0062;
        public static final int icon_info=0x7f0c0063;
        public static final int icon_input=0x7f0c0064;
        public static final int icon_jump=0x7f0c0065;
        public static final int icon_mute=0x7f0c0066;
        public static final int icon_next=0x7f0c0067;
        public static final int icon_pause=0x7f0c0068;
        public static final int icon_play=0x7f0c0069;
        public static final int icon_power=0x7f0c006a;
        public static final int icon_previous=0x7f0c006b;
        public static final int icon_record=0x7f0c006c;
        public static final int icon_rewind=0x7f0c006d;
        public static final int icon_stop=0x7f0c006e;
        public static final int invalid_zip_code=0x7f0c006f;
        public static final int label_data=0x7f0c0070;
        public static final int label_device_address=0x7f0c0071;
        public static final int label_state=0x7f0c0072;
        public static final int learn_toadd_macro=0x7f0c0073;
        public static final int loading=0x7f0c0074;
        public static final int long_press_delete=0x7f0c0075;
        public static final int long_press_device_remove=0x7f0c0076;
        public static final int long_press_device_rename=0x7f0c0077;
        public static final int long_press_move=0x7f0c0078;
        public static final int long_press_new_added_button=0x7f0c0079;
        public static final int long_press_remap=0x7f0c007a;
        public static final int long_press_rename=0x7f0c007b;
        public static final int long_press_reorder_devoce=0x7f0c007c;
        public static final int macros_header_action_txt=0x7f0c007d;
        public static final int macros_header_delay_header_txt=0x7f0c007e;
        public static final int macros_header_title=0x7f0c007f;
        public static final int macros_header_title_added_devices=0x7f0c0080;
        public static final int macros_header_vertical_rocker_down_action_txt=0x7f0c0081;
        public static final int macros_header_vertical_rocker_up_action_txt=0x7f0c0082;
        public static final int macros_insert_delay_txt=0x7f0c0083;
        public static final int menu=0x7f0c0084;
        public static final int menu_connect=0x7f0c0085;
        public static final int menu_disconnect=0x7f0c0086;
        public static final int menu_overlay=0x7f0c0087;
        public static final int menu_scan=0x7f0c0088;
        public static final int menu_stop=0x7f0c0089;
        public static final int menubar_overlay=0x7f0c008a;
        public static final int more_coming_soon=0x7f0c008b;
        public static final int msg_ble_not_connected=0x7f0c008c;
        public static final int msg_invalid_macro=0x7f0c008d;
        public static final int msg_invalid_zip=0x7f0c008e;
        public static final int msg_ircode_not_supported=0x7f0c008f;
        public static final int music=0x7f0c0090;
        public static final int music_text=0x7f0c0091;
        public static final int name_your_bridano=0x7f0c0092;
        public static final int navigation_function=0x7f0c0093;
        public static final int no_content=0x7f0c0094;
        public static final int no_data=0x7f0c0095;
        public static final int no_function=0x7f0c0096;
        public static final int no_guide_available=0x7f0c0097;
        public static final int no_network=0x7f0c0098;
        public static final int no_space=0x7f0c0099;
        public static final int no_text=0x7f0c009a;
        public static final int nofav_alert_head=0x7f0c009b;
        public static final int nofav_alert_msg=0x7f0c009c;
        public static final int norecent_alert_head=0x7f0c009d;
        public static final int norecent_alert_msg=0x7f0c009e;
        public static final int ok_text=0x7f0c009f;
        public static final int pair_bluetooth_from_settings=0x7f0c00a0;
        public static final int please_enter_valid_input=0x7f0c00a1;
        public static final int postal_code=0x7f0c00a2;
        public static final int powered_by_rovi=0x7f0c00a3;
        public static final int ps_circle=0x7f0c00a4;
        public static final int ps_delete=0x7f0c00a5;
        public static final int ps_lone=0x7f0c00a6;
        public static final int ps_mute=0x7f0c00a7;
        public static final int ps_ps=0x7f0c00a8;
        public static final int ps_rone=0x7f0c00a9;
        public static final int ps_select=0x7f0c00aa;
        public static final int ps_square=0x7f0c00ab;
        public static final int ps_start=0x7f0c00ac;
        public static final int ps_triangle=0x7f0c00ad;
        public static final int ps_x=0x7f0c00ae;
        public static final int recent_removed_head=0x7f0c00af;
        public static final int recent_removed_msg=0x7f0c00b0;
        public static final int refreshing=0x7f0c00b1;
        public static final int remap_diloag_message_for_grayed_buttons=0x7f0c00b2;
        public static final int remind_me=0x7f0c00b3;
        public static final int remote=0x7f0c00b4;
        public static final int remove_favorite=0x7f0c00b5;
        public static final int rename_device=0x7f0c00b6;
        public static final int retry_text=0x7f0c00b7;
        public static final int roc_fun_channel=0x7f0c00b8;
        public static final int roc_fun_scroll=0x7f0c00b9;
        public static final int roc_fun_tune=0x7f0c00ba;
        public static final int roc_fun_volume=0x7f0c00bb;
        public static final int scanfailed_title=0x7f0c00bc;
        public static final int scroll_chan_overlay=0x7f0c00bd;
        public static final int scrolling_list=0x7f0c00be;
        public static final int select_input=0x7f0c00bf;
        public static final int select_show_overlay=0x7f0c00c0;
        public static final int select_tv_manufacture=0x7f0c00c1;
        public static final int select_your_location=0x7f0c00c2;
        public static final int select_your_provider=0x7f0c00c3;
        public static final int setUp_search_bottom=0x7f0c00c4;
        public static final int setUp_search_step_one=0x7f0c00c5;
        public static final int setUp_search_step_three=0x7f0c00c6;
        public static final int setUp_search_step_two=0x7f0c00c7;
        public static final int set_app_details=0x7f0c00c8;
        public static final int set_app_ver=0x7f0c00c9;
        public static final int set_bridano_name=0x7f0c00ca;
        public static final int set_bridano_ver=0x7f0c00cb;
        public static final int set_change_tv=0x7f0c00cc;
        public static final int set_cloud_sync_btn=0x7f0c00cd;
        public static final int set_database_ver=0x7f0c00ce;
        public static final int set_email=0x7f0c00cf;
        public static final int set_filter=0x7f0c00d0;
        public static final int set_gesture_btn=0x7f0c00d1;
        public static final int set_meet_blu_one_blutooth=0x7f0c00d2;
        public static final int set_meet_blu_one_ir=0x7f0c00d3;
        public static final int set_meet_blu_one_status=0x7f0c00d4;
        public static final int set_meet_blu_two_audiocable=0x7f0c00d5;
        public static final int set_meet_blu_two_infraextender=0x7f0c00d6;
        public static final int set_meet_blu_two_ports=0x7f0c00d7;
        public static final int set_meet_blu_two_powercord=0x7f0c00d8;
        public static final int set_other=0x7f0c00d9;
        public static final int set_play_btn=0x7f0c00da;
        public static final int set_powered=0x7f0c00db;
        public static final int set_privacy=0x7f0c00dc;
        public static final int set_recent_history=0x7f0c00dd;
        public static final int set_remote_share_one=0x7f0c00de;
        public static final int set_remote_share_three=0x7f0c00df;
        public static final int set_remote_share_two_details=0x7f0c00e0;
        public static final int set_remote_share_two_head=0x7f0c00e1;
        public static final int set_select_blum_details=0x7f0c00e2;
        public static final int set_select_blum_details_scan_again=0x7f0c00e3;
        public static final int set_select_blum_head=0x7f0c00e4;
        public static final int set_tips_for_setup_device_off=0x7f0c00e5;
        public static final int set_tips_for_setup_point=0x7f0c00e6;
        public static final int set_tvguide=0x7f0c00e7;
        public static final int set_vibrate_btn=0x7f0c00e8;
        public static final int settings=0x7f0c00e9;
        public static final int setttings_overlay=0x7f0c00ea;
        public static final int show_cannel=0x7f0c00eb;
        public static final int step_1_select_your_location=0x7f0c00ec;
        public static final int step_2_select_your_provider=0x7f0c00ed;
        public static final int suppourted_countries=0x7f0c00ee;
        public static final int swipe_lr_overlay=0x7f0c00ef;
        public static final int swipe_lr_overlay_reminder=0x7f0c00f0;
        public static final int swipe_lr_overlay_tap_change=0x7f0c00f1;
        public static final int test_these_codes=0x7f0c00f2;
        public static final int text_A=0x7f0c00f3;
        public static final int text_B=0x7f0c00f4;
        public static final int text_C=0x7f0c00f5;
        public static final int text_Info=0x7f0c00f6;
        public static final int text_Pre=0x7f0c00f7;
        public static final int text_channel_down=0x7f0c00f8;
        public static final int text_channel_up=0x7f0c00f9;
        public static final int text_checklist_info_four=0x7f0c00fa;
        public static final int text_checklist_info_one=0x7f0c00fb;
        public static final int text_checklist_info_three=0x7f0c00fc;
        public static final int text_checklist_info_two=0x7f0c00fd;
        public static final int text_disc_c=0x7f0c00fe;
        public static final int text_dot=0x7f0c00ff;
        public static final int text_eject=0x7f0c0100;
        public static final int text_exit=0x7f0c0101;
        public static final int text_forward=0x7f0c0102;
        public static final int text_guide=0x7f0c0103;
        public static final int text_home=0x7f0c0104;
        public static final int text_input=0x7f0c0105;
        public static final int text_input_select=0x7f0c0106;
        public static final int text_jump=0x7f0c0107;
        public static final int text_list=0x7f0c0108;
        public static final int text_menu=0x7f0c0109;
        public static final int text_mute=0x7f0c010a;
        public static final int text_new_cloudsync=0x7f0c010b;
        public static final int text_next=0x7f0c010c;
        public static final int text_pause=0x7f0c010d;
        public static final int text_play=0x7f0c010e;
        public static final int text_power=0x7f0c010f;
        public static final int text_record=0x7f0c0110;
        public static final int text_remote=0x7f0c0111;
        public static final int text_repeat=0x7f0c0112;
        public static final int text_rewind=0x7f0c0113;
        public static final int text_stop=0x7f0c0114;
        public static final int text_tell_us_abit=0x7f0c0115;
        public static final int text_tell_us_cloudsync=0x7f0c0116;
        public static final int text_tell_us_postal=0x7f0c0117;
        public static final int text_tell_us_postal_available=0x7f0c0118;
        public static final int text_top_menu=0x7f0c0119;
        public static final int text_topmenu=0x7f0c011a;
        public static final int text_volume_down=0x7f0c011b;
        public static final int text_volume_up=0x7f0c011c;
        public static final int time_out=0x7f0c011d;
        public static final int title_activity_demo_app=0x7f0c011e;
        public static final int title_activity_watch_demo=0x7f0c011f;
        public static final int title_devices=0x7f0c0120;
        public static final int title_txt_choose_device=0x7f0c0121;
        public static final int title_txt_choose_type=0x7f0c0122;
        public static final int title_txt_macro_tutorial=0x7f0c0123;
        public static final int title_txt_please_choose=0x7f0c0124;
        public static final int try_again=0x7f0c0125;
        public static final int tune=0x7f0c0126;
        public static final int tutorial_home_buttons=0x7f0c0127;
        public static final int tutorial_home_remote=0x7f0c0128;
        public static final int tv_connected=0x7f0c0129;
        public static final int tv_dis_connected=0x7f0c012a;
        public static final int unknown_characteristic=0x7f0c012b;
        public static final int unknown_device=0x7f0c012c;
        public static final int unknown_host=0x7f0c012d;
        public static final int unknown_service=0x7f0c012e;
        public static final int update_status=0x7f0c012f;
        public static final int upgrade_failed=0x7f0c0130;
        public static final int versionup_alert_head=0x7f0c0131;
        public static final int versionup_alert_msg=0x7f0c0132;
        public static final int vol=0x7f0c0133;
        public static final int watch_now=0x7f0c0134;
        public static final int yes_text=0x7f0c0135;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int BridanoActivityNoTitle=0x7f080002;
        public static final int BridanoDialogAsActivity=0x7f080003;
        public static final int Button_Wrap=0x7f080004;
        public static final int Button_Wrap_Empty=0x7f080005;
        public static final int Button_Wrap_Icon=0x7f080006;
        public static final int Button_Wrap_Right=0x7f080007;
        public static final int Button_Wrap_Top_Row=0x7f080008;
        public static final int Button_Wrap_left=0x7f080009;
        public static final int Match=0x7f08000a;
        public static final int MatchHeight=0x7f08000b;
        public static final int MatchWidth=0x7f08000c;
        public static final int Match_Wrap=0x7f08000d;
        public static final int Theme_CustomBridano=0x7f08000e;
        public static final int Wrap=0x7f08000f;
        public static final int Wrap_bottom=0x7f080010;
        public static final int button_style=0x7f080011;
        public static final int edittext_style1=0x7f080012;
        public static final int popup_msg_style=0x7f080013;
        public static final int popup_ok_button_style=0x7f080014;
        public static final int popup_style=0x7f080015;
        public static final int textview_content_style=0x7f080016;
        public static final int textview_content_style_cloud=0x7f080017;
        public static final int textview_headder_style=0x7f080018;
        public static final int textview_headder_style1=0x7f080019;
        public static final int textview_header_demoapp=0x7f08001a;
        public static final int textview_style1=0x7f08001b;
        public static final int textview_sub_headder_style=0x7f08001c;
    }
    public static final class styleable {
        /** Attributes that can be used with a FlowLayout_Layout.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #FlowLayout_Layout_android_layout_gravity com.bridano:android_layout_gravity}</code></td><td></td></tr>
           </table>
           @see #FlowLayout_Layout_android_layout_gravity
         */
        public static final int[] FlowLayout_Layout = {
            0x010100b3
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#layout_gravity}
          attribute's value can be found in the {@link #FlowLayout_Layout} array.


          <p>Must be one or more (separated by '|') of the following constant values.</p>

          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          <tr><td><code>top</code></td><td>0x30</td><td></td></tr>
          <tr><td><code>bottom</code></td><td>0x50</td><td></td></tr>
          <tr><td><code>left</code></td><td>0x03</td><td></td></tr>
          <tr><td><code>right</code></td><td>0x05</td><td></td></tr>
          <tr><td><code>center_vertical</code></td><td>0x10</td><td></td></tr>
          <tr><td><code>fill_vertical</code></td><td>0x70</td><td></td></tr>
          <tr><td><code>center_horizontal</code></td><td>0x01</td><td></td></tr>
          <tr><td><code>fill_horizontal</code></td><td>0x07</td><td></td></tr>
          <tr><td><code>center</code></td><td>0x11</td><td></td></tr>
          <tr><td><code>fill</code></td><td>0x77</td><td></td></tr>
          <tr><td><code>clip_vertical</code></td><td>0x80</td><td></td></tr>
          <tr><td><code>clip_horizontal</code></td><td>0x08</td><td></td></tr>
          <tr><td><code>start</code></td><td>0x00800003</td><td></td></tr>
          <tr><td><code>end</code></td><td>0x00800005</td><td></td></tr>
          </table>

          @attr name android:layout_gravity
        */
        public static final int FlowLayout_Layout_android_layout_gravity = 0;
        /**  Attributes that can be used with a FlowLayout.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #FlowLayout_android_gravity com.bridano:android_gravity}</code></td><td></td></tr>
           </table>
           @see #FlowLayout_android_gravity
         */
        public static final int[] FlowLayout = {
            0x010100af
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#gravity}
          attribute's value can be found in the {@link #FlowLayout} array.


          <p>Must be one or more (separated by '|') of the following constant values.</p>

          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          <tr><td><code>top</code></td><td>0x30</td><td></td></tr>
          <tr><td><code>bottom</code></td><td>0x50</td><td></td></tr>
          <tr><td><code>left</code></td><td>0x03</td><td></td></tr>
          <tr><td><code>right</code></td><td>0x05</td><td></td></tr>
          <tr><td><code>center_vertical</code></td><td>0x10</td><td></td></tr>
          <tr><td><code>fill_vertical</code></td><td>0x70</td><td></td></tr>
          <tr><td><code>center_horizontal</code></td><td>0x01</td><td></td></tr>
          <tr><td><code>fill_horizontal</code></td><td>0x07</td><td></td></tr>
          <tr><td><code>center</code></td><td>0x11</td><td></td></tr>
          <tr><td><code>fill</code></td><td>0x77</td><td></td></tr>
          <tr><td><code>clip_vertical</code></td><td>0x80</td><td></td></tr>
          <tr><td><code>clip_horizontal</code></td><td>0x08</td><td></td></tr>
          <tr><td><code>start</code></td><td>0x00800003</td><td></td></tr>
          <tr><td><code>end</code></td><td>0x00800005</td><td></td></tr>
          </table>

          @attr name android:gravity
        */
        public static final int FlowLayout_android_gravity = 0;
        /**  Attributes that can be used with a DragSortListView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #DragSortListView_click_remove_id com.bridano:click_remove_id}</code></td><td>Resource id for the (button) view that represents the
             clickable remove handle in a list item.</td></tr>
           <tr><td><code>{@link #DragSortListView_collapsed_height com.bridano:collapsed_height}</code></td><td> Height of the collapsed header.</td></tr>
           <tr><td><code>{@link #DragSortListView_drag_enabled com.bridano:drag_enabled}</code></td><td>Boolean value specifying if list items are draggable.</td></tr>
           <tr><td><code>{@link #DragSortListView_drag_handle_id com.bridano:drag_handle_id}</code></td><td>Resource id for the view that represents the drag
             handle in a list item.</td></tr>
           <tr><td><code>{@link #DragSortListView_drag_scroll_start com.bridano:drag_scroll_start}</code></td><td> Where, from the top or bottom of the view,
             drag-scrolling starts.</td></tr>
           <tr><td><code>{@link #DragSortListView_drag_start_mode com.bridano:drag_start_mode}</code></td><td>Drag-sort start mode.</td></tr>
           <tr><td><code>{@link #DragSortListView_drop_animation_duration com.bridano:drop_animation_duration}</code></td><td>Duration of the drop animation.</td></tr>
           <tr><td><code>{@link #DragSortListView_float_alpha com.bridano:float_alpha}</code></td><td> Alpha value of the item while it is being dragged.</td></tr>
           <tr><td><code>{@link #DragSortListView_float_background_color com.bridano:float_background_color}</code></td><td> Background color of the item when it is being dragged within a list.</td></tr>
           <tr><td><code>{@link #DragSortListView_fling_handle_id com.bridano:fling_handle_id}</code></td><td>Resource id for the view that represents the fling handle
             in a float View.</td></tr>
           <tr><td><code>{@link #DragSortListView_max_drag_scroll_speed com.bridano:max_drag_scroll_speed}</code></td><td>Maximum drag-scroll speed.</td></tr>
           <tr><td><code>{@link #DragSortListView_remove_animation_duration com.bridano:remove_animation_duration}</code></td><td> Duration of the remove animation.</td></tr>
           <tr><td><code>{@link #DragSortListView_remove_enabled com.bridano:remove_enabled}</code></td><td>Boolean value specifying whether items can be removed
             from the list.</td></tr>
           <tr><td><code>{@link #DragSortListView_remove_mode com.bridano:remove_mode}</code></td><td>Remove mode of the list.</td></tr>
           <tr><td><code>{@link #DragSortListView_slide_shuffle_speed com.bridano:slide_shuffle_speed}</code></td><td>Speed of the slide-shuffle animation.</td></tr>
           <tr><td><code>{@link #DragSortListView_sort_enabled com.bridano:sort_enabled}</code></td><td>Boolean value specifying whether list items can be
             sorted.</td></tr>
           <tr><td><code>{@link #DragSortListView_track_drag_sort com.bridano:track_drag_sort}</code></td><td> Whether drag-sort tracking is turned on.</td></tr>
           <tr><td><code>{@link #DragSortListView_use_default_controller com.bridano:use_default_controller}</code></td><td>Should DSLV implement a default drag sort controller (a
             DragSortController object) given the xml attributes.</td></tr>
           </table>
           @see #DragSortListView_click_remove_id
           @see #DragSortListView_collapsed_height
           @see #DragSortListView_drag_enabled
           @see #DragSortListView_drag_handle_id
           @see #DragSortListView_drag_scroll_start
           @see #DragSortListView_drag_start_mode
           @see #DragSortListView_drop_animation_duration
           @see #DragSortListView_float_alpha
           @see #DragSortListView_float_background_color
           @see #DragSortListView_fling_handle_id
           @see #DragSortListView_max_drag_scroll_speed
           @see #DragSortListView_remove_animation_duration
           @see #DragSortListView_remove_enabled
           @see #DragSortListView_remove_mode
           @see #DragSortListView_slide_shuffle_speed
           @see #DragSortListView_sort_enabled
           @see #DragSortListView_track_drag_sort
           @see #DragSortListView_use_default_controller
         */
        public static final int[] DragSortListView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011
        };
        /**  Height of the collapsed header.
             
             <p>This symbol is the offset where the {@link com.bridano.R.attr#collapsed_height}
             attribute's value can be found in the {@link #DragSortListView} array.
             @attr name com.bridano:collapsed_height
            
         */
        public static final int DragSortListView_collapsed_height = 0;
        /**  Where, from the top or bottom of the view, drag-scrolling
             starts.
             
             <p>This symbol is the offset where the {@link com.bridano.R.attr#drag_scroll_start}
             attribute's value can be found in the {@link #DragSortListView} array.
             @attr name com.bridano:drag_scroll_start
            
         */
        public static final int DragSortListView_drag_scroll_start = 1;
        /**  Maximum drag-scroll speed.
             
             <p>This symbol is the offset where the {@link com.bridano.R.attr#max_drag_scroll_speed}
             attribute's value can be found in the {@link #DragSortListView} array.
             @attr name com.bridano:max_drag_scroll_speed
            
         */
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        /**  Background color of the item when it is being dragged within a
             list.
             
             <p>This symbol is the offset where the {@link com.bridano.R.attr#float_background_color}
             attribute's value can be found in the {@link #DragSortListView} array.
             @attr name com.bridano:float_background_color
            
         */
        public static final int DragSortListView_float_background_color = 3;
        /**  Alpha value of the item while it is being dragged.
             
             <p>This symbol is the offset where the {@link com.bridano.R.attr#float_alpha}
             attribute's value can be found in the {@link #DragSortListView} array.
             @attr name com.bridano:float_alpha
            
         */
        public static final int DragSortListView_float_alpha = 6;
        /**  Remove mode of the list.
             
             <p>This symbol is the offset where the {@link com.bridano.R.attr#remove_mode}
             attribute's value can be found in the {@link #DragSortListView} array.
             @attr name com.bridano:remove_mode
            
         */
        public static final int DragSortListView_remove_mode = 4;
        /**  Whether drag-sort tracking is turned on.
             
             <p>This symbol is the offset where the {@link com.bridano.R.attr#track_drag_sort}
             attribute's value can be found in the {@link #DragSortListView} array.
             @attr name com.bridano:track_drag_sort
            
         */
        public static final int DragSortListView_track_drag_sort = 5;
        /**  Speed of the slide-shuffle animation.
             
             <p>This symbol is the offset where the {@link com.bridano.R.attr#slide_shuffle_speed}
             attribute's value can be found in the {@link #DragSortListView} array.
             @attr name com.bridano:slide_shuffle_speed
            
         */
        public static final int DragSortListView_slide_shuffle_speed = 7;
        /**  Duration of the remove animation.
             
             <p>This symbol is the offset where the {@link com.bridano.R.attr#remove_animation_duration}
             attribute's value can be found in the {@link #DragSortListView} array.
             @attr name com.bridano:remove_animation_duration
            
         */
        public static final int DragSortListView_remove_animation_duration = 8;
        /**  Duration of the drop animation.
             
             <p>This symbol is the offset where the {@link com.bridano.R.attr#drop_animation_duration}
             attribute's value can be found in the {@link #DragSortListView} array.
             @attr name com.bridano:drop_animation_duration
            
         */
        public static final int DragSortListView_drop_animation_duration = 9;
        /**  Boolean value specifying if list items are draggable.
             
             <p>This symbol is the offset where the {@link com.bridano.R.attr#drag_enabled}
             attribute's value can be found in the {@link #DragSortListView} array.
             @attr name com.bridano:drag_enabled
            
         */
        public static final int DragSortListView_drag_enabled = 10;
        /**  Boolean value specifying whether list items can be sorted.
             
             <p>This symbol is the offset where the {@link com.bridano.R.attr#sort_enabled}
             attribute's value can be found in the {@link #DragSortListView} array.
             @attr name com.bridano:sort_enabled
            
         */
        public static final int DragSortListView_sort_enabled = 11;
        /**  Boolean value specifying whether items can be removed from the
             list.
             
             <p>This symbol is the offset where the {@link com.bridano.R.attr#remove_enabled}
             attribute's value can be found in the {@link #DragSortListView} array.
             @attr name com.bridano:remove_enabled
            
         */
        public static final int DragSortListView_remove_enabled = 12;
        /**  Drag-sort start mode.
             
             <p>This symbol is the offset where the {@link com.bridano.R.attr#drag_start_mode}
             attribute's value can be found in the {@link #DragSortListView} array.
             @attr name com.bridano:drag_start_mode
            
         */
        public static final int DragSortListView_drag_start_mode = 13;
        /**  Resource id for the view that represents the drag handle in a
             list item.
             
             <p>This symbol is the offset where the {@link com.bridano.R.attr#drag_handle_id}
             attribute's value can be found in the {@link #DragSortListView} array.
             @attr name com.bridano:drag_handle_id
            
         */
        public static final int DragSortListView_drag_handle_id = 14;
        /**  Resource id for the view that represents the fling handle in a
             float View.
             
             <p>This symbol is the offset where the {@link com.bridano.R.attr#fling_handle_id}
             attribute's value can be found in the {@link #DragSortListView} array.
             @attr name com.bridano:fling_handle_id
            
         */
        public static final int DragSortListView_fling_handle_id = 15;
        /**  Resource id for the (button) view that represents the
             clickable remove handle in a list
         item.
             
             <p>This symbol is the offset where the {@link com.bridano.R.attr#click_remove_id}
             attribute's value can be found in the {@link #DragSortListView} array.
             @attr name com.bridano:click_remove_id
            
         */
        public static final int DragSortListView_click_remove_id = 16;
        /**  Should DSLV implement a default drag sort controller (a
             DragSortController object) given the xml attributes.
             
             <p>This symbol is the offset where the {@link com.bridano.R.attr#use_default_controller}
             attribute's value can be found in the {@link #DragSortListView} array.
             @attr name com.bridano:use_default_controller
            
         */
        public static final int DragSortListView_use_default_controller = 17;
    };
}
