/*
 * Plain holder for one request result: two ints, a string, an object and a map, filled by the
 * parse step and read on the UI thread.
 */
package com.ZalvoLix.entity;

import java.util.Map;

/**
 * 请求结果：handler 在 onParse 中填充，arg1 初始为 -1（0 表示成功）。
 */
public class LMessage {
	private int arg1 = -1;
	private int arg2;
	private String str;
	private Object obj;
	/**
	 * Raw Map, so its entries come back untyped.
	 */
	private Map map;

	public int getArg1() {
		return arg1;
	}

	public void setArg1(int arg1) {
		this.arg1 = arg1;
	}

	public int getArg2() {
		return arg2;
	}

	public void setArg2(int arg2) {
		this.arg2 = arg2;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}
}
