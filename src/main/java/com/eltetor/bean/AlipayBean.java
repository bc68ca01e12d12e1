package com.eltetor.bean;

import java.io.Serializable;

/** 支付宝支付返回 */
public class AlipayBean implements Serializable {
}
