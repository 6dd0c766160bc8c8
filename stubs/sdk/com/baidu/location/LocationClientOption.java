// Stand-in for the Baidu location SDK's LocationClientOption: the options the code sets on a LocationClient.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		/**
		 * Only this mode exists here, whereas the SDK also has Battery_Saving and Device_Sensors.
		 */
		Hight_Accuracy
	}

	boolean openGps;

	/** Location mode; the stand-in asks the same providers in every mode. */
	public void setLocationMode(LocationMode mode) {
	}

	/** Coordinate type asked for; the stand-in reports the platform's WGS84 coordinates whatever it is. */
	public void setCoorType(String coorType) {
	}

	/** Opens GPS: the gps provider is asked too. */
	public void c() {
		openGps = true;
	}
}
