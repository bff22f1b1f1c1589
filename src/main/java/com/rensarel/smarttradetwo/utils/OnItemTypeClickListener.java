/*
 * Callback reporting a clicked list position together with a type code.
 */
package com.rensarel.smarttradetwo.utils;

public interface OnItemTypeClickListener {
    void onItemClick(int position, int type);
}
