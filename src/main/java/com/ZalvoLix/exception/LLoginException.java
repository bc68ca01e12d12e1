/*
 * Checked exception marking a failed automatic login, with an optional message.
 */
package com.ZalvoLix.exception;

/**
 * 自动登录失败时由解析方法抛出，MHandler 转给 onLoginError。
 */
public class LLoginException extends Exception {
	public LLoginException() {
	}

	public LLoginException(String message) {
		super(message);
	}
}
