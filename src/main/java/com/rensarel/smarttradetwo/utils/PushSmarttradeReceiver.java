/*
 * Receives Baidu push events and turns a tapped notification into the matching app screen. onBind
 * reports the push user and channel ids to the server through UpdatePushSet. onNotificationClicked
 * reads OpenType and Id from the custom JSON content. If the app already holds a user it routes at
 * once through clickTheNotification; with no saved password it opens the start screen; otherwise
 * it first runs Login and routes after that succeeds. Two routes (GetMySignOrder and getOrderInfo)
 * fetch data first and start their screen from the response callback. All network calls are
 * asynchronous OkHttpUtils requests whose results come back through StringCallback and
 * ResponseUtil.
 */
package com.rensarel.smarttradetwo.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityLotteryAty;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityPayIntegralDetail;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityWinningLottery;
import com.rensarel.smarttradetwo.activity.epsign.ActivitySign;
import com.rensarel.smarttradetwo.activity.flight.ActivityFlightOrderDetail;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseRentSearchMain;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityOrderDetail;
import com.rensarel.smarttradetwo.activity.lswl.ActivityReceiveGift;
import com.rensarel.smarttradetwo.activity.order_center.order_distribution.ActivityOrderDistribution;
import com.rensarel.smarttradetwo.activity.order_center.order_gift.ActivityOrderGiftDetails;
import com.rensarel.smarttradetwo.activity.order_center.order_hotel.ActivityOrderHotelDetails;
import com.rensarel.smarttradetwo.activity.overtime_attendance.ActivityMyOverTimeAttendance;
import com.rensarel.smarttradetwo.activity.push_center.ActivityPushMessageDetail;
import com.rensarel.smarttradetwo.activity.review_center.ActivityReviewCenterMain;
import com.rensarel.smarttradetwo.activity.user.ActivityMore;
import com.rensarel.smarttradetwo.activity.user.ActivityStart;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.epsign.SignOrder;
import com.rensarel.smarttradetwo.bean.order_center.order_house_rent.HouseOrderInfo;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSmarttradeReceiver extends PushMessageReceiver {

    /**
     * Both branches below send userId and channelId, so UpdatePushSet runs for every errorCode.
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {

        String responseString = "onBind errorCode=" + errorCode
                + " appid=" + appid
                + " userId=" + userId
                + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.e("PushMessageReceiver", responseString);
        if (errorCode == 0) {
            UpdatePushSet(context, userId, channelId);
        } else {
            UpdatePushSet(context, userId, channelId);
        }

    }

    /**
     * The unbind and tag callbacks must be overridden for PushMessageReceiver and do nothing here.
     */
    @Override
    public void onUnbind(Context context, int errorcode,
                         String requestContent) {
    }

    @Override
    public void onSetTags(Context context, int errorcode, List<String> successTags,
                          List<String> failTags, String requestContent) {
    }

    @Override
    public void onDelTags(Context context, int errorcode, List<String> successTags,
                          List<String> failTags, String requestContent) {
    }

    @Override
    public void onListTags(Context context, int errorcode, List<String> tags,
                           String requestContent) {
    }

    /**
     * Pass-through messages are only logged; nothing is shown or routed.
     */
    @Override
    public void onMessage(Context context, String customContentString, String message) {
        Log.e("---onMessage", "s:" + customContentString+" s1:"+message);
    }

    /**
     * Routing needs custom content holding an int OpenType and a string Id. Null content is
     * skipped. Content that is not a JSON object with both keys ends in the JSONException handler,
     * so nothing opens.
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d("PushMessageReceiver", notifyString);

        // 自定义内容获取方式，mykey对应通知推送时自定义内容中设置的键
        if (!TextUtils.isEmpty(customContentString)) {
            try {
                JSONObject customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (customContentString != null) {
            try {
                JSONObject jsonObject = new JSONObject(customContentString);
                int OpenType = jsonObject.getInt("OpenType");
                Log.e("OpenType", "OpenType = " + OpenType);
                // getString throws JSONException when Id is missing, so the key must be present
                // even for types that never use it, such as 0.
                String id = jsonObject.getString("Id");

                // Saved credentials under the logininfo preference decide the fallback when the
                // app holds no user.
                SharePreferenceUtil spUtil = new SharePreferenceUtil(context);
                String userName = spUtil.getPreference("logininfo", "name");
                String userPwd = spUtil.getPreference("logininfo", "pwd");

                // There are three cases. A user already held by BaseApplication routes directly.
                // No saved password opens ActivityStart for a manual sign-in. Otherwise an
                // automatic login runs first and routes from its success callback.
                if(BaseApplication.getInstance().getUser_2()!=null){
                    clickTheNotification(context, OpenType,id);
                }else if(TextUtils.isEmpty(userPwd)){
                    Intent startIntent = new Intent(context, ActivityStart.class);
                    // A receiver's context is not an Activity, so Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startIntent);
                }else {
                    Login(context,userName,userPwd,OpenType,id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通知到达
     */
    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {

        // Arrival is only logged; routing happens only on click.
        Log.e("---onNotifiArrived", "s:" + title + " s1:" + description + " s2:" + customContentString);

    }


    //自动登陆
    private void Login( final Context context,final String UserName, final String Password,final int OpenType,final String id) {
        // Builds the login body from the saved phone number and password. On success the returned
        // User and the password are stored in BaseApplication and in preferences before routing. A
        // network error or server-reported failure only shows a toast, and nothing opens.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MobilePhone", UserName);
            // The request carries the result of MD5Helper.Encrypt5 on the password.
            jsonObject.put("Password", MD5Helper.Encrypt5(Password));
            jsonObject.put("Version", SystemUtil.getVersionName(context));
            jsonObject.put("UsClientId", SystemUtil.getIMEI(context));
            JSONObject jsonObject_PushSet = new JSONObject();
            // DeviceType 0 is the same value UpdatePushSet sends.
            jsonObject_PushSet.put("DeviceType", 0);
            jsonObject.put("PushSet", jsonObject_PushSet);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is the JSON built above, posted as UTF-8 JSON.
        String url = APIConstant.RENSAREL_HOST + "api/App/User/Login";

        (OkHttpUtils.postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build())
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToastResId(context, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        // ResponseUtil.dealResponse reports back through onSuccess with an items
                        // string and total, or through onFailure with a code and message.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // The items string is parsed as the User object.
                                User user = GsonHelper.getGson().fromJson(items, User.class);
                                BaseApplication.getInstance().setUser(user);
                                BaseApplication.getInstance().setPwd(Password);

                                SharePreferenceUtil spUtil = new SharePreferenceUtil(context);
                                spUtil.savePreference("logininfo", "name", UserName);
                                spUtil.savePreference("logininfo", "pwd", Password);

                                // Routing waits until the user and credentials are stored.
                                clickTheNotification(context,OpenType,id);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(context, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });

    }
    //跳转至相应界面，
    private void clickTheNotification(Context context,int OpenType,String id){
        // Maps OpenType to a screen. Most cases fill one Intent, sometimes with the id under a
        // case-specific extra key, and start it at the end. Cases 8 and 15 clear isHasedIntend and
        // start their screen later from a network callback. Any other unlisted value, such as 7,
        // 11, 13 or above 21, opens nothing.
        Intent intent = new Intent();
        boolean isHasedIntend = true;
        // This flag is cleared for every OpenType, including values that open nothing.
        BaseApplication.getInstance().setFirstLogin(false);
        switch (OpenType) {
            case 0:
                intent = new Intent();
                intent.setClass(context.getApplicationContext(), ActivityStart.class);
                break;
            case 1:
                intent = new Intent();
                intent.setClass(context.getApplicationContext(), ActivityReceiveGift.class);
                break;
            case 2:
                intent = new Intent();
                intent.setClass(context.getApplicationContext(), ActivityReviewCenterMain.class);
                // Cases 2, 4 and 12 open the review screen with the same fromWhere value; case 5
                // passes a different one.
                intent.putExtra("fromWhere", "ActivityReviewCenterMain_FragmentWaittingMeToReview");
                break;
            case 3:
                //跳转至机票订单详情
                intent = new Intent();
                intent.putExtra("orderId", id);
                intent.setClass(context.getApplicationContext(), ActivityFlightOrderDetail.class);
                break;
            case 4:
                intent = new Intent();
                intent.setClass(context.getApplicationContext(), ActivityReviewCenterMain.class);
                intent.putExtra("fromWhere", "ActivityReviewCenterMain_FragmentWaittingMeToReview");
                break;
            case 5:
                intent = new Intent();
                intent.setClass(context.getApplicationContext(), ActivityReviewCenterMain.class);
                intent.putExtra("fromWhere", "ActivityReviewCenterMain_FragmentMyApplicationList");
                break;
            case 6:
                //跳转至酒店订单详情
                intent = new Intent();
                intent.putExtra("id", id);
                intent.putExtra("isWaitingApproval", false);
                intent.setClass(context.getApplicationContext(), ActivityOrderHotelDetails.class);
                break;
            case 8:
                // The sign-order list must be fetched first, so GetMySignOrder starts ActivitySign
                // itself.
                isHasedIntend = false;
                //点到对象合同列表
                GetMySignOrder(context);
                break;
            case 9:
                intent = new Intent();
                intent.putExtra("pushMessageId", id);
                intent.setClass(context.getApplicationContext(), ActivityPushMessageDetail.class);
                break;
            case 10:
                intent = new Intent();
                intent.putExtra("OrderId", id);
                intent.setClass(context.getApplicationContext(), ActivityMore.class);
                break;
            case 12:
                intent = new Intent();
                intent.setClass(context.getApplicationContext(), ActivityReviewCenterMain.class);
                intent.putExtra("fromWhere", "ActivityReviewCenterMain_FragmentWaittingMeToReview");
                break;
            case 14:
                intent = new Intent();
                intent.setClass(context.getApplicationContext(), ActivityHouseRentSearchMain.class);
                break;
            case 15:
                // The order is fetched by id, and getOrderInfo starts ActivityOrderDetail itself.
                isHasedIntend = false;
                //获取短租订单详情后跳转
                getOrderInfo(context,id);
                break;
            case 16:
                intent = new Intent();
                intent.setClass(context.getApplicationContext(), ActivityOrderDistribution.class);
                break;
            case 17:
                intent = new Intent();
                intent.putExtra("PayIntegralDetailID", id);
                intent.setClass(context.getApplicationContext(), ActivityPayIntegralDetail.class);
                break;
            case 18:
                intent = new Intent(context.getApplicationContext(), ActivityWinningLottery.class);
                intent.putExtra("id",id);
                intent.putExtra("fromPush",true);
                break;
            case 19 :
                intent = new Intent(context.getApplicationContext(), ActivityMyOverTimeAttendance.class);
                intent.putExtra("id",id);
                break;
            case 20:
                intent = new Intent(context.getApplicationContext(), ActivityLotteryAty.class);
                intent.putExtra("fromPush",true);
                break;
            case 21:  //跳转到选定的礼品订单详情
                intent = new Intent(context.getApplicationContext(), ActivityOrderGiftDetails.class);
                intent.putExtra("id",id);
                break;
            default:
                isHasedIntend = false;
                break;

        }
        // Every intent started here gets FLAG_ACTIVITY_NEW_TASK for the same reason as above.
        if (isHasedIntend) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    //去到对象合同列表
    public void GetMySignOrder(final Context context) {

        (OkHttpUtils.get().url(
                APIConstant.GetMySignOrder).build())
                .execute(new StringCallback() {

                    // The request fetches sign orders from APIConstant.GetMySignOrder. A network
                    // error shows http_failure. A non-empty list opens ActivitySign with the whole
                    // list, and an empty list shows the hase_singed toast.
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToastResId(context, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("--response", "GetMySignOrder-->" + response);
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // The TypeToken keeps the ArrayList<SignOrder> element type, which
                                // Gson needs to build a generic list.
                                ArrayList<SignOrder> list_SignOrder = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<SignOrder>>() {
                                }.getType());
                                if (list_SignOrder.size() > 0) {
                                    Intent intent = new Intent(context, ActivitySign.class);
                                    intent.putExtra("list_SignOrder", list_SignOrder);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);

                                } else {
                                    ToastUtil.showToast_Short(context.getString(R.string.hase_singed),context);
                                }
                            }

                            // A server-reported failure shows nothing here, unlike the other
                            // requests in this class.
                            @Override
                            public void onFailure(int error, String msg) {

                            }
                        });
                    }
                });

    }

    //更新推送设备信息到服务器
    public void UpdatePushSet(final Context context,String userId, String channelId) {
        // Registers the push userId and channelId with the server, with DeviceType 0. Success is
        // silent. A network error shows push_bind_failure; a server-reported failure shows the
        // same text with the server message on a new line.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", userId);
            jsonObject.put("ChannelId", channelId);
            jsonObject.put("DeviceType", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = APIConstant.RENSAREL_HOST + "api/App/Push/UpdatePushSet";

        (OkHttpUtils.postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build())
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToastResId(context, R.string.push_bind_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d("---UpdatePushSet", response);
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {

                            @Override
                            public void onSuccess(String msg, int total) {

                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(context,  context.getString(R.string.push_bind_failure) + "\n" + msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });

    }

    //获取订单详情
    public void getOrderInfo(final Context context, String id) {

        (OkHttpUtils.get().url(
                APIConstant.getOrderInfo + "/" + id).build())
                .execute(new StringCallback() {

                    // The request appends id as a path segment to APIConstant.getOrderInfo. A
                    // network error shows http_failure, and a server-reported failure shows its
                    // message.
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToastResId(context, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                HouseOrderInfo houseOrderInfo = GsonHelper.getGson().fromJson(items, new TypeToken<HouseOrderInfo>() {
                                }.getType());
                                // Only a non-empty items string starts ActivityOrderDetail with
                                // the parsed HouseOrderInfo.
                                if (StringHelper.isNotEmpty(items)) {
                                    Intent intent = new Intent(context, ActivityOrderDetail.class);
                                    intent.putExtra("houseOrderInfo", houseOrderInfo);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);

                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(context, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }
}
