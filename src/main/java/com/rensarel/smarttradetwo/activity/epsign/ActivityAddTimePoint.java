/*
 * Screen for adding, viewing, editing or deleting one sign-in time point of an organisation.
 * onCreate runs initViews, which wires the views and locks them when isCanModify is false, then
 * loadList, which fills the form from a serialized SignSet and an EpBaseInfo JSON extra or seeds
 * the time from the clock. Clicks open pickers and child screens whose results return through
 * onActivityResult under request codes 1 (custom weekdays), 2 (map location), 3 (staff) and 5
 * (departments) and land in shared fields such as RepeatSet, WeekSet, coord, listDepartmentUsers
 * and departments. save validates those fields, builds a JSON body and posts it to CreateSignSet,
 * and deleTimePoint posts the set id to DeleteSignSet. Both finish with result code 6 and an
 * isDelet flag that tells the caller which of the two happened.
 */
package com.rensarel.smarttradetwo.activity.epsign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.epsign.ChoseTimeAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.epsign.SignSet;
import com.rensarel.smarttradetwo.bean.hotel.Coord;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.bean.team.DepartmentBase;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.timepicker.MyTimePicker;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增时间点界面
 */
public class ActivityAddTimePoint extends BaseActivity {
    private RelativeLayout rlChoseTime;
    private TextView chosedTime;

    private EditText edTimeLimt;
    private ListView repeatListView;

    private RelativeLayout rlChoseCompany;
    private TextView chosedConpany;

    private RelativeLayout rlChoseStaff;
    private RelativeLayout rlDepartment;
    private TextView choseDepartment;
    private TextView chosedStaff;

    private ImageView awardAttendanceOnOff;
    private LinearLayout setPoints;
    private EditText edPoints;

    private ImageView signPositionOnOff;
    private LinearLayout llSetLocation;
    private TextView setLocation;
    private ImageView btnDelLocation;

    private ImageView shareOnOff;
    private LinearLayout llRememberTime;

    private MyTimePicker myTimePicker;

    private Button deleTime;

    /**
     * Labels for the repeat list, indexed by the RepeatSet codes 0 to 3; slot 3 is overwritten
     * with the chosen weekdays so the custom row shows them.
     */
    private String[] repeatList = {"每天", "法定工作日", "周一到周五", "自定义"};
    private ChoseTimeAdapter choseTimeAdapter;

    /**
     * Text of the last time reported by the sign-time dialog; it is copied into chosedTime only
     * when the dialog is confirmed.
     */
    private String choseHourOfDayAndMinute;
    /**
     * Sign time as numbers, seeded from the saved SetTime or the current clock and compared in
     * save against mCloseHourOfDay and mCloseMinute.
     */
    private int choseHourOfDay;
    private int choseMinute;

    /**
     * Read from the intent in initViews; false turns the screen into a read-only detail view.
     */
    private boolean isCanModify;

    /**
     * Saved time point passed in by the caller; null means a new one is being added, which decides
     * the title, the delete button and whether SignSetId is sent.
     */
    private SignSet signSet;
    /**
     * Switch states; each click flips its flag after swapping the icon, and save sends them as
     * IsSignBonus, IsSignLoc and OffLocationTimeSet.
     */
    private boolean isAwardAttendance;
    private boolean isSignPosition;
    private boolean isshare;


    /**
     * Starts at 1 for a new time point and is handed to the adapter in loadList; a saved set
     * overrides it first.
     */
    private int RepeatSet = 1;//重复设置（0：每天、1：法定工作日、2：周一到周五、3：自定义）
    private String WeekSet;//重复设置为自定义时，取值0至6，其中0表示周日，多个数字以逗号分开

    /**
     * Map result fields: address, latitude, longitude and range in metres; an empty add means no
     * place has been chosen, which selects map_type 2 when the map opens.
     */
    private String add = "";
    private double latitudem;
    private double longitudem;
    private int space = 0;
    /**
     * Range text sent as Distance; built from space with leading zeros removed, so a range of 0
     * gives an empty string, and set to null when the location is cleared.
     */
    private String distance;
    /**
     * Coordinates sent as Coord; kept in step with latitudem and longitudem, and only sent when
     * both parts are non-zero.
     */
    private Coord coord = new Coord();
    /**
     * Organisation decoded from the json extra; its OrgId goes into every request and it is passed
     * on to the department and staff pickers.
     */
    private EpBaseInfo epBaseInfo;
    private String json;

    /**
     * Chosen staff and departments; save requires at least one of the two lists to have entries.
     */
    private List<DepartmentUser> listDepartmentUsers;
    private List<DepartmentBase> departments;
    /**
     * Enabled flag of the time point, copied from signSet and sent back unchanged as OnOff; a new
     * point is sent as true.
     */
    private boolean onOff = true;
    //下班时间
    private int mCloseHourOfDay;
    /**
     * Filled by the myTimePicker callback together with hourAndMinute; save requires this time to
     * be later than the sign time and sends the text as OffLocationTime.
     */
    private int mCloseMinute;
    //下班时间
    private String hourAndMinute;

