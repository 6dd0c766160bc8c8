package com.melvelix.communitybusiness;

/**
 * Entry indices follow declaration order, not name order, so planets holds 0.
 */
public final class R$array {
    public static final int launch_list_entries=0x7f060002;
    public static final int pay_mode=0x7f060001;
    public static final int planets=0x7f060000;
}
