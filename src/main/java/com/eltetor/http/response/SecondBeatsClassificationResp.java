/*
 * Response whose data is a list of SecondBeatsClassificationBean entries.
 */
package com.eltetor.http.response;

import com.eltetor.bean.SecondBeatsClassificationBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class SecondBeatsClassificationResp extends CommonResponse implements Serializable {

	@Expose
	public List<SecondBeatsClassificationBean> data;
}
