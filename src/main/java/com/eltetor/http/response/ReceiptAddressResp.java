/*
 * Response whose data is a boxed Boolean, which is null when not set.
 */
package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ReceiptAddressResp extends CommonResponse implements Serializable {
    @Expose
    public Boolean data;
}
