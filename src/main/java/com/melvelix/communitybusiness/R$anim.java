package com.melvelix.communitybusiness;

/**
 * Animation ids use package 0x7f and type byte 0x04, with the entry index in the low 16 bits.
 * Entries 0 to 10 follow name order.
 */
public final class R$anim {
    public static final int favorit_anim=0x7f040000;
    public static final int gouwuche_anim=0x7f040001;
    public static final int loading_animation=0x7f040002;
    public static final int my_rotate_action=0x7f040003;
    public static final int my_translate_action=0x7f040004;
    public static final int push_bottom_in=0x7f040005;
    public static final int push_bottom_out=0x7f040006;
    public static final int umeng_fb_slide_in_from_left=0x7f040007;
    public static final int umeng_fb_slide_in_from_right=0x7f040008;
    public static final int umeng_fb_slide_out_from_left=0x7f040009;
    public static final int umeng_fb_slide_out_from_right=0x7f04000a;
}
