/*
 * Request with no payload of its own; it adds no fields to CommonRequest.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;

import java.io.Serializable;

public class QueryWeatherReq extends CommonRequest implements Serializable {

	public QueryWeatherReq (){

	}

}
