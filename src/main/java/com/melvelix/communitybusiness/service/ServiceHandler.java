/*
 * Main-thread handler for KuaiyiService that drives the sync loop and applies its results. Code
 * 1046 calls requestCacheVersion. Code 1045 carries the server's sync reply: it sets the next
 * interval, then walks the actions to update the stored versions, the banner and category tables,
 * and to post notices. Code 1042 stores a banner list and pushes it to the category screen. The
 * database helper is created on first need and kept on the service.
 */
package com.melvelix.communitybusiness.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.MainGoodsCategoryActivity;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.SystemNotice;
import com.melvelix.communitybusiness.model.Banner;
import com.melvelix.communitybusiness.model.SyncAction;
import com.melvelix.communitybusiness.util.AppConfig;

import java.util.ArrayList;

final class ServiceHandler extends Handler {
	final KuaiyiService service;

	ServiceHandler(KuaiyiService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1042:
			Log.d(this.service.tag, "service handler GET_LIST");
			
			// The banners are stored and shown only when the category screen exists and arg1 is 1.
			if(MainGoodsCategoryActivity.instance!=null){
				if (msg.arg1 == 1) {
					ArrayList<Banner> bannerList = (ArrayList<Banner>) msg.obj;
					Log.d("banner", "service bannerList:"+bannerList.size());
					if(this.service.cacheDatabase==null){
						this.service.cacheDatabase = new DbManager(
								this.service);
					}
					this.service.cacheDatabase.open().insertBanners(bannerList);	
					MainGoodsCategoryActivity.instance.updateBanners(bannerList);
				}
			}			
			break;
		case 1045: {
			Log.d(this.service.tag, "Constants.SYNCHRO");
			if (msg.arg1 == 1) {
				// arg2 is in seconds; for example, 60 gives 60000 ms for the next repost. This is
				// set before the list is checked, so even an empty reply changes the interval.
				AppConfig.syncInterval = msg.arg2 * 1000;
				ArrayList<SyncAction> synchroDataObjects = (ArrayList<SyncAction>) msg.obj;
				if (synchroDataObjects != null && synchroDataObjects.size() != 0) {
					Log.d(this.service.tag, "service cacheDataObjects:" + synchroDataObjects.size());
					for (SyncAction synchroDataObject : synchroDataObjects) {
						String action = synchroDataObject.getAction();
						Log.d(this.service.tag, "action==>"+action);
						synchroDataObject.getActionVersion();
						int serverVersion = synchroDataObject.getCacheVersion();

						if (action.equalsIgnoreCase("update_banner")) {
							String oldBannerVersion = AppConfig.getPreference(
									this.service, "cache_v", this.service.bannerKey);
							// The old version is read before the new one is saved, so both can be
							// compared below.
							AppConfig.putString(this.service, "cache_v", String
									.valueOf(serverVersion),this.service. bannerKey);
							this.service.cacheVersions[0] = serverVersion;
							if (TextUtils.isEmpty(oldBannerVersion)) {
								oldBannerVersion = "";
							}
							// 没有旧版本时也按版本变化处理
							if (oldBannerVersion.length() == 0
									|| Integer.parseInt(oldBannerVersion) != serverVersion) {
								ArrayList<Banner> banners = synchroDataObject.getBanners();
								if(banners!=null){
									for (Banner banner : banners) {
									int id = banner.getId();
									banner.getVersion();
									String type = banner.getOperation();		
									if(this.service.cacheDatabase==null){
										this.service.cacheDatabase = new DbManager(
											this.service);
									}
									if(type.equalsIgnoreCase("")){
										this.service.cacheDatabase.clearTable("t_banner");
										this.service.cacheDatabase.open().insertBanners(banners);
										break;
									}
									if(type.equalsIgnoreCase("")){
										this.service.cacheDatabase.updateBanner(banner);
										continue;
									}
									if(type.equalsIgnoreCase("")){
										this.service.cacheDatabase.deleteBanner(String.valueOf(id));
										continue;
									}
									if(type.equals("")){
										this.service.cacheDatabase.insertBanner(banner);
									}
									}
									// The list received from the server, not a database read, is
									// sent to the screen.
									Log.d(this.service.tag, "getBannersFromDB=size=>"+banners.size());
									if(MainGoodsCategoryActivity.instance!=null){
										MainGoodsCategoryActivity.instance.updateBanners(banners);
									}
								}
							} else {
								// 版本未变时跳过此项，继续处理后面的同步项
								continue;
							}
						}else if(action.equalsIgnoreCase("update_category")){
							Log.d(this.service.tag, "update_category setbanner");
							// The categories are replaced on every such action, with no version
							// check: the table is cleared and refilled from the reply.
							this.service.cacheVersions[1] = serverVersion;
							synchroDataObject.getCategories();
							if(this.service.cacheDatabase==null){
								this.service.cacheDatabase = new DbManager(
									this.service);
							}
							this.service.cacheDatabase.clearTable("t_product_category");
							this.service.cacheDatabase.insertProductCategories(synchroDataObject.getCategories());
							// The category version is saved only while the screen and its adapter
							// exist; otherwise only cacheVersions[1] changes, and the next
							// requestCacheVersion reloads any older stored value.
							if(MainGoodsCategoryActivity.instance!=null&&MainGoodsCategoryActivity.instance.goodsAdapter !=null){	
								AppConfig.putString(this.service, "cache_v", String
										.valueOf(serverVersion),this.service. categoryKey);
								Log.d("category", "category update=="+this.service.cacheDatabase.queryProductCategories().size());
							}
						}else if (action.equalsIgnoreCase("system")) {
							// A system action must carry a notice, since its title is read without
							// a null check.
							SystemNotice link = synchroDataObject.getNotice();
							String notificationTitle = link.getTitle();
							String notificationText =  link.getContent();		
							Log.d("community", "NotificationObj========>"+notificationTitle+"   "+notificationText);					
							this.service.showNotification(notificationTitle, notificationText);
						}
					}

				}

			}
			break;
		}
		case 1046:
			if (this.service.debugLog) {
				Log.d(this.service.tag, "service REQUEST_BANNER_ACTION");
			}
			// Sends the next sync request; the reply comes back here as 1045.
			service.requestCacheVersion();
			break;
		default:
		}
	}

}
