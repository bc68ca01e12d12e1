/*
 * Request body that adds no fields to CommonRequest.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;

import java.io.Serializable;

public class CommunityChannelReq extends CommonRequest implements Serializable {
}
