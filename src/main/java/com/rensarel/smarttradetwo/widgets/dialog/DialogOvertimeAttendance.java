/*
 * Collects an end time for an overtime attendance record, gets the device location and posts both
 * to the server. The constructor builds the views and then starts a location lookup behind a
 * loading indicator. On success the lookup stores curLocation and sets the switch from the user's
 * share-location flag; on failure it offers a retry dialog. The confirm button is enabled only
 * while the switch is on and a location is known. Confirming checks that the end time is at least
 * 30 minutes ahead, then either saves at once or first turns on location sharing on the server and
 * saves after that succeeds.
 */
package com.rensarel.smarttradetwo.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.bigkoo.pickerview.TimePickerView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.hotel.Coord;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.location.CustomLocationListener;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ScreenUtils;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.rensarel.smarttradetwo.widgets.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogOvertimeAttendance extends Dialog implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,CustomLocationListener.GetLocationListener
{
    private TextView                     tv_end_time;
    private Switch                       switch_location;
    private Button                       btn_confirm;
    private User         user;
    /**
     * Null until a location lookup succeeds; onCheckedChanged and the enabled state of the confirm
     * button both depend on it.
     */
    private BDLocation   curLocation;
    /**
     * Set only from the picker after it passes the 30-minute check; while it is null the confirm
     * handler refuses to submit.
     */
    private Date         endDate;
    private OnSuccessListener successListener;

    private String orgId;
    /**
     * Kept so onBackPressed can close an open picker instead of the whole dialog.
     */
    private TimePickerView picker;
    /**
     * Created once on the first getLocation call and reused by retries; destroyLocation is called
     * after every result.
     */
    private CustomLocationListener listener;



    /**
     * The user is read before init, and init must run before getLocation, because the location
     * callbacks use switch_location and btn_confirm, which init assigns.
     */
    public DialogOvertimeAttendance(Context context,String orgId)
    {
        super(context, R.style.AlertDialogStyle);
        this.orgId = orgId;
        user = BaseApplication.getInstance().getUser_2();
        init();
        getLocation();
    }

    private void init()
    {
        if (getWindow() != null)
        {
            // Inflated against the decor view without attaching, so the root's XML layout params
            // are kept; setContentView attaches it later.
            View view = getLayoutInflater().inflate(R.layout.dialog_overtime_attendance,(ViewGroup) getWindow().getDecorView(),false);
            View view_content = view.findViewById(R.id.view_content);
            tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
            switch_location = (Switch) view.findViewById(R.id.switch_location);
            btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
            view.findViewById(R.id.btn_cancel).setOnClickListener(this);
            tv_end_time.setOnClickListener(this);
            btn_confirm.setOnClickListener(this);
            switch_location.setOnCheckedChangeListener(this);
            int width = ScreenUtils.getScreenWidth(getContext());
            int height = ScreenUtils.getScreenHeight(getContext());
            // The cast assumes view_content's parent is a FrameLayout; its width becomes 80% of
            // the screen, e.g. 864 px on a 1080 px wide screen.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view_content.getLayoutParams();
            params.width = ((int)(width * 0.8));
            view_content.setLayoutParams(params);
            // The root takes the full screen size, so view_content is the visible card inside it.
            setContentView(view,new ViewGroup.LayoutParams(width,height));
            // Replaced if setOnDisListener is called later; that replacement also calls
            // LoadingDialog.destroy.
            setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    LoadingDialog.destroy(getContext());
                }
            });
        }
    }

    /**
     * Results arrive through onGetLocationSuccess or onGetLocationFail, and each of them dismisses
     * the indicator shown here and stops the listener.
     */
    private void getLocation()
    {
        if (listener == null) listener = new CustomLocationListener(getContext(),this);
        LoadingDialog.getInstance(getContext()).show(R.string.locating);
        listener.getMyLocation();
    }

    @Override
    public void onGetLocationSuccess(BDLocation location)
    {
        LoadingDialog.getInstance(getContext()).dismiss();
        listener.destroyLocation();
        // curLocation is assigned before the switch changes, so onCheckedChanged, if it fires,
        // sees a location and does not open the failure dialog.
        curLocation = location;
        switch_location.setChecked(user.isShareLoc());
        // setChecked fires onCheckedChanged only when the state changes, so the button state is
        // set here as well to cover the unchanged case.
        btn_confirm.setEnabled(switch_location.isChecked());

    }

    @Override
    public void onGetLocationFail(String msg)
    {
        LoadingDialog.getInstance(getContext()).dismiss();
        listener.destroyLocation();
        showLocFailDialog();
    }

    /**
     * Retry runs getLocation again; the negative button unchecks the switch, and through
     * onCheckedChanged that keeps confirm disabled.
     */
    private void showLocFailDialog()
    {
        new AlertDialog(getContext()).builder().setTitle(getContext().getString(R.string.located_failed))
                .setMsg(getContext().getString(R.string.located_fail))
                .setPositiveButton(getContext().getString(R.string.loc_retry),new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        getLocation();
                    }
                })
                .setNegativeButton("",new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        switch_location.setChecked(false);
                    }
                })
                .show();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_end_time:
                chooseEndTime();
                break;
            case R.id.btn_confirm:
                if (endDate == null)
                {
                    ToastUtil.showToast(R.string.please_choose_end_limit_time);
                    break;
                }
                // Checked again at confirm time because time may have passed since picking; at
                // 14:00 the threshold is 14:30, so an endDate of 14:20 is rejected.
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                cal.add(Calendar.MINUTE,30);
                if (endDate.before(cal.getTime()))
                {
                    ToastUtil.showToast(R.string.only_after_now_half_an_hour);
                    break;
                }
                // This indicator is dismissed by whichever request ends the chain: an openShareLoc
                // failure or the saveOvertimeAttendance response.
                LoadingDialog.getInstance(getContext()).show(R.string.please_waitting);
                if (user.isShareLoc()) saveOvertimeAttendance();
                else openShareLoc();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Turning the switch on before any location exists prompts a retry; confirm needs both the
        // switch on and a known location.
        if (isChecked && curLocation == null) showLocFailDialog();
        btn_confirm.setEnabled(isChecked && curLocation != null);
    }

    @Override
    public void onBackPressed()
    {
        if (picker != null && picker.isShowing()) picker.dismiss();
        else super.onBackPressed();
    }


    /**
     * Builds a new picker on each tap, attached to the decor view; it starts 60 minutes ahead and
     * its years run from that year to ten years later.
     */
    private void chooseEndTime()
    {
        if (getWindow() != null)
        {

            picker = new TimePickerView(getContext(),(ViewGroup) getWindow().getDecorView(),TimePickerView.Type.ALL);
            picker.setTitle(getContext().getString(R.string.please_choose_end_limit_time));
            picker.setCyclic(false);
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.add(Calendar.MINUTE,60);
            int year = cal.get(Calendar.YEAR);
            picker.setRange(year,year + 10);
            picker.setTime(cal.getTime());
            picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener()
            {
                @Override
                public void onTimeSelect(Date date)
                {
                    Calendar minCal = Calendar.getInstance();
                    minCal.setTime(new Date());
                    minCal.add(Calendar.MINUTE,30);
                    // The minimum is measured when the time is selected; a rejected date leaves
                    // endDate and the label unchanged.
                    if (date.before(minCal.getTime())) ToastUtil.showToast(R.string.only_after_now_half_an_hour);
                    else
                    {
                        endDate = date;
                        tv_end_time.setText(TimeHelper.formattingTime(date,"yyyy-MM-dd HH:mm"));
                    }
                }
            });
            picker.show();
        }
    }

    /**
     * Reached only from confirm or after openShareLoc succeeds; both paths pass the endDate check,
     * and confirm is enabled only when curLocation is set.
     */
    private void saveOvertimeAttendance()
    {

        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("OrgId", orgId);
            // Sent as local time without a zone, e.g. 14:30 on the chosen day becomes that date
            // followed by T14:30:00.
            jsonObject.put("EndTime", TimeHelper.formattingTime(endDate, "yyyy-MM-dd'T'HH:mm:ss"));
            jsonObject.put("Remark", "");
            // The Coord is serialized by Gson and parsed again so it nests as a JSON object, not
            // as a string, under the key potint.
            jsonObject.put("potint",new JSONObject(GsonHelper.getGson().toJson(new Coord(curLocation.getLatitude(),curLocation.getLongitude()))));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.CreateOverTimeInfo)
                .mediaType(MediaType.parse(getContext().getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call,Exception e)
                    {
                        // Responses that arrive after the dialog has closed are ignored, so no
                        // views of a dismissed window are touched.
                        if ((getWindow() != null) && (isShowing()))
                        {
                            LoadingDialog.getInstance(getContext()).dismiss();
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response)
                    {
                        if ((getWindow() != null) && (isShowing()))
                        {
                            LoadingDialog.getInstance(getContext()).dismiss();
                            // On failure the server message is shown and the dialog stays open for
                            // another attempt.
                            ResponseUtil.dealResponse(response,new DealCallBacks()
                            {
                                @Override
                                public void onSuccess(String items,int total)
                                {
                                    ToastUtil.showToast(R.string.http_save_success);
                                    if (successListener != null) successListener.onSuccess(items);
                                    dismiss();
                                }

                                @Override
                                public void onFailure(int error,String msg)
                                {
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Turns on location sharing for this user on the server. Only after that succeeds is the local
     * user updated, stored through UserUtil and passed on to saveOvertimeAttendance, so a later
     * confirm skips this step.
     */
    private void openShareLoc()
    {
        OkHttpUtils.get().url(APIConstant.SetUserShareLocSet).addParams("userId",user.getUserId())
                .addParams("state",String.valueOf(true))
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call,Exception e)
                    {
                        if ((getWindow() != null) && (isShowing()))
                        {
                            LoadingDialog.getInstance(getContext()).dismiss();
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response)
                    {
                        if ((getWindow() != null) && (isShowing()))
                        {
                            // On success the indicator is left showing, because
                            // saveOvertimeAttendance continues under it and dismisses it.
                            ResponseUtil.dealResponse(response,new DealCallBacks()
                            {
                                @Override
                                public void onSuccess(String items,int total)
                                {
                                    user.setShareLoc(true);
                                    UserUtil.putUser(getContext(),user);
                                    saveOvertimeAttendance();
                                }

                                @Override
                                public void onFailure(int error,String msg)
                                {
                                    LoadingDialog.getInstance(getContext()).dismiss();
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Replaces the dismiss listener set in init, keeps its LoadingDialog.destroy call and then
     * forwards to the caller's listener if one is given.
     */
    public DialogOvertimeAttendance setOnDisListener(final OnDismissListener listener)
    {
        setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                LoadingDialog.destroy(getContext());
                if (listener != null) listener.onDismiss(dialog);
            }
        });
        return this;
    }

    /**
     * The listener receives the items string from a successful save, just before the dialog
     * dismisses itself.
     */
    public DialogOvertimeAttendance setOnSuccessListener(OnSuccessListener listener)
    {
        successListener = listener;
        return this;
    }

    public interface OnSuccessListener
    {
        void onSuccess(String items);
    }

}
