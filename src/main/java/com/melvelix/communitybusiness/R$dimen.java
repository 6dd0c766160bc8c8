package com.melvelix.communitybusiness;

/**
 * Only these two dimension ids exist under type byte 0x08.
 */
public final class R$dimen {
    public static final int bottom_tab_font_size=0x7f080001;
    public static final int bottom_tab_height=0x7f080000;
}
