/*
 * Serializable type with no fields or behaviour of its own.
 */
package com.eltetor.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {
}
