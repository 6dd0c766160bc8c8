package com.melvelix.communitybusiness;

/**
 * No attributes are declared, so there is no R$attr constant to reference.
 */
public final class R$attr {
}
