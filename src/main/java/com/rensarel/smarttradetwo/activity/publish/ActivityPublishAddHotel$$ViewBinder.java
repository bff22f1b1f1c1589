/*
 * Assigns the hotel name EditText and the city TextView of ActivityPublishAddHotel to their fields
 * by view id, using findRequiredView so a missing view fails at bind time, and unbind sets both
 * fields back to null.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivityPublishAddHotel$$ViewBinder<T extends ActivityPublishAddHotel> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_hotel_name, "field 'mEtHotelName'");
        target.mEtHotelName = finder.castView(view, R.id.et_hotel_name, "field 'mEtHotelName'");
        view = finder.findRequiredView(source, R.id.tv_hotel_city, "field 'mTvHotelCity'");
        target.mTvHotelCity = finder.castView(view, R.id.tv_hotel_city, "field 'mTvHotelCity'");
    }

    @Override
    public void unbind(T target) {
        target.mEtHotelName = null;
        target.mTvHotelCity = null;
    }
}
