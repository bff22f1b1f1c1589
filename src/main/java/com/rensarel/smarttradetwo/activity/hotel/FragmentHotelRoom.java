/*
 * Shows the rooms of one hotel as an expandable list, with one group per room and its rate plans
 * as children, and opens a booking dialog when a rate plan is tapped. onCreateView reads the
 * dates, the hotel id and a raw JSON response from the arguments, builds the list in findView,
 * then fills it through addList; refreshInfo repeats that parse later. A child click stores the
 * chosen room and rate plan in fields that both booking paths read afterwards. The dialog's button
 * starts ActivityBookHotel with PayAccount 0. Picking an entry from the dialog's EPBase list,
 * fetched once by getMyOrgList and then cached, starts it with PayAccount 1.
 */
package com.rensarel.smarttradetwo.activity.hotel;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityLogin;
import com.rensarel.smarttradetwo.adapter.hotel.DetailExpandableListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.hotel.GuaranteeRule;
import com.rensarel.smarttradetwo.bean.hotel.HotelInfoDetailBooking;
import com.rensarel.smarttradetwo.bean.hotel.HotelInfoDetails;
import com.rensarel.smarttradetwo.bean.hotel.RatePlan;
import com.rensarel.smarttradetwo.bean.hotel.UhotelRoom;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the dialog's personalBookBtn, which the child click handler
 * wires to this fragment.
 */
