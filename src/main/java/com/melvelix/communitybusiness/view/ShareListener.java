/*
 * Callback for the choice made in SharePopupWindow; cancelling never calls it.
 */
package com.melvelix.communitybusiness.view;

/**
 * 分享弹窗的选择：true 分享给微信好友，false 分享到朋友圈
 */
public interface ShareListener {

	void onShare(boolean toFriends);
}
