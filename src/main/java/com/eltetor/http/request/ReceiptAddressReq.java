/*
 * Request describing a receipt address: the constructor forwards all ten arguments, in the same
 * order, to a Param whose @Expose fields Gson writes under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ReceiptAddressReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	/**
	 * Arguments are positional and mostly Strings, so swapping two of them, for example cityId and
	 * cityName, still compiles; keep the call order matching Param's parameters.
	 */
	public ReceiptAddressReq(String name, String phone, String provinceId,
			String provinceName, String cityId, String cityName,
			String areaId, String areaName, String detail, int type) {
		param = new Param(name, phone, provinceId, provinceName, cityId,
				cityName, areaId, areaName, detail,type);
	}

	class Param implements Serializable {

		@Expose
		public String name;
		@Expose
		public String phone;
		@Expose
		public String provinceId;
		@Expose
		public String provinceName;
		@Expose
		public String cityId;
		@Expose
		public String cityName;
		@Expose
		public String areaId;
		@Expose
		public String areaName;
		@Expose
		public String detail;
		/**
		 * type is the only numeric field and is passed through without any check on its value.
		 */
		@Expose
		public int type;

		public Param(String name, String phone, String provinceId,
				String provinceName, String cityId, String cityName,
				String areaId, String areaName, String detail, int type) {
			this.name = name;
			this.phone = phone;
			this.provinceId = provinceId;
			this.provinceName = provinceName;
			this.cityId = cityId;
			this.cityName = cityName;
			this.areaId = areaId;
			this.areaName = areaName;
			this.detail = detail;
			this.type = type;
		}
	}
}
