/*
 * Runnable for AppUpdater's download thread; it calls downloadApk with the updater's url and
 * discards the returned File.
 */
package com.melvelix.communitybusiness.util;

final class DownloadTask implements Runnable {
	final AppUpdater updater;
	
	DownloadTask(AppUpdater updater) {
		this.updater = updater;
	}
	
	@Override
	public final void run() {
		updater.downloadApk(updater.url);
	}
}
