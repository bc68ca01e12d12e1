// Stand-in for the Baidu location SDK: a located place, as LocationClient reads it from its setting.
package com.baidu.location;

/**
 * Fields are fixed at construction in this stub, unlike the Baidu SDK's BDLocation, which has
 * setters.
 */
public class BDLocation {
	private final String mCity;
	private final String mDistrict;
	private final String mStreet;
	private final String mStreetNumber;
	private final double mLongitude;
	private final double mLatitude;

	BDLocation(String city, String district, String street, String streetNumber, double longitude, double latitude) {
		mCity = city;
		mDistrict = district;
		mStreet = street;
		mStreetNumber = streetNumber;
		mLongitude = longitude;
		mLatitude = latitude;
	}

	public String getCity() {
		return mCity;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public String getStreet() {
		return mStreet;
	}

	public String getStreetNumber() {
		return mStreetNumber;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public double getLatitude() {
		return mLatitude;
	}
}
