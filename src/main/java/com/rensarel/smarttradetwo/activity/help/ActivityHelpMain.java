/*
 * Shows the help-association home screen with five entries. Place, Car, HR and Medical all open
 * ActivityHelpBase, told apart only by the "type" key from EnumMoreClassCat, while the hotel entry
 * opens ActivityHelpHotel with no extras.
 */
package com.rensarel.smarttradetwo.activity.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.help.hotel.ActivityHelpHotel;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.myenum.EnumMoreClassCat;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

/**
 * Title: ActivityHelpMain
 * <p/>
 * Description: 互助会首页
 */
public class ActivityHelpMain extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_main);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // These five views share this activity's onClick, which tells them apart by view id.
        findViewById(R.id.tv_place).setOnClickListener(this);
        findViewById(R.id.tv_car).setOnClickListener(this);
        findViewById(R.id.tv_people).setOnClickListener(this);
        findViewById(R.id.tv_hotel).setOnClickListener(this);
        findViewById(R.id.tv_hospital).setOnClickListener(this);

        // The title view is used only after super.initViews(), which runs first.
        title.setText(getString(R.string.help_association));
    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs before the switch, and ids not listed below fall through to
        // the empty default.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_place://场地/房间
                startActivity(new Intent(this, ActivityHelpBase.class).
                        putExtra("type", EnumMoreClassCat.Place.getKey()));
                break;
            case R.id.tv_car://车辆
                startActivity(new Intent(this, ActivityHelpBase.class).
                        putExtra("type", EnumMoreClassCat.Car.getKey()));
                break;
            case R.id.tv_people://人事
                startActivity(new Intent(this, ActivityHelpBase.class).
                        putExtra("type", EnumMoreClassCat.HR.getKey()));
                break;
            case R.id.tv_hotel://酒店（互助会酒店）
                startActivity(new Intent(this, ActivityHelpHotel.class));
                break;
            case R.id.tv_hospital://就医
                startActivity(new Intent(this, ActivityHelpBase.class)
                        .putExtra("type", EnumMoreClassCat.Medical.getKey()));
                break;
            default:
                break;
        }
    }
}
