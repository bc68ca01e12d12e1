/*
 * Adds no fields or methods to CommonRequest and only gives a distinct request type.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;

import java.io.Serializable;

public class MediaTypeReq extends CommonRequest implements Serializable {
}
