package com.melvelix.communitybusiness;

/**
 * Drawable ids use type byte 0x02. For example, 0x7f020000 splits into package 0x7f, type 0x02 and
 * entry 0x0000. Entries here follow sorted name order, so each value is the rank of its name. A
 * new drawable whose name sorts earlier would move every later value. Refer to the fields and
 * never store or hardcode the numbers.
 */
public final class R$drawable {
    public static final int about_logo=0x7f020000;
    /**
     * A name that extends another sorts after it, so about_logo_1 takes entry 1, right after
     * about_logo.
     */
    public static final int about_logo_1=0x7f020001;
    public static final int add_gouwuche=0x7f020002;
    public static final int add_gouwuche_click=0x7f020003;
    public static final int add_gouwuche_press=0x7f020004;
    public static final int add_min_btn_click=0x7f020005;
    public static final int address_icon=0x7f020006;
    public static final int adress_fill=0x7f020007;
    public static final int advert=0x7f020008;
    public static final int arrow=0x7f020009;
    public static final int back=0x7f02000a;
    public static final int back_click=0x7f02000b;
    public static final int back_pressed=0x7f02000c;
    public static final int bargain=0x7f02000d;
    public static final int bargain_press=0x7f02000e;
    public static final int beihuo=0x7f02000f;
    public static final int bill_ok=0x7f020010;
    public static final int bill_selece_status=0x7f020011;
    public static final int bill_status_yuan=0x7f020012;
    public static final int bill_success_icon=0x7f020013;
    public static final int bills_success=0x7f020014;
    /**
     * R$id.bottom (0x7f09008a) has the same name. Both are plain ints, so using the wrong class
     * still compiles but resolves to a resource of another type.
     */
    public static final int bottom=0x7f020015;
    public static final int bottom_normal=0x7f020016;
    public static final int bottom_pressed=0x7f020017;
    public static final int bottom_tab_selector=0x7f020018;
    public static final int button_bg=0x7f020019;
    public static final int calo=0x7f02001a;
    public static final int category=0x7f02001b;
    public static final int category_pressed=0x7f02001c;
    public static final int chakandingdanzhuangtai=0x7f02001d;
    public static final int checkbox_click=0x7f02001e;
    public static final int checked_focused=0x7f02001f;
    public static final int checked_normal=0x7f020020;
    public static final int chidiansha=0x7f020021;
    public static final int chongtiao2x=0x7f020022;
    public static final int chufangyongpin=0x7f020023;
    /**
     * This shares its name with R$id.circle (0x7f09013b), and only the class decides which
     * resource type is meant.
     */
    public static final int circle=0x7f020024;
    public static final int circle_logo=0x7f020025;
    public static final int contact_app=0x7f020026;
    public static final int copyright=0x7f020027;
    public static final int corners_bg=0x7f020028;
    public static final int dialog1_bg=0x7f020029;
    public static final int dialog_bg=0x7f02002a;
    public static final int dizhiguanlis=0x7f02002b;
    public static final int down_red=0x7f02002c;
    public static final int down_up_row=0x7f02002d;
    /**
     * R$id.erweima (0x7f090014) has the same name. Passing it where a drawable is expected
     * compiles but names an id, not this image.
     */
    public static final int erweima=0x7f02002e;
    public static final int fankuai=0x7f02002f;
    public static final int fankuai_normal=0x7f020030;
    public static final int grey_btn=0x7f020031;
    public static final int guanyu=0x7f020032;
    public static final int guide_selected=0x7f020033;
    public static final int guide_unselected=0x7f020034;
    public static final int gzh=0x7f020035;
    public static final int have_bill=0x7f020036;
    public static final int hediansha=0x7f020037;
    public static final int hongseanniu=0x7f020038;
    public static final int hongseanniu_btn_click=0x7f020039;
    public static final int ic_down=0x7f02003a;
    public static final int ic_end=0x7f02003b;
    public static final int ic_end_click=0x7f02003c;
    public static final int ic_end_pressed=0x7f02003d;
    public static final int ic_launcher=0x7f02003e;
    public static final int ic_up=0x7f02003f;
    public static final int input_bg=0x7f020040;
    public static final int input_orange_bg=0x7f020041;
    public static final int into_gouwuche=0x7f020042;
    public static final int into_gouwuche_click=0x7f020043;
    public static final int into_gouwuche_pressed=0x7f020044;
    public static final int item_red_selected=0x7f020045;
    public static final int jinbao=0x7f020046;
    public static final int jinbaol=0x7f020047;
    public static final int jingse_bg=0x7f020048;
    public static final int jixuguang=0x7f020049;
    public static final int join_shopping_click=0x7f02004a;
    public static final int key=0x7f02004b;
    public static final int keys=0x7f02004c;
    public static final int konggouwuche2=0x7f02004d;
    public static final int layout_bg=0x7f02004e;
    public static final int liangyou2x=0x7f02004f;
    public static final int lingshi2x=0x7f020050;
    public static final int lingyin2x=0x7f020051;
    public static final int listview_shape=0x7f020052;
    public static final int location_icon=0x7f020053;
    public static final int logo=0x7f020054;
    public static final int middle=0x7f020055;
    public static final int middle_normal=0x7f020056;
    public static final int middle_pressed=0x7f020057;
    public static final int minus=0x7f020058;
    public static final int msg_selected=0x7f020059;
    public static final int my=0x7f02005a;
    public static final int my_bt=0x7f02005b;
    public static final int my_bt_press=0x7f02005c;
    public static final int my_btn_click=0x7f02005d;
    public static final int my_click=0x7f02005e;
    public static final int my_invite_code=0x7f02005f;
    public static final int my_pressed=0x7f020060;
    public static final int next_bg=0x7f020061;
    public static final int next_bg_click=0x7f020062;
    public static final int next_bg_pressed=0x7f020063;
    public static final int next_button=0x7f020064;
    public static final int peisong=0x7f020065;
    public static final int phone=0x7f020066;
    public static final int pijiu2x=0x7f020067;
    public static final int point_up=0x7f020068;
    public static final int popowh=0x7f020069;
    public static final int popwindow_listview_shape_item=0x7f02006a;
    public static final int previous_button=0x7f02006b;
    public static final int progress_bg=0x7f02006c;
    public static final int qingjiemeizhuang=0x7f02006d;
    public static final int red_btn=0x7f02006e;
    public static final int red_line=0x7f02006f;
    public static final int riyongpin=0x7f020070;
    public static final int sale=0x7f020071;
    public static final int saoma=0x7f020072;
    public static final int search_bg=0x7f020073;
    public static final int search_new=0x7f020074;
    public static final int searchframe=0x7f020075;
    public static final int searchview_bg=0x7f020076;
    public static final int sex_miss=0x7f020077;
    public static final int sex_miss_selected=0x7f020078;
    public static final int sex_sir=0x7f020079;
    public static final int sex_sir_selected=0x7f02007a;
    public static final int shengxian=0x7f02007b;
    public static final int shopping=0x7f02007c;
    public static final int shopping_pressed=0x7f02007d;
    public static final int shoucang=0x7f02007e;
    public static final int shoucangde=0x7f02007f;
    public static final int shouhuo=0x7f020080;
    public static final int shuiguo=0x7f020081;
    public static final int small_sale=0x7f020082;
    public static final int tab_bargain_selector=0x7f020083;
    public static final int tab_bg=0x7f020084;
    public static final int tab_category_selector=0x7f020085;
    public static final int tab_feedback_selector=0x7f020086;
    public static final int tab_index=0x7f020087;
    public static final int tab_index_checked=0x7f020088;
    public static final int tab_index_selector=0x7f020089;
    public static final int tab_item_click=0x7f02008a;
    public static final int tab_press=0x7f02008b;
    public static final int tab_sale_selector=0x7f02008c;
    public static final int tab_select=0x7f02008d;
    public static final int tab_text_selector=0x7f02008e;
    public static final int tab_trend=0x7f02008f;
    public static final int tab_trend_checked=0x7f020090;
    public static final int tab_trend_selector=0x7f020091;
    public static final int tab_unread_bg=0x7f020092;
    public static final int tabbar_bg=0x7f020093;
    public static final int telephone=0x7f020094;
    public static final int text_item=0x7f020095;
    public static final int tiaoliao2x=0x7f020096;
    public static final int title_logo=0x7f020097;
    public static final int top=0x7f020098;
    public static final int top_normal=0x7f020099;
    public static final int top_pressed=0x7f02009a;
    public static final int tubiao=0x7f02009b;
    public static final int tubiao_notify=0x7f02009c;
    public static final int type_item_bg=0x7f02009d;
    public static final int umeng_common_gradient_green=0x7f02009e;
    public static final int umeng_common_gradient_orange=0x7f02009f;
    public static final int umeng_common_gradient_red=0x7f0200a0;
    public static final int umeng_fb_arrow_right=0x7f0200a1;
    public static final int umeng_fb_back_normal=0x7f0200a2;
    public static final int umeng_fb_back_selected=0x7f0200a3;
    public static final int umeng_fb_back_selector=0x7f0200a4;
    public static final int umeng_fb_bar_bg=0x7f0200a5;
    public static final int umeng_fb_btn_bg_selector=0x7f0200a6;
    public static final int umeng_fb_conversation_bg=0x7f0200a7;
    public static final int umeng_fb_gradient_green=0x7f0200a8;
    public static final int umeng_fb_gradient_orange=0x7f0200a9;
    public static final int umeng_fb_gray_frame=0x7f0200aa;
    public static final int umeng_fb_list_item=0x7f0200ab;
    public static final int umeng_fb_list_item_pressed=0x7f0200ac;
    public static final int umeng_fb_list_item_selector=0x7f0200ad;
    public static final int umeng_fb_logo=0x7f0200ae;
    public static final int umeng_fb_point_new=0x7f0200af;
    public static final int umeng_fb_point_normal=0x7f0200b0;
    public static final int umeng_fb_reply_left_bg=0x7f0200b1;
    public static final int umeng_fb_reply_right_bg=0x7f0200b2;
    public static final int umeng_fb_see_list_normal=0x7f0200b3;
    public static final int umeng_fb_see_list_pressed=0x7f0200b4;
    public static final int umeng_fb_see_list_selector=0x7f0200b5;
    public static final int umeng_fb_statusbar_icon=0x7f0200b6;
    public static final int umeng_fb_submit_selector=0x7f0200b7;
    public static final int umeng_fb_tick_normal=0x7f0200b8;
    public static final int umeng_fb_tick_selected=0x7f0200b9;
    public static final int umeng_fb_tick_selector=0x7f0200ba;
    public static final int umeng_fb_top_banner=0x7f0200bb;
    public static final int umeng_fb_user_bubble=0x7f0200bc;
    public static final int umeng_fb_write_normal=0x7f0200bd;
    public static final int umeng_fb_write_pressed=0x7f0200be;
    public static final int umeng_fb_write_selector=0x7f0200bf;
    public static final int umeng_update_btn_check_off_focused_holo_light=0x7f0200c0;
    public static final int umeng_update_btn_check_off_holo_light=0x7f0200c1;
    public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f0200c2;
    public static final int umeng_update_btn_check_on_focused_holo_light=0x7f0200c3;
    public static final int umeng_update_btn_check_on_holo_light=0x7f0200c4;
    public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f0200c5;
    public static final int umeng_update_button_cancel_bg_focused=0x7f0200c6;
    public static final int umeng_update_button_cancel_bg_normal=0x7f0200c7;
    public static final int umeng_update_button_cancel_bg_selector=0x7f0200c8;
    public static final int umeng_update_button_cancel_bg_tap=0x7f0200c9;
    public static final int umeng_update_button_check_selector=0x7f0200ca;
    public static final int umeng_update_button_close_bg_selector=0x7f0200cb;
    public static final int umeng_update_button_ok_bg_focused=0x7f0200cc;
    public static final int umeng_update_button_ok_bg_normal=0x7f0200cd;
    public static final int umeng_update_button_ok_bg_selector=0x7f0200ce;
    public static final int umeng_update_button_ok_bg_tap=0x7f0200cf;
    public static final int umeng_update_close_bg_normal=0x7f0200d0;
    public static final int umeng_update_close_bg_tap=0x7f0200d1;
    public static final int umeng_update_dialog_bg=0x7f0200d2;
    public static final int umeng_update_title_bg=0x7f0200d3;
    public static final int un_shoucang=0x7f0200d4;
    public static final int unchecked_focused=0x7f0200d5;
    public static final int up_down_row=0x7f0200d6;
    public static final int update_app=0x7f0200d7;
    /**
     * R$id.user (0x7f0900b6) has the same name, so check the class when passing this value on.
     */
    public static final int user=0x7f0200d8;
    public static final int username=0x7f0200d9;
    public static final int wait=0x7f0200da;
    public static final int weixin_circle=0x7f0200db;
    public static final int weixin_friend=0x7f0200dc;
    public static final int wheel_bg=0x7f0200dd;
    public static final int wheel_val=0x7f0200de;
    public static final int wodedingdan=0x7f0200df;
    public static final int wodeshoucang=0x7f0200e0;
    public static final int wodexinxi=0x7f0200e1;
    public static final int wodezhanghao=0x7f0200e2;
    public static final int xiaoren11=0x7f0200e3;
    public static final int xiaoren22=0x7f0200e4;
    /**
     * In character order '_' sorts after the digits, so xiaoren_animation (0x00e5) follows
     * xiaoren22 (0x00e4).
     */
    public static final int xiaoren_animation=0x7f0200e5;
    public static final int xihuyongpin2x=0x7f0200e6;
    public static final int xinfengtiao2=0x7f0200e7;
    public static final int yanjiu=0x7f0200e8;
    public static final int yellow_circle=0x7f0200e9;
    public static final int youcuo2=0x7f0200ea;
    public static final int zahuo200=0x7f0200eb;
    public static final int zhanweitu=0x7f0200ec;
    /**
     * This is the last entry: 0x00ed is 237, so the drawable type holds 238 entries, 0 through
     * 237.
     */
    public static final int zhanweitu2=0x7f0200ed;
}
