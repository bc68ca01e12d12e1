/*
 * Plain enum with two constants, Single and Multiple, and no fields or methods.
 */
package com.eltetor.ui.custom.ZListView.enums;

public enum Mode {

    Single,Multiple
}
