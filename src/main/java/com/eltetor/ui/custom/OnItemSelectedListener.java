/*
 * Callback that reports a selected item by its int index.
 */
package com.eltetor.ui.custom;

public interface OnItemSelectedListener {
	void onItemSelected(int index);
	
}
