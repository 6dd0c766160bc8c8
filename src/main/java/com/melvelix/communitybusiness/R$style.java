package com.melvelix.communitybusiness;

/**
 * Style ids use type byte 0x0b, with entries 0x00 to 0x11 in declaration order. So
 * main_tab_bottom, listed near the end, is entry 0.
 */
public final class R$style {
    public static final int ActivityDialogStyle=0x7f0b0009;
    public static final int AdressActivityTheme=0x7f0b0004;
    public static final int AnimBottom=0x7f0b000e;
    public static final int Animation=0x7f0b000a;
    public static final int AppBaseTheme=0x7f0b0001;
    public static final int AppTheme=0x7f0b0002;
    public static final int CustomActionBar=0x7f0b0006;
    public static final int DialogStyle=0x7f0b0008;
    public static final int LoginActivityTheme=0x7f0b0005;
    public static final int MainActivityTheme=0x7f0b0003;
    public static final int NoTitleTheme=0x7f0b0007;
    /**  弹出动画 
 */
        public static final int PopupAnimation=0x7f0b000f;
    public static final int Transparent_Dialog=0x7f0b0010;
    /**   全透明activity 
 */
        public static final int Translucent_NoTitle=0x7f0b0011;
    /**
     * R$layout.business_hours_dialog (0x7f030011) has the same name, so apply this one only where
     * a style is expected.
     */
    public static final int business_hours_dialog=0x7f0b000c;
    public static final int loading_dialog=0x7f0b000b;
    public static final int main_tab_bottom=0x7f0b0000;
    public static final int others_dialog=0x7f0b000d;
}
