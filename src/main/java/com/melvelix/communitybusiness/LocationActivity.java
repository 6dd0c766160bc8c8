/*
 * Screen that shows the wait-for-location layout and acts as a LocationCallback. It holds a
 * location service field and a ServiceConnection made from LocationServiceConnection bound to this
 * activity.
 */
package com.melvelix.communitybusiness;

import android.app.Activity;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.melvelix.communitybusiness.callback.LocationCallback;
import com.melvelix.communitybusiness.service.KuaiyiLocationService;

public class LocationActivity extends Activity implements LocationCallback {
    
    KuaiyiLocationService locationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_location);
    }

    /**
     * The callback body is empty, so any location delivered here is ignored.
     */
    @Override
    public final void onReceiveLocation(BDLocation location) {

    }
    /**
     * Given this activity at construction, so the connection can reach its fields.
     */
    private ServiceConnection serviceConnection = new LocationServiceConnection(this);

}
