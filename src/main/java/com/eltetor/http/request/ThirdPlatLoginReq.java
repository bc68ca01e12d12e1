/*
 * Login request through a third-party platform: the constructor wraps a platform type code, a
 * token and a uid in a Param exposed to Gson under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ThirdPlatLoginReq extends CommonRequest implements Serializable {
	/**
	 * Platform codes 0 to 2 for the type argument; the constructor does not check that type is one
	 * of them.
	 */
	public static final int THIRD_PLATFORM_WEIBO = 0 ;
	public static final int THIRD_PLATFORM_WEIXIN = 1 ;
	public static final int THIRD_PLATFORM_QQ = 2 ;
	
	private static final long serialVersionUID = -3106512996297161500L;
	@Expose
	public Param param;

	public ThirdPlatLoginReq(int type, String token ,String uid) {

		param = new Param(type,token,uid) ;
	}

	class Param  implements Serializable {
		private static final long serialVersionUID = 2783876129934436801L;
		@Expose
		public int type ; //0表示新浪 1表示微信
		@Expose
		public String token;
		@Expose
		public String uid ;

		public Param (int type ,String token ,String uid){
			this.type = type ;
			this.token = token ;
			this.uid = uid ;
		}
	}

}
