/*
 * Callback reporting which list position was clicked.
 */
package com.rensarel.smarttradetwo.utils;

public interface OnItemClickListener {
    void onItemClick(int position);
}