    /**
     * initViews must run before loadList, because loadList writes into the views looked up there
     * and uses isCanModify read there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_time_point);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A missing extra reads as false, so without it the screen opens read-only.
        isCanModify = getIntent().getBooleanExtra("isCanModify", false);
        rlChoseTime = (RelativeLayout) findViewById(R.id.rlChoseTime);
        rlChoseTime.setOnClickListener(this);
        chosedTime = (TextView) findViewById(R.id.chosedTime);
        edTimeLimt = (EditText) findViewById(R.id.edTimeLimt);
        repeatListView = (ListView) findViewById(R.id.repeatListView);

        rlChoseCompany = (RelativeLayout) findViewById(R.id.rlChoseCompany);
        rlChoseCompany.setOnClickListener(this);
        chosedConpany = (TextView) findViewById(R.id.chosedConpany);

        rlChoseStaff = (RelativeLayout) findViewById(R.id.rlChoseStaff);
        rlChoseStaff.setOnClickListener(this);

        rlDepartment = (RelativeLayout) findViewById(R.id.rlDepartment);
        rlDepartment.setOnClickListener(this);
        choseDepartment = (TextView) findViewById(R.id.choseDepartment);

        chosedStaff = (TextView) findViewById(R.id.chosedStaff);

        awardAttendanceOnOff = (ImageView) findViewById(R.id.awardAttendanceOnOff);
        awardAttendanceOnOff.setOnClickListener(this);
        setPoints = (LinearLayout) findViewById(R.id.setPoints);
        edPoints = (EditText) findViewById(R.id.edPoints);

        signPositionOnOff = (ImageView) findViewById(R.id.signPositionOnOff);
        signPositionOnOff.setOnClickListener(this);
        llSetLocation = (LinearLayout) findViewById(R.id.llSetLocation);
        llSetLocation.setOnClickListener(this);
        setLocation = (TextView) findViewById(R.id.setLocation);
        btnDelLocation = (ImageView) findViewById(R.id.btnDelLocation);
        btnDelLocation.setOnClickListener(this);

        shareOnOff = (ImageView) findViewById(R.id.shareOnOff);
        shareOnOff.setOnClickListener(this);
        llRememberTime = (LinearLayout) findViewById(R.id.llRememberTime);
        myTimePicker = (MyTimePicker) findViewById(R.id.myTimePicker);
        // The picker reports every change here; the values are kept without a confirm step and
        // only checked when saving.
        myTimePicker.setmChosedHourAndMin(new MyTimePicker.chosedHourAndMin() {
            @Override
            public void hourAndMin(int chosedHour, int chosedMin, String chosedHourAndMin) {
                mCloseHourOfDay = chosedHour;
                mCloseMinute = chosedMin;
                hourAndMinute = chosedHourAndMin;
            }
        });

        deleTime = (Button) findViewById(R.id.deleTime);
        deleTime.setOnClickListener(this);

        // Editable mode shows the save button; otherwise each input that can change the time point
        // is disabled and the save button is hidden.
        if (isCanModify) {
            rightButton.setText(R.string.register_save);
        } else {
            rlChoseTime.setEnabled(false);
            edTimeLimt.setEnabled(false);
            rlDepartment.setEnabled(false);
            rlChoseStaff.setEnabled(false);

            awardAttendanceOnOff.setEnabled(false);
            edPoints.setEnabled(false);

            signPositionOnOff.setEnabled(false);
            llSetLocation.setEnabled(false);
            btnDelLocation.setEnabled(false);

            shareOnOff.setEnabled(false);
            myTimePicker.setEnabled(false);

            rightButton.setVisibility(View.GONE);

        }

    }

    @Override
    protected void loadList() {
        super.loadList();
        // Starts with an empty staff list for a new time point; an existing one replaces it with
        // signSet's users below.
        listDepartmentUsers = new ArrayList<>();

        // signSet decides every branch below: null means add mode.
        signSet = (SignSet) getIntent().getSerializableExtra("signSet");
        json = getIntent().getStringExtra("json");
        //从json字符串中得到EpBaseInfo对象
        epBaseInfo = GsonHelper.getGson().fromJson(json, new TypeToken<EpBaseInfo>() {
        }.getType());
        //默认公司不能修改
        chosedConpany.setEnabled(false);
        // The organisation name is always taken from epBaseInfo, so this step relies on the json
        // extra decoding to an EpBaseInfo.
        chosedConpany.setText(epBaseInfo.getOrgName());
        if (signSet != null) {
            /**
             * 处理签到时间
             */
            String[] time = signSet.getSetTime().split(":");
            // Only a SetTime with exactly two parts around the colon seeds choseHourOfDay and
            // choseMinute; anything else leaves them at 0, which the close-time check in save then
            // uses.
            if (time.length == 2) {
                if (Integer.valueOf(time[0].charAt(0)) == 0) {
                    choseHourOfDay = Integer.valueOf(time[0].charAt(1));
                } else {
                    choseHourOfDay = Integer.valueOf(time[0].toString().trim());
                }
                if (Integer.valueOf(time[1].charAt(0)) == 0) {
                    choseMinute = Integer.valueOf(Integer.valueOf(time[1].charAt(1)));
                } else {
                    choseMinute = Integer.valueOf(time[1].toString().trim());
                }
            }

