/*
 * Plain enum of four edges, Left, Right, Top and Bottom, with no fields or methods.
 */
package com.eltetor.ui.custom.ZListView.enums;

public enum DragEdge {
    Left, Right, Top, Bottom
}
