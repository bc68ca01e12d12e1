/*
 * Callback given a single untyped object when something is dismissed.
 */
package com.eltetor.ui.custom;

public interface OnDismissListener {

	public abstract void onDismiss(Object object);
}