            // Title and delete button follow the same rule: editing gets the modify title and a
            // visible delete button, viewing gets the detail title and no delete button.
            if (isCanModify) {
                title.setText(R.string.title_modify_time);
            } else {
                title.setText(R.string.title_detail_time);
            }
            onOff = signSet.isOnOff();
            if (isCanModify) {
                deleTime.setVisibility(View.VISIBLE);
            } else {
                deleTime.setVisibility(View.GONE);
            }

            chosedTime.setText(signSet.getSetTime());
            // The number becomes text by concatenation; the field's text is sent back as
            // ElasticityTime on save.
            edTimeLimt.setText(signSet.getElasticityTime() + "");

            // The saved repeat code is read before the adapter is built further down, so the
            // adapter receives it.
            RepeatSet = signSet.getRepeatSet();

            chosedConpany.setText(epBaseInfo.getOrgName());
            departments = signSet.getDepartments();

            // Department and staff labels are shown as saved, not rebuilt from the lists.
            choseDepartment.setText(signSet.getDeptText());

            listDepartmentUsers = signSet.getUsers();
            chosedStaff.setText(signSet.getUserText());

            //是否签到奖励
            isAwardAttendance = signSet.isSignBonus();
            // The points field is only filled and shown when the bonus is on.
            if (isAwardAttendance) {
                awardAttendanceOnOff.setImageResource(R.mipmap.switch_open);
                edPoints.setText(signSet.getSignGivePoint() + "");
                setPoints.setVisibility(View.VISIBLE);
            } else {
                awardAttendanceOnOff.setImageResource(R.mipmap.switch_close);
            }

            isSignPosition = signSet.isSignLoc();
            if (isSignPosition) {
                // The position switch can be on without a saved coordinate; then the location
                // fields keep their defaults and only the switch and the empty location row are
                // shown.
                if(signSet.getCoord() != null){
                    coord = signSet.getCoord();
                    latitudem = coord.getLat();
                    longitudem = coord.getLng();
                    // Location fields are filled from the saved set so that save and the map
                    // screen use them as if they had been picked in this session; the delete icon
                    // marks that a location is present.
                    distance = signSet.getDistance() + "";
                    setLocation.setText("(范围" + distance + "米" + ")" + signSet.getAddress());
                    space = signSet.getDistance();
                    add = signSet.getAddress();
                    btnDelLocation.setImageResource(R.mipmap.img_delete);
                }
                signPositionOnOff.setImageResource(R.mipmap.switch_open);
                llSetLocation.setVisibility(View.VISIBLE);
            } else {
                signPositionOnOff.setImageResource(R.mipmap.switch_close);
                llSetLocation.setVisibility(View.GONE);
            }

