package com.melvelix.communitybusiness;

/**
 * Color ids carry type byte 0x07. Entries run 0x00 to 0x20 with no gap, 33 in all. Indices follow
 * declaration order, not the sorted names listed here, so transparent is entry 0 and white is
 * entry 1. The index of a name cannot be worked out from its neighbours.
 */
public final class R$color {
    public static final int assist_color=0x7f070015;
    public static final int bg_grey=0x7f070009;
    public static final int btn_text_click_selector=0x7f07001b;
    public static final int dark_grey=0x7f070010;
    public static final int deep_blue=0x7f070004;
    public static final int gray_color=0x7f070013;
    public static final int green=0x7f070006;
    public static final int grey=0x7f07000d;
    public static final int gridview_text_click=0x7f07001c;
    public static final int half_transparent=0x7f070018;
    public static final int lignt_grey=0x7f07000f;
    public static final int logo_color=0x7f070012;
    public static final int navpage=0x7f070011;
    public static final int normal_text_click_selector=0x7f07001d;
    public static final int origen=0x7f07000e;
    public static final int pink=0x7f070016;
    public static final int possible_result_points=0x7f07000c;
    public static final int red=0x7f070008;
    public static final int result_view=0x7f07000a;
    public static final int shallow_blue=0x7f070005;
    public static final int sky_blue=0x7f070007;
    public static final int sort_text_click_selector=0x7f07001e;
    /**  tab text color 
 */
        public static final int tab_black=0x7f070002;
    public static final int tab_green=0x7f070003;
    public static final int tab_textcolor_click=0x7f07001f;
    public static final int text_click_selector=0x7f070020;
    public static final int tint_gray=0x7f070014;
    public static final int trans_orange=0x7f070017;
    public static final int transparent=0x7f070000;
    public static final int umeng_fb_color_btn_normal=0x7f07001a;
    public static final int umeng_fb_color_btn_pressed=0x7f070019;
    public static final int viewfinder_mask=0x7f07000b;
    public static final int white=0x7f070001;
}
