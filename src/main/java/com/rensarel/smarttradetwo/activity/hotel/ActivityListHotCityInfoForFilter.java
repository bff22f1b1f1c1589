/*
 * Reuses the inherited hot city list as a city picker that hands its choice back to the caller
 * through setResult. The right button offers a "不限城市" choice only when the screen was not opened
 * with from_activity_query_hotel set and fromWhere is not "ActivityHotel".
 */
package com.rensarel.smarttradetwo.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.sortlistview.HotelCityModel;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

public class ActivityListHotCityInfoForFilter extends ActivityListHotCityInfo {
    private LinearLayout linearLayout;
    private boolean fromActivityQuery = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        fromActivityQuery=getIntent().getBooleanExtra("from_activity_query_hotel",false);
        if(!fromActivityQuery) {
            // The null check comes first because fromWhere may be absent from the intent.
            if((getIntent().getStringExtra("fromWhere")!=null)&&(getIntent().getStringExtra("fromWhere").equals("ActivityHotel"))) {
                rightButton.setVisibility(View.GONE);
            } else {
                rightButton.setText("不限城市");
            }
        }else {
            rightButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
            case R.id.rightButton:
                // The unrestricted choice is sent as a HotelCityModel named "不限城市" with empty
                // remaining fields, under result code 9, distinct from the RESULT_OK that back
                // uses.
                HotelCityModel city=new HotelCityModel("不限城市","","","");
                Intent intent=new Intent();
                intent.putExtra("city", city);
                setResult(9, intent);
                finish();
                break;
        }
    }

    /**
     * Called with the picked City; returns it under the "city" extra with RESULT_OK and closes the
     * screen.
     */
    @Override
    public void back(City city) {
        Intent intent=new Intent();
        intent.putExtra("city",city);
        setResult(RESULT_OK, intent);
        finish();
    }
}
