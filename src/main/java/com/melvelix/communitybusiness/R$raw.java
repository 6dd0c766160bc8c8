package com.melvelix.communitybusiness;

/**
 * Raw ids use type byte 0x05. For example, 0x7f050001 is package 0x7f, type 0x05, entry 1.
 */
public final class R$raw {
    public static final int beep=0x7f050000;
    public static final int realm_properties=0x7f050001;
}
