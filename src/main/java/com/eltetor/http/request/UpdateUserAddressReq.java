/*
 * Request carrying an address id and an int type, which the constructor stores in a Param exposed
 * to Gson under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UpdateUserAddressReq extends CommonRequest implements
        Serializable {
	
	
	/**
	 * Named type codes 0 and 1; the constructor accepts any int.
	 */
	public static final int UPDATE_ADDRESS_STATE = 0 ;
	public static final int DELETE_ADDRESS = 1 ;
	
	@Expose
	public Param param ;
	
	
	public UpdateUserAddressReq(String id , int type){
		param = new Param( id ,  type) ;
	}
	
	
	class Param implements Serializable{

		@Expose
		public String id ;
		@Expose
		public int type ;
		public Param(String id , int type) {
			this.id = id ;
			this.type = type ;
		}
		
	}

}
