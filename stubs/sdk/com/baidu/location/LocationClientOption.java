// Stand-in for the Baidu location SDK: request options; the stand-in client has no positioning to tune, so they are accepted and unused.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int span) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}

	public void setProdName(String prodName) {
	}
}
