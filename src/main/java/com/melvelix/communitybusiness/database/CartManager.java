/*
 * Wraps the DbManager passed to its constructor and does nothing more with it.
 */
package com.melvelix.communitybusiness.database;

public final class CartManager {
    private DbManager cartDao;

    public CartManager(DbManager dbManager) {
        this.cartDao = dbManager;
    }
}