            isshare = signSet.isOffLocationTimeSet();
            if (isshare) {
                shareOnOff.setImageResource(R.mipmap.switch_open);
                llRememberTime.setVisibility(View.VISIBLE);
                // The close-time picker is only moved when a saved close time exists.
                if (!TextUtils.isEmpty(signSet.getOffLocationTime())) {
                    myTimePicker.setInitHourAndMin(signSet.getOffLocationTime());
                }
            } else {
                shareOnOff.setImageResource(R.mipmap.switch_close);
            }
        } else {
            title.setText(R.string.title_add_time);
            // New time point: the sign time starts at the current hour and minute, while
            // chosedTime stays empty until the user picks a time.
            Calendar calendar = Calendar.getInstance();
            choseHourOfDay = calendar.get(calendar.HOUR_OF_DAY);
            choseMinute = calendar.get(calendar.MINUTE);
        }
        // The adapter gets the labels and the current code; picking the last row (index 3, custom)
        // also opens the weekday screen with the current WeekSet, whose answer returns as request
        // code 1.
        choseTimeAdapter = new ChoseTimeAdapter(this, repeatList, RepeatSet);
        choseTimeAdapter.setGetChoseRpeat(new ChoseTimeAdapter.getChoseRpeat() {
            @Override
            public void getChoseIndex(int position) {
                // RepeatSet changes as soon as a row is picked, even if the weekday screen returns
                // nothing; save then refuses a custom repeat with an empty WeekSet.
                RepeatSet = position;
                if (position == repeatList.length - 1) {
                    Intent intent = new Intent();
                    intent.putExtra("WeekSet", WeekSet);
                    intent.setClass(ActivityAddTimePoint.this, ActivityAddTimeCustom.class);
                    ActivityAddTimePoint.this.startActivityForResult(intent, 1);
                }
            }
        });
        repeatListView.setAdapter(choseTimeAdapter);

        /**
         * 处理默认自定义
         */
        if (signSet != null && signSet.getRepeatSet() == 3) {
            // A saved custom repeat is turned into a label with Sunday (0) moved to the end:
            // "0,1,3" becomes "0、1、3", the loop keeps "1、3" and records index 0, "、0" is appended
            // to give "1、3、0", and the replacements produce "周一、周三、周日". WeekSet itself keeps the 、
            // separators until save turns them back into commas.
            WeekSet = signSet.getWeekSet();
            WeekSet = WeekSet.replace(",", "、");
            String[] weeks = WeekSet.split("、");
            StringBuilder sb = new StringBuilder();
            int lastZeroIndex = -1;
            for (int i = 0; i < weeks.length; i++) {
                if (Integer.valueOf(weeks[i].trim()) == 0) {
                    lastZeroIndex = i;
                } else {
                    sb.append(weeks[i]);
                    // A separator follows each non-zero entry except the last element; for "1,0"
                    // this yields "1、" and the zero is appended below without a second separator.
                    if (i != weeks.length - 1) {
                        sb.append("、");
                    }
                }
            }
            if (lastZeroIndex != -1) {
                if (lastZeroIndex != weeks.length - 1) {
                    sb.append("、");
                }
                sb.append(weeks[lastZeroIndex]);
            }
            // 0 is replaced first; the inserted text contains no digits, so the later replacements
            // cannot change it.
            String showData = sb.toString().replace("0", "周日")
                    .replace("1", "周一")
                    .replace("2", "周二")
                    .replace("3", "周三")
                    .replace("4", "周四")
                    .replace("5", "周五")
                    .replace("6", "周六");
            // Slot 3 of the shared label array now shows the days, and the adapter is told to
            // redraw.
            repeatList[3] = showData;
            choseTimeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Created up front for every click and used only by the branches that start another
        // screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rightButton:
                save();
                break;
            case R.id.rlDepartment://部门
                // The department picker gets the organisation and, only when some are chosen, the
                // current departments; its answer returns as request code 5 under orgList.
                intent.setClass(ActivityAddTimePoint.this, ActivityChoseDepar.class);
                // The same fixed id is passed here as purviewId and to the staff picker as operId.
                intent.putExtra("purviewId", "05BD3A06-E0B9-4D8A-9E82-276513519D46");
                intent.putExtra("orgInfo", GsonHelper.getGson().toJson(epBaseInfo));

                if(departments != null &&  departments.size() > 0){
                    intent.putExtra("dpmInfo", GsonHelper.getGson().toJson(departments));
                }
                startActivityForResult(intent, 5);
                break;
            case R.id.rlChoseStaff://员工
                // The staff picker gets the current users and the organisation and answers with
                // userInfo under request code 3.
                intent.setClass(ActivityAddTimePoint.this, ActivityNamedStaff.class);
                intent.putExtra("userInfo", GsonHelper.getGson().toJson(listDepartmentUsers));
                intent.putExtra("orgInfo", GsonHelper.getGson().toJson(epBaseInfo));
                intent.putExtra("operId", "05BD3A06-E0B9-4D8A-9E82-276513519D46");
                startActivityForResult(intent, 3);
                break;
            case R.id.deleTime:
                // Deletion only happens after the confirm button; cancel does nothing.
                DialogUtil.getGeneralContentDialog(this, 0.5f, false, "取消", "确定", getResources().getString(R.string.dele_time_point), new DialogUtil.DialogCallBack() {
                    @Override
                    public void ok() {
                        //删除时间点接口
                        deleTimePoint();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.rlChoseTime:
                // The final two-slot array lets the anonymous callbacks share the picked hour and
                // minute; the values are copied into the fields only on OK, so cancelling keeps
                // the earlier time.
                final int[] pickedHourAndMin = {choseHourOfDay, choseMinute};
                DialogUtil.getTimePicker(this, new DialogUtil.chosedHourAndMin() {
                    @Override
                    public void hourAndMin(int chosedHour, int chosedMin, String chosedHourAndMin) {
                        pickedHourAndMin[0] = chosedHour;
                        pickedHourAndMin[1] = chosedMin;
                        choseHourOfDayAndMinute = chosedHourAndMin;
                    }
                }, new DialogUtil.DialogCallBack() {
                    @Override
                    public void ok() {
                        choseHourOfDay = pickedHourAndMin[0];
                        choseMinute = pickedHourAndMin[1];
                        // The label shows the text from the picker's last change callback.
                        chosedTime.setText(choseHourOfDayAndMinute);
                    }

                    @Override
                    public void cancel() {

                    }
                });

                break;
            case R.id.awardAttendanceOnOff://奖励考勤开关
                // Icon and visibility follow the old value and the flag is inverted afterwards, so
                // the switch image and the flag end up matching.
                if (isAwardAttendance) {
                    awardAttendanceOnOff.setImageResource(R.mipmap.switch_close);
                    setPoints.setVisibility(View.GONE);
                } else {
                    awardAttendanceOnOff.setImageResource(R.mipmap.switch_open);
                    setPoints.setVisibility(View.VISIBLE);
                }
                isAwardAttendance = isAwardAttendance ? false : true;
                break;
            case R.id.signPositionOnOff://签到定位开关
                if (isSignPosition) {
                    signPositionOnOff.setImageResource(R.mipmap.switch_close);
                    llSetLocation.setVisibility(View.GONE);
                } else {
                    signPositionOnOff.setImageResource(R.mipmap.switch_open);
                    llSetLocation.setVisibility(View.VISIBLE);
                }
                isSignPosition = isSignPosition ? false : true;
                break;
            case R.id.llSetLocation://设置签到地点
                intent.setClass(ActivityAddTimePoint.this, ActivityRangeMap.class);
                // When a saved location exists and the session's add is empty while the label
                // still has text, the map opens on signSet's own coordinates, address and range
                // with map_type 1. Otherwise it opens on the session's fields, with map_type 2
                // when no address is chosen and 1 when one is. The answer returns as request code
                // 2.
                if (signSet != null && TextUtils.isEmpty(add)
                        && !TextUtils.isEmpty(setLocation.getText().toString().trim())
                        && !TextUtils.isEmpty(signSet.getAddress())) {
                    intent.putExtra("lat", Double.valueOf(coord.getLat()));
                    intent.putExtra("lng", Double.valueOf(coord.getLng()));
                    intent.putExtra("address", signSet.getAddress());
                    intent.putExtra("range", signSet.getDistance() + "");
                    intent.putExtra("map_type", 1);
                } else {
                    intent.putExtra("lat", latitudem);
                    intent.putExtra("lng", longitudem);
                    if (StringHelper.isEmpty(add)) {
                        intent.putExtra("map_type", 2);
                    } else {
                        intent.putExtra("map_type", 1);
                    }
                    intent.putExtra("address", add);
                    intent.putExtra("range", space + "");
                }
                startActivityForResult(intent, 2);
                break;
            case R.id.btnDelLocation:
                // Clearing only runs when a location is shown; it zeroes every location field,
                // coord included, so save then omits Coord and Distance and sends IsPointSet
                // false.
                if (!TextUtils.isEmpty(setLocation.getText().toString().trim())) {
                    setLocation.setText("");
                    add = "";
                    space = 0;
                    latitudem = 0;
                    longitudem = 0;
                    coord.setLng(0);
                    coord.setLat(0);
                    distance = null;
                    btnDelLocation.setImageResource(R.mipmap.arrow_right);
                }
                break;
            case R.id.shareOnOff:
                // The close-time switch cannot change until a sign time is shown; the toast
                // explains this and nothing else happens.
                String choseTime = chosedTime.getText().toString().trim();
                if (TextUtils.isEmpty(choseTime)) {
                    ToastUtil.showToast_Short(getString(R.string.please_chose_point_time), ActivityAddTimePoint.this);
                    return;
                } else {
                    if (isshare) {
                        shareOnOff.setImageResource(R.mipmap.switch_close);
                        llRememberTime.setVisibility(View.GONE);
                    } else {
                        Calendar.getInstance();
                        shareOnOff.setImageResource(R.mipmap.switch_open);
                        llRememberTime.setVisibility(View.VISIBLE);
                    }
                    isshare = isshare ? false : true;
                }
                break;
        }

    }

    /**
     * Checks in order that a sign time is chosen, that custom weekdays exist when RepeatSet is 3,
     * that at least one staff member or department is chosen, and, with the bonus on, that points
     * are neither empty nor zero. Each failed check shows one toast and sends nothing. The bonus
     * branch and the other branch build the same body, except that only the bonus branch adds
     * SignGivePoint.
     */
    private void save() {
        String mchosedTime = chosedTime.getText().toString().trim();
        String medTimeLimt = edTimeLimt.getText().toString().trim();
        if (TextUtils.isEmpty(mchosedTime)) {
            ToastUtil.showToast_Short(R.string.text_chose_time_point, ActivityAddTimePoint.this);
        } else {
            if (TextUtils.isEmpty(medTimeLimt)) {
                // An empty flexible-time field is sent as 30.
                medTimeLimt = "30";
            }
            if (RepeatSet == 3 && TextUtils.isEmpty(WeekSet)) {
                ToastUtil.showToast_Short(R.string.text_chose_retime, ActivityAddTimePoint.this);
            } else {
                // && binds tighter than ||, so this passes when either the user list or the
                // department list is non-null and has entries.
                if (listDepartmentUsers != null && listDepartmentUsers.size() != 0 || departments != null && departments.size() != 0 ) {
                    String medPoints = edPoints.getText().toString().trim();
                    if (isAwardAttendance) {
                        if (isAwardAttendance) {
                            // Double.valueOf also reads text like "0.0" as zero, so zero in any
                            // form is rejected; text that is not a number throws
                            // NumberFormatException here.
                            if (TextUtils.isEmpty(medPoints) || Double.valueOf(medPoints) == 0) {
                                ToastUtil.showToast_Short(R.string.text_point, ActivityAddTimePoint.this);
                            } else {
                                JSONObject data = new JSONObject();
                                try {
                                    if (signSet != null) {
                                        // SignSetId is only sent for an existing time point; a new
                                        // one goes out without it.
                                        data.put("SignSetId", signSet.getSignSetId());
                                    }
                                    data.put("OrgId", epBaseInfo.getOrgId());
                                    data.put("SetTime", mchosedTime);
                                    data.put("RepeatSet", RepeatSet);//重复设置（0：每天、1：法定工作日、2：周一到周五、3：自定义）
                                    data.put("DeptText", choseDepartment.getText().toString().trim());//部门文本
                                    data.put("UserText", chosedStaff.getText().toString().trim());//员工文本
                                    if (RepeatSet == 3) {
                                        // The field is converted to commas in place; a later save
                                        // repeats the replacement without changing the text.
                                        WeekSet = WeekSet.replace("、", ",");
                                        data.put("WeekSet", WeekSet);//重复设置为自定义时，取值0至6，其中0表示周日，多个数字以逗号分开
                                    }
                                    data.put("ElasticityTime", medTimeLimt);
                                    data.put("OnOff", onOff);
                                    if(departments != null && departments.size() > 0){
                                        JSONArray DepartmentsArray = new JSONArray();
                                        for(int i = 0;i<departments.size();i++){
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("DepartId", departments.get(i).getDepartId());
                                            jsonObject.put("Name", departments.get(i).getName());
                                            DepartmentsArray.put(jsonObject);
                                        }
                                        data.put("Departments", DepartmentsArray);
                                    }
                                    // Users is sent as an array, which is empty when only
                                    // departments were chosen.
                                    JSONArray UsersArray = new JSONArray();
                                    for(int i = 0;i<listDepartmentUsers.size();i++){
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("UserId", listDepartmentUsers.get(i).getUserId());
                                        jsonObject.put("FullName", listDepartmentUsers.get(i).getFullName());
                                        UsersArray.put(jsonObject);
                                    }
                                    data.put("Users", UsersArray);//人员
                                    data.put("OffLocationTimeSet", isshare);//离开定位时间设置
                                    if (isshare) {
                                        // The close time must be strictly later than the sign
                                        // time: with a sign time of 09:30, both 09:30 and 09:10
                                        // are rejected and 09:31 passes. Returning here skips the
                                        // request, and the loading dialog has not been shown yet.
                                        if(mCloseHourOfDay < choseHourOfDay){
                                            ToastUtil.showToast_Short(getString(R.string.close_time), ActivityAddTimePoint.this);
                                            return;
                                        }else if(mCloseHourOfDay == choseHourOfDay){
                                            if(mCloseMinute <= choseMinute){
                                                ToastUtil.showToast_Short(getString(R.string.close_time), ActivityAddTimePoint.this);
                                                return;
                                            }
                                        }
                                        data.put("OffLocationTime", hourAndMinute);//离开定位时间
                                    }
                                    // IsPointSet follows whether the location label has text,
                                    // independent of the position switch.
                                    if(TextUtils.isEmpty(setLocation.getText().toString().trim())){
                                        data.put("IsPointSet", false);
                                    }else{
                                        data.put("IsPointSet", true);
                                    }

                                    if (isSignPosition) {
                                        // Coord and Distance are only sent with the position
                                        // switch on and both coordinates non-zero, which holds
                                        // after a location was loaded or picked and not cleared.
                                        if(Double.valueOf(coord.getLat()) != 0 && Double.valueOf(coord.getLng()) != 0){
                                            JSONObject coordJsonObject = new JSONObject();
                                            coordJsonObject.put("Lat", coord.getLat());
                                            coordJsonObject.put("Lng", coord.getLng());
                                            data.put("Coord", coordJsonObject);//经纬度
                                            data.put("Distance", distance);//距离
                                        }
                                    }
                                    data.put("IsSignBonus", isAwardAttendance);//是否签到奖励
                                    if(isAwardAttendance){
                                        data.put("SignGivePoint", medPoints);//签到奖励多少积分
                                    }
                                    data.put("IsSignLoc", isSignPosition);//是否定位签到
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The loading dialog appears only after every check has passed.
                                ShowLoading(getString(R.string.please_waitting));
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    // The form data is nested under data, with OrgId repeated at
                                    // the top level.
                                    jsonObject.put("OrgId", epBaseInfo.getOrgId());
                                    jsonObject.put("data", data);
                                } catch (JSONException e) {
                                    dismissDialog();
                                    e.printStackTrace();
                                }
                                OkHttpUtils.postString()
                                        .url(APIConstant.CreateSignSet)
                                        .mediaType(MediaType.parse(getString(R.string.media_type)))
                                        .content(jsonObject.toString())
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e) {
                                                dismissDialog();
                                                ToastUtil.showToast_Short(R.string.http_failure, ActivityAddTimePoint.this);
                                            }

                                            @Override
                                            public void onResponse(String response) {
                                                // A response that arrives after the screen has
                                                // started finishing is ignored.
                                                if (!isFinishing()) {
                                                    dismissDialog();
                                                    ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                                                        @Override
                                                        public void onSuccess(String items, int total) {
                                                            // Result code 6 with isDelet false tells the caller
                                                            // the point was saved rather than deleted.
                                                            Intent resultData = new Intent();
                                                            resultData.putExtra("isDelet", false);
                                                            ActivityAddTimePoint.this.setResult(6, resultData);
                                                            finish();
                                                        }

                                                        @Override
                                                        public void onFailure(int error, String msg) {
                                                            ToastUtil.showToast_Short(msg, ActivityAddTimePoint.this);
                                                        }
                                                    });
                                                }
                                            }
                                        });

                            }
                        }
                    } else {
                        // Same body as the bonus branch, except that SignGivePoint is never added.
                        JSONObject data = new JSONObject();
                        try {
                            if (signSet != null) {
                                data.put("SignSetId", signSet.getSignSetId());
                            }
                            data.put("OrgId", epBaseInfo.getOrgId());
                            data.put("SetTime", mchosedTime);
                            data.put("RepeatSet", RepeatSet);//重复设置（0：每天、1：法定工作日、2：周一到周五、3：自定义）
                            data.put("DeptText", choseDepartment.getText().toString().trim());
                            data.put("UserText", chosedStaff.getText().toString().trim());//员工文本
                            if (RepeatSet == 3) {
                                WeekSet = WeekSet.replace("、", ",");
                                data.put("WeekSet", WeekSet);
                            }
                            data.put("ElasticityTime", medTimeLimt);
                            data.put("OnOff", onOff);
                            if(departments != null && departments.size() > 0){
                                JSONArray DepartmentsArray = new JSONArray();
                                for(int i = 0;i<departments.size();i++){
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("DepartId", departments.get(i).getDepartId());
                                    jsonObject.put("Name", departments.get(i).getName());
                                    DepartmentsArray.put(jsonObject);
                                }
                                data.put("Departments", DepartmentsArray);
                            }
                            JSONArray UsersArray = new JSONArray();
                            for(int i = 0;i<listDepartmentUsers.size();i++){
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("UserId", listDepartmentUsers.get(i).getUserId());
                                jsonObject.put("FullName", listDepartmentUsers.get(i).getFullName());
                                UsersArray.put(jsonObject);
                            }
                            data.put("Users", UsersArray);
                            data.put("OffLocationTimeSet", isshare);
                            // Same rule as in the bonus branch: the close time must be strictly
                            // after the sign time, otherwise a toast and no request.
                            if (isshare) {
                                if(mCloseHourOfDay < choseHourOfDay){
                                    ToastUtil.showToast_Short(getString(R.string.close_time), ActivityAddTimePoint.this);
                                    return;
                                }else if(mCloseHourOfDay == choseHourOfDay){
                                    if(mCloseMinute <= choseMinute){
                                        ToastUtil.showToast_Short(getString(R.string.close_time), ActivityAddTimePoint.this);
                                        return;
                                    }
                                }
                                data.put("OffLocationTime", hourAndMinute);
                            }
                            if(TextUtils.isEmpty(setLocation.getText().toString().trim())){
                                data.put("IsPointSet", false);
                            }else{
                                data.put("IsPointSet", true);
                            }
                            if (isSignPosition) {
                                if(Double.valueOf(coord.getLat()) != 0 && Double.valueOf(coord.getLng()) != 0){
                                    JSONObject coordJsonObject = new JSONObject();
                                    coordJsonObject.put("Lat", coord.getLat());
                                    coordJsonObject.put("Lng", coord.getLng());
                                    data.put("Coord", coordJsonObject);
                                    data.put("Distance", distance);
                                }
                            }

                            data.put("IsSignBonus", isAwardAttendance);

                            data.put("IsSignLoc", isSignPosition);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ShowLoading(getString(R.string.please_waitting));
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("OrgId", epBaseInfo.getOrgId());
                            jsonObject.put("data", data);
                        } catch (JSONException e) {
                            dismissDialog();
                            e.printStackTrace();
                        }
                        OkHttpUtils.postString()
                                .url(APIConstant.CreateSignSet)
                                .mediaType(MediaType.parse(getString(R.string.media_type)))
                                .content(jsonObject.toString())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        dismissDialog();
                                        ToastUtil.showToast_Short(R.string.http_failure, ActivityAddTimePoint.this);
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        if (!isFinishing()) {
                                            dismissDialog();
                                            ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                                                @Override
                                                public void onSuccess(String items, int total) {
                                                    Intent resultData = new Intent();
                                                    resultData.putExtra("isDelet", false);
                                                    ActivityAddTimePoint.this.setResult(6, resultData);
                                                    finish();
                                                }

                                                @Override
                                                public void onFailure(int error, String msg) {
                                                    ToastUtil.showToast_Short(msg, ActivityAddTimePoint.this);
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                } else {
                    // Reached when the staff list and the department list are both null or empty.
                    ToastUtil.showToast_Short(R.string.text_chose_staff, ActivityAddTimePoint.this);
                }
            }
        }
    }

    /**
     * Deletes the loaded time point by sending its id as a one-element SetIds array together with
     * OrgId. It is reached only through the delete button, which loadList makes visible only for a
     * loaded signSet in editable mode.
     */
    private void deleTimePoint() {
        ShowLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            array.put(signSet.getSignSetId());
            jsonObject.put("SetIds", array);
            jsonObject.put("OrgId", epBaseInfo.getOrgId());
        } catch (JSONException e) {
            dismissDialog();
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.DeleteSignSet)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast_Short(R.string.http_load_failure, ActivityAddTimePoint.this);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // After the toast, result code 6 with isDelet true lets the caller
                                // tell a deletion from a save.
                                ToastUtil.showToast_Short(getString(R.string.delete_successful), ActivityAddTimePoint.this);
                                Intent resultData = new Intent();
                                resultData.putExtra("isDelet", true);
                                ActivityAddTimePoint.this.setResult(6, resultData);
                                finish();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast_Short(msg, ActivityAddTimePoint.this);
                            }
                        });
                    }
                });
    }

    /**
     * Request codes match those used when starting the child screens: 1 weekdays, 2 map, 3 staff,
     * 5 departments. Only code 2 checks the result code; the others act on any non-null data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data != null) {
                    String showData = data.getStringExtra("WeekSet");
                    String strData = showData;
                    // The returned label becomes the code list by dropping 周 and turning 日 into 0.
                    // For example, a result of "周1、周日" gives WeekSet "1、0" and the label "周一、周日".
                    // The separators stay as 、 until save switches them to commas.
                    strData = strData.replace("周", "").replace("日", "0");
                    WeekSet = strData;
                    showData = showData.replace("1", "一")
                            .replace("2", "二")
                            .replace("3", "三")
                            .replace("4", "四")
                            .replace("5", "五")
                            .replace("6", "六");
                    repeatList[3] = showData;
                    choseTimeAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // space arrives as a string extra and the other values come from the extras
                    // bundle; the coordinates are copied into coord so save can send them.
                    space = Integer.parseInt(data.getStringExtra("space"));
                    add = data.getExtras().getString("add");
                    latitudem = data.getExtras().getDouble("latitudem");
                    longitudem = data.getExtras().getDouble("longitudem");
                    coord.setLat(latitudem);
                    coord.setLng(longitudem);
                    String distanceText = null;
                    // Strips leading zeros from the range text: 150 stays "150", while 0 becomes
                    // "" because its only character is a zero and substring(1) leaves nothing.
                    for (int i = 0; i < (String.valueOf(space).length()); i++) {
                        if (!"0".equals("" + String.valueOf(space).charAt(i))) {
                            distanceText = String.valueOf(space).substring(i);
                            break;
                        } else {
                            distanceText = String.valueOf(space).substring(i + 1);
                        }
                    }
                    distance = distanceText;
                    setLocation.setText("(范围" + distanceText + "米" + ")" + add);
                    btnDelLocation.setImageResource(R.mipmap.img_delete);

                }
                break;
            case 3:
                if (data != null) {
                    // The staff picker's list replaces the current one, and the label is rebuilt
                    // as the names joined by 、; for example, users A and B give "A、B".
                    String json = data.getStringExtra("userInfo");
                    listDepartmentUsers = GsonHelper.getGson().fromJson(json, new TypeToken<List<DepartmentUser>>() {
                    }.getType());
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < listDepartmentUsers.size(); i++) {
                        sb.append(listDepartmentUsers.get(i).getFullName());
                        if (i != listDepartmentUsers.size() - 1) {
                            sb.append("、");
                        }
                    }
                    chosedStaff.setText(sb.toString());
                }
                break;
            case 5:
                if (data != null) {
                    // Departments are handled the same way, read from orgList and joined by 、 into
                    // the department label.
                    String json = data.getStringExtra("orgList");
                    departments = GsonHelper.getGson().fromJson(json, new TypeToken<List<DepartmentBase>>() {
                    }.getType());
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < departments.size(); i++) {
                        sb.append(departments.get(i).getName());
                        if (i != departments.size() - 1) {
                            sb.append("、");
                        }
                    }
                    choseDepartment.setText(sb.toString());
                }
                break;
            default:
                break;
        }
    }
}
