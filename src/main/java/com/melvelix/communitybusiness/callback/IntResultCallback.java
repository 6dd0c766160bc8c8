package com.melvelix.communitybusiness.callback;

/**
 * Tells a screen the number of items in the cart, for its cart badge.
 */
public interface IntResultCallback
{
	public void updateCartBadge(int cartCount);
}