public class FragmentHotelRoom extends Fragment implements View.OnClickListener {
    /**
     * Raw hotel JSON from the arguments; addList parses only its items.hotels[0] entry.
     */
    private String responseString;
    private String CheckInDate;
    private String CheckOutDate;
    private String hotelId;
    private ExpandableListView detailEPLV;
    /**
     * Booking data of the first hotel. It supplies the room list and the guarantee rules for
     * getGuaranteeType, and it is passed whole to the booking screen.
     */
    private HotelInfoDetailBooking hoteldetailBean_list = null;
    private HotelInfoDetails staticInfo;
    /**
     * This is the same list instance the adapter receives in findView, so addList refills it in
     * place rather than replacing it.
     */
    private List<UhotelRoom> mRoomList = new ArrayList<>();
    private DetailExpandableListAdapter detailExpandableListAdapter;
    private Handler mHandler = new Handler();
    Dialog dialog;
    ListView mListView;
    /**
     * Room and rate plan of the last tapped child. Both booking launches read them, so a child
     * click must set them first.
     */
    UhotelRoom roomBean;
    RatePlan rpb;
    /**
     * EPBase list loaded by getMyOrgList. While it is null, each child click triggers a fetch;
     * once set, the cached list is reused, even when it is empty.
     */
    ArrayList<EPBase> list_ep;
    /**
     * Row height written by MyAdapter.getView each time it measures a row.
     */
    int height;
    RelativeLayout rl_viewforheight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_room,container,false);
        Bundle bundle = getArguments();
        // Dates and hotel id arrive as serializable String extras and the response as a plain
        // string. findView must run before addList, because addList uses the adapter and list view
        // that findView creates.
        CheckInDate = (String) bundle.getSerializable("CheckInDate");
        CheckOutDate = (String) bundle.getSerializable("CheckOutDate");
        hotelId = (String) bundle.getSerializable("hotelId");
        responseString = bundle.getString("arguments");

        Log.i("fragmentRoom", "responseString---" + responseString);
        findView(view);
        addList(responseString);
        return view;
    }

    private void findView(View view){
        detailEPLV = (ExpandableListView) view.findViewById(R.id.detalEPLV);
        detailExpandableListAdapter = new DetailExpandableListAdapter(getActivity(), mRoomList);
        detailEPLV.setAdapter(detailExpandableListAdapter);
        detailEPLV.setGroupIndicator(null);
        detailEPLV.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning false lets the list perform its default expand and collapse when a
                // group is tapped.
                return false;
            }
        });

        detailEPLV.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                //这里和下单填写页面者里意义不同 这里表示是否登录
                User userLoginInfoBean = BaseApplication.getInstance().getUser_2();
                //判断是否登录
                if (userLoginInfoBean == null) {
                    // A user who is not logged in goes to login with a fromwhere extra, and no
                    // dialog opens.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ActivityLogin.class);
                    intent.putExtra("fromwhere", "ActivityHotelListDetail");
                    startActivity(intent);
                } else {
                    // Stored in fields because the dialog's button and list handlers run later and
                    // read these values.
                    roomBean = mRoomList.get(groupPosition);
                    rpb = (RatePlan) detailExpandableListAdapter.getChild(groupPosition, childPosition);
                    final View pop_paytype = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_orderhotel, null);
                    ImageView roomIv = (ImageView) pop_paytype.findViewById(R.id.roomIv);
                    TextView roomNameTv = (TextView) pop_paytype.findViewById(R.id.roomNameTv);
                    TextView bedTv = (TextView) pop_paytype.findViewById(R.id.bedTv);
                    TextView roomSizeTv = (TextView) pop_paytype.findViewById(R.id.roomSizeTv);
                    TextView tv_detail = (TextView) pop_paytype.findViewById(R.id.tv_detail);
                    TextView personalBookBtn = (TextView) pop_paytype.findViewById(R.id.personalBookBtn);
                    TextView tv_hotel_price = (TextView) pop_paytype.findViewById(R.id.tv_hotel_price);
                    mListView = (ListView) pop_paytype.findViewById(R.id.mListView);
                    rl_viewforheight = (RelativeLayout) pop_paytype.findViewById(R.id.rl_viewforheight);
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Position i indexes list_ep directly, matching the rows MyAdapter
                            // builds from the same list.
                            Intent intent = new Intent(getActivity(), ActivityBookHotel.class);
                            intent.putExtra("PayAccount", 1);
                            intent.putExtra("orginfo", list_ep.get(i));
                            //酒店信息
                            intent.putExtra("hotelName", staticInfo.getHotelName());
                            intent.putExtra("hotelPhone", staticInfo.getPhone());
                            //酒店预订信息
                            intent.putExtra("hoteldetailBean_list", hoteldetailBean_list);
                            intent.putExtra("RoomBean", roomBean);
                            intent.putExtra("RatePlansBean", rpb);
                            intent.putExtra("CheckInDate", CheckInDate);
                            intent.putExtra("CheckOutDate", CheckOutDate);
                            intent.putExtra("hotelId", hotelId);
                            intent.putExtra("guaranteeRuleType", getGuaranteeType(rpb.getGuaranteeRuleIds()));
                            startActivity(intent);
                        }
                    });
                    Glide.with(getActivity()).load(roomBean.getImageUrl()).into(roomIv);
                    roomNameTv.setText(roomBean.getName());
                    // Shows the rate plan's average rate behind a yuan sign.
                    tv_hotel_price.setText("¥" + String.valueOf(rpb.getAverageRate()));
                    // A blank area shows 暂无; otherwise an area of 25 becomes 25㎡.
                    roomSizeTv.setText(StringHelper.isEmpty(roomBean.getArea()) ? "暂无" : roomBean.getArea() + "㎡");
                    bedTv.setText(roomBean.getBedType());
                    personalBookBtn.setOnClickListener(FragmentHotelRoom.this);
                    //互联网接入 0无宽带、1有线宽带、2无线宽带。
                    //宽带是否收费 0免费 1收费
                    switch (roomBean.getBroadnetAccess()) {
                        case "0":
                            tv_detail.setText(rpb.getRatePlanName() + "、" + (StringHelper.isEmpty(roomBean.getFloor()) ? "暂无" : roomBean.getFloor() + "层") + "、" + "无宽带");
                            break;
                        case "1":
                            switch (roomBean.getBroadnetFee()) {
                                case "0":
                                    tv_detail.setText(rpb.getRatePlanName() + "、" + (StringHelper.isEmpty(roomBean.getFloor()) ? "暂无" : roomBean.getFloor() + "层") + "、" + "免费有线");
                                    break;
                                case "1":
                                    tv_detail.setText(rpb.getRatePlanName() + "、" + (StringHelper.isEmpty(roomBean.getFloor()) ? "暂无" : roomBean.getFloor() + "层") + "、" + "付费有线");
                                    break;
                            }
                            break;
                        case "2":
                            switch (roomBean.getBroadnetFee()) {
                                case "0":
                                    tv_detail.setText(rpb.getRatePlanName() + "、" + (StringHelper.isEmpty(roomBean.getFloor()) ? "暂无" : roomBean.getFloor() + "层") + "、" + "免费wifi");
                                    break;
                                case "1":
                                    tv_detail.setText(rpb.getRatePlanName() + "、" + (StringHelper.isEmpty(roomBean.getFloor()) ? "暂无" : roomBean.getFloor() + "层") + "、" + "付费wifi");
                                    break;
                            }
                            break;
                    }
                    ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    dialog = new Dialog(getActivity(), R.style.genaralDialog);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setContentView(pop_paytype, params);
                    // setHeight needs dialog and rl_viewforheight, both assigned just above, so it
                    // must follow them.
                    setHeight();
                    // With a cached list the dialog shows at once. Otherwise getMyOrgList fetches
                    // the list and shows the dialog only when the request succeeds.
                    if (list_ep != null) {
                        mListView.setAdapter(new MyAdapter(list_ep));
                        dialog.show();
                    } else {
                        getMyOrgList();
                    }
                }
                return false;
            }
        });

        detailEPLV.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                // Collapses every other group, so only the group just expanded stays open.
                for (int j = 0; j < detailExpandableListAdapter.getGroupCount(); j++) {
                    if (i != j) {
                        detailEPLV.collapseGroup(j);
                    }
                }

            }
        });
    }

    /**
     * Sizes the booking dialog to the full display width and to a height equal to the header block
     * plus two text rows.
     */
    void setHeight() {
        // UNSPECIFIED specs measure each view at its own preferred size, independent of any
        // parent.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        rl_viewforheight.measure(w, h);
        int height1 = rl_viewforheight.getMeasuredHeight();
        // A fresh, empty TextView with 20px vertical padding and 18sp text gives the height
        // counted per row.
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0,20,0,20);
        textView.setTextSize(18);
        textView.measure(w,h);
        int height2 = textView.getMeasuredHeight();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams windowparams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        windowparams.width = width;
        // For example, a 300px header and 70px rows give 300 + 70*2 = 440px.
        windowparams.height = height1+height2*2;
        window.setAttributes(windowparams);
    }

    /**
     * Parses the first hotel in items.hotels: Detail becomes staticInfo and DetailBook becomes the
     * booking data. A null response does nothing, and a JSON error is printed before the room list
     * is touched.
     */
    public void addList(String responseString) {
        if (responseString != null) {
            try {
                JSONArray jsonArray = new JSONObject(responseString).getJSONObject("items").getJSONArray("hotels");
                Gson gson = GsonHelper.getGson();
                staticInfo = gson.fromJson(jsonArray.getJSONObject(0).getJSONObject("Detail").toString(), HotelInfoDetails.class);

                hoteldetailBean_list = gson.fromJson(jsonArray.getJSONObject(0).getJSONObject("DetailBook").toString(), HotelInfoDetailBooking.class);
                if (staticInfo != null) {
                    // Clear then addAll keeps the adapter's list instance, and
                    // notifyDataSetChanged redraws the list from it.
                    mRoomList.clear();
                    mRoomList.addAll(hoteldetailBean_list.getRooms());
                    detailExpandableListAdapter.notifyDataSetChanged();
                    // The first room opens by default; the expand listener then collapses any
                    // other group.
                    if(mRoomList.size()!=0){
                        detailEPLV.expandGroup(0);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void goToBookHotel(int PayAccount) {

    }

    /**
     * Returns the id of the first guarantee rule whose id, as text, equals the rate plan's rule id
     * string, or "2" when none matches. It needs addList to have loaded the booking data.
     */
    private String getGuaranteeType(String guaranteeRuleIds) {
        String guranteeRuleId;
        ArrayList<GuaranteeRule> ruleList = hoteldetailBean_list.getGuaranteeRules();
        for (GuaranteeRule rule : ruleList) {
            if (guaranteeRuleIds.equals(String.valueOf(rule.getGuranteeRuleId()))) {
                guranteeRuleId = rule.getGuranteeRuleId();
                return guranteeRuleId;
            }
        }
        return "2";
    }

    /**
     * These setters change only the dates sent to booking; the loaded room list stays as it is.
     */
    public void setCheckInDate(String checkInDate) {
        this.CheckInDate = checkInDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.CheckOutDate = checkOutDate;
    }

    /**
     * Resets the dates and reloads rooms from a new response; addList notifies the existing
     * adapter.
     */
    public void refreshInfo(String checkInDate, String checkoutDate, String responseString) {
        this.CheckInDate = checkInDate;
        this.CheckOutDate = checkoutDate;
        addList(responseString);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the platform Fragment's private child fragment manager field by reflection. A
        // missing field or refused access is rethrown as an unchecked exception.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");

            childFragmentManager.setAccessible(true);

            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {

            throw new RuntimeException(e);

        } catch (IllegalAccessException e) {

            throw new RuntimeException(e);

        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Same reflective clearing as in onDestroy, here run after the view is torn down.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Only the personalBookBtn id is handled; clicks on any other view are ignored.
        switch (view.getId()) {
            case R.id.personalBookBtn:
                intent = new Intent();
                // Unlike the child click redirect, this login redirect carries no fromwhere extra.
                if(BaseApplication.getInstance().getUser_2()==null){
                    intent = new Intent();
                    intent.setClass(getActivity(),ActivityLogin.class);
                    startActivity(intent);
                }else{
                    intent.setClass(getActivity(), ActivityBookHotel.class);
                    // Sends PayAccount 0 and no orginfo extra, whereas the list path sends 1 with
                    // the chosen EPBase.
                    intent.putExtra("PayAccount", 0);
                    //酒店信息
                    intent.putExtra("hotelName", staticInfo.getHotelName());
                    intent.putExtra("hotelPhone", staticInfo.getPhone());
                    //酒店预订信息
                    intent.putExtra("hoteldetailBean_list", hoteldetailBean_list);
                    intent.putExtra("RoomBean", roomBean);
                    intent.putExtra("RatePlansBean", rpb);
                    intent.putExtra("CheckInDate", CheckInDate);
                    intent.putExtra("CheckOutDate", CheckOutDate);
                    intent.putExtra("hotelId", hotelId);
                    intent.putExtra("guaranteeRuleType", getGuaranteeType(rpb.getGuaranteeRuleIds()));
                    startActivity(intent);
                }

                break;
        }
    }
    /**
     * Fetches the EPBase list from GetUserEPList with confirmState=true, fills the dialog's list
     * and shows the dialog. The host activity must be a BaseActivity, which supplies the loading
     * indicator.
     */
    public void getMyOrgList() {
        ((BaseActivity) getActivity()).ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils
                .get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true")
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                ((BaseActivity) getActivity()).dismissDialog();
                // After a network error the dialog is never shown.
                ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String resp) {
                ((BaseActivity) getActivity()).dismissDialog();
                // ResponseUtil decides success or failure. On failure only its message is shown as
                // a toast, and the dialog stays hidden.
                ResponseUtil.dealResponse(resp, new DealCallBacks() {
                    @Override
                    public void onSuccess(String resp, int total) {
                        Gson gson = GsonHelper.getGson();
                        list_ep = gson.fromJson(resp, new TypeToken<ArrayList<EPBase>>() {
                        }.getType());
                        // An empty or null result hides the list but still shows the dialog, so
                        // the personal button stays reachable.
                        if(list_ep!=null && list_ep.size()!=0){
                            MyAdapter myAdapter = new MyAdapter(list_ep);
                            mListView.setAdapter(myAdapter);

                        }else{
                            mListView.setVisibility(View.GONE);
                        }
                        // Sizes the window again just before showing it.
                        setHeight();
                        dialog.show();
                    }

                    @Override
                    public void onFailure(int key, String msg) {
                        ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);

                    }
                });
            }

        });
    }
    /**
     * Lists the org names in the dialog and, as a side effect, sets the dialog list's height from
     * the measured rows.
     */
    class MyAdapter extends BaseAdapter {
        ArrayList<EPBase> epBases;

        public MyAdapter(ArrayList<EPBase> epBases) {
            this.epBases = epBases;
        }

        @Override
        public int getCount() {
            return epBases.size();
        }

        @Override
        public Object getItem(int i) {
            return epBases.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the passed-in view is not reused.
            View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_singletextview, null);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_name.setText(epBases.get(i).getOrgName());
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            convertView.measure(w, h);
            // Stores the row height in the fragment's field, then caps the list at four rows plus
            // 50px. With 6 rows of 90px the height is 410px; with 3 rows it is 320px.
            height =convertView.getMeasuredHeight();
            if(epBases.size()>4) {
                ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
                layoutParams.height = height * 4+50;
                mListView.setLayoutParams(layoutParams);
            }else {

                ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
                layoutParams.height = epBases.size()*height+50;
                mListView.setLayoutParams(layoutParams);
            }
            return convertView;
        }
    }

}
