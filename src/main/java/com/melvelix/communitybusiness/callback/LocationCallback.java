/*
 * Receives a BDLocation when a Baidu location result is reported.
 */
package com.melvelix.communitybusiness.callback;

import com.baidu.location.BDLocation;

public interface LocationCallback {
	public void onReceiveLocation(BDLocation bdLocation);
}
