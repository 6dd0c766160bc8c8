package com.melvelix.communitybusiness;

public final class R {
}
