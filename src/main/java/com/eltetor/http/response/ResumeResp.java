/*
 * Response holding one ResumeBean as data.
 */
package com.eltetor.http.response;

import com.eltetor.bean.ResumeBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

public class ResumeResp extends  CommonResponse {
    @Expose
    public ResumeBean data;
}
