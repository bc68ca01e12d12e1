/*
 * Source of items for a wheel: lookup by position, item count, and the position of a given item.
 */
package com.eltetor.ui.custom;

public interface WheelPicAdapter<T> {
    T getItem(int position);

    int getItemsCount();

    int indexOf(T o);
}
