// Stand-in for the Baidu location SDK's BDLocation: one fix of the device as LocationClient reports it,
// taken from an android.location.Location (WGS84 coordinates, as the platform gives them). The getters
// keep the names the code calls.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
	private final String time;
	private final int locType;
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final float speed;
	private final int satelliteNumber;
	private final float direction;

	BDLocation(Location fix) {
		time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(fix.getTime()));
		// 61 = GPS fix, 161 = network fix (the codes the callers test for)
		locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? 61 : 161;
		latitude = fix.getLatitude();
		longitude = fix.getLongitude();
		radius = fix.getAccuracy();
		speed = fix.getSpeed() * 3.6f;
		satelliteNumber = fix.getExtras() == null ? 0 : fix.getExtras().getInt("satellites");
		direction = fix.getBearing();
	}

	/** Time of the fix, "yyyy-MM-dd HH:mm:ss". */
	public String a() {
		return time;
	}

	/** Latitude in degrees. */
	public double b() {
		return latitude;
	}

	/** Longitude in degrees. */
	public double c() {
		return longitude;
	}

	/** Speed in km/h. */
	public float d() {
		return speed;
	}

	/** Radius (accuracy) in metres. */
	public float e() {
		return radius;
	}

	/** Location type: 61 GPS fix, 161 network fix. */
	public int f() {
		return locType;
	}

	/** Number of satellites used (0 when the fix does not say). */
	public int g() {
		return satelliteNumber;
	}

	/** Direction of travel in degrees. */
	public float h() {
		return direction;
	}

	/** Address of the fix; null: the stand-in looks up no address. */
	public String k() {
		return null;
	}

	/** Mobile operator; 0 = unknown: the stand-in does not tell it. */
	public int o() {
		return 0;
	}
}
