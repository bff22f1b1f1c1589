/*
 * Callback for reporting a click on a view at a list position.
 */
package com.rensarel.smarttradetwo.activity.hotel;

import android.view.View;

public interface RecycleViewItemClickListner {
	public void onItemClick(View view, int position);
}
