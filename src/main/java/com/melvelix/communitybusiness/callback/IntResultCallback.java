package com.melvelix.communitybusiness.callback;

/**
 * Reports a chosen position back to the caller as an int index.
 */
public interface IntResultCallback
{
	public void onIndexSelected(int selectedIndex);
}
