package com.melvelix.communitybusiness;

/**
 * Layout ids use type byte 0x03, and entries 0x00 to 0x69 follow sorted name order. A new layout
 * name that sorts earlier would move every later value, so use the fields, not the numbers.
 */
public final class R$layout {
    public static final int about_activity=0x7f030000;
    public static final int account_item=0x7f030001;
    public static final int activity_capture=0x7f030002;
    public static final int activity_saoma=0x7f030003;
    public static final int add_delivery_address_activity=0x7f030004;
    public static final int address_select_popwindow=0x7f030005;
    public static final int advert_activity=0x7f030006;
    public static final int banner_imageview_layout=0x7f030007;
    public static final int banner_layout=0x7f030008;
    public static final int base_dialog=0x7f030009;
    public static final int base_title=0x7f03000a;
    public static final int bill_detail_list_activity=0x7f03000b;
    public static final int bill_detail_list_item=0x7f03000c;
    public static final int bill_frame_activity=0x7f03000d;
    public static final int bill_tab_item=0x7f03000e;
    public static final int bill_tab_item1=0x7f03000f;
    public static final int bottom_tab=0x7f030010;
    /**
     * R$style.business_hours_dialog (0x7f0b000c) has the same name. Passing that constant to
     * inflate names a style, not this layout.
     */
    public static final int business_hours_dialog=0x7f030011;
    public static final int category_img=0x7f030012;
    public static final int category_item=0x7f030013;
    public static final int category_item1=0x7f030014;
    public static final int community_popwindow=0x7f030015;
    public static final int confirm_order_activity=0x7f030016;
    public static final int contact_app_activity=0x7f030017;
    public static final int download_page=0x7f030018;
    public static final int find_password_activity=0x7f030019;
    public static final int find_pw_verify_num_layout=0x7f03001a;
    public static final int goods_details_activity=0x7f03001b;
    public static final int goods_for_category_activity=0x7f03001c;
    public static final int goods_layout_activity=0x7f03001d;
    public static final int guide_main_activity=0x7f03001e;
    /**
     * Alphabetical order puts guide_page_four (0x1f) before one, three and two (0x20 to 0x22). The
     * page number cannot be derived from these ids.
     */
    public static final int guide_page_four=0x7f03001f;
    public static final int guide_page_one=0x7f030020;
    public static final int guide_page_three=0x7f030021;
    public static final int guide_page_two=0x7f030022;
    public static final int haibao_activity=0x7f030023;
    public static final int hot_search_fragment=0x7f030024;
    public static final int imageview_layout=0x7f030025;
    public static final int init_activity=0x7f030026;
    public static final int ipconfig_activity=0x7f030027;
    public static final int item_textview=0x7f030028;
    public static final int item_voicelist=0x7f030029;
    public static final int keywork_search_activity=0x7f03002a;
    public static final int leave_message_activity=0x7f03002b;
    public static final int list_item_textview=0x7f03002c;
    public static final int location_activity=0x7f03002d;
    public static final int login_activity=0x7f03002e;
    public static final int m_add_delivery_address_activity=0x7f03002f;
    public static final int main=0x7f030030;
    public static final int main_bargain_activity=0x7f030031;
    public static final int main_bargain_grid_activity=0x7f030032;
    public static final int main_product_gridview_item=0x7f030033;
    public static final int main_salepage_activity=0x7f030034;
    public static final int manage_address_activity=0x7f030035;
    public static final int manage_address_item=0x7f030036;
    public static final int manage_favorite_activity=0x7f030037;
    public static final int manage_favorite_item=0x7f030038;
    public static final int mkeywork_search_activity=0x7f030039;
    public static final int modify_nickname_activity=0x7f03003a;
    public static final int modify_password_activity=0x7f03003b;
    public static final int my_activity=0x7f03003c;
    public static final int my_bill_activity=0x7f03003d;
    public static final int my_info_activity=0x7f03003e;
    public static final int my_invite_code_activity=0x7f03003f;
    public static final int my_orderlist_activity=0x7f030040;
    public static final int myb_bill_list_activity=0x7f030041;
    public static final int new_password=0x7f030042;
    public static final int not_enought_list_item=0x7f030043;
    public static final int not_enought_popwindow=0x7f030044;
    public static final int not_enought_view=0x7f030045;
    public static final int notification_dialog=0x7f030046;
    public static final int order_item=0x7f030047;
    public static final int order_success_activity=0x7f030048;
    public static final int pay_mode_item=0x7f030049;
    public static final int pay_result=0x7f03004a;
    public static final int phone_dialog=0x7f03004b;
    public static final int pop_address_activity=0x7f03004c;
    public static final int pop_address_item=0x7f03004d;
    public static final int product_item=0x7f03004e;
    public static final int profile_item=0x7f03004f;
    public static final int progressbar_layout=0x7f030050;
    public static final int record_activity=0x7f030051;
    public static final int register_name_activity=0x7f030052;
    public static final int register_verify_num_activity=0x7f030053;
    public static final int saoma_result_activity=0x7f030054;
    public static final int scan_history_activity=0x7f030055;
    public static final int search_product_item=0x7f030056;
    public static final int second_popwindow=0x7f030057;
    public static final int select_community_activity=0x7f030058;
    public static final int share_dialog=0x7f030059;
    public static final int shopping_activity=0x7f03005a;
    public static final int shopping_item=0x7f03005b;
    public static final int soon_search_fragment=0x7f03005c;
    public static final int title_layout=0x7f03005d;
    public static final int type_item=0x7f03005e;
    public static final int umeng_common_download_notification=0x7f03005f;
    /**  Feedback Activity Layout 
*/
        public static final int umeng_fb_activity_contact=0x7f030060;
    public static final int umeng_fb_activity_conversation=0x7f030061;
    public static final int umeng_fb_list_header=0x7f030062;
    public static final int umeng_fb_list_item=0x7f030063;
    public static final int umeng_fb_new_reply_alert_dialog=0x7f030064;
    public static final int umeng_update_dialog=0x7f030065;
    public static final int unfinished_bill_layout=0x7f030066;
    /**  update progress 
 */
        public static final int update_progress=0x7f030067;
    public static final int user_deal=0x7f030068;
    /**
     * This is the last entry: 0x69 is 105, so 106 layouts in all.
     */
    public static final int voice_verify_dialog=0x7f030069;
}
