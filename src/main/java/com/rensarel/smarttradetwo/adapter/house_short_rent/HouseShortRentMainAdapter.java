/*
 * Binds a list of short-rent house records to recycled list rows and handles two kinds of tap on
 * each row. getView fills a row from one HouseInfo, building the room-type text through
 * getRoomType and the label strip through setLabel, and wires both the row and its star icon
 * through setOnClickListener. A row tap opens the detail screen with the house id; a star tap
 * posts a JSON request that adds or removes the house from the user's collection, then marks the
 * record and redraws the list when the server reports success. The context must be a BaseActivity,
 * because the request code casts it to show and dismiss a loading dialog.
 */
package com.rensarel.smarttradetwo.adapter.house_short_rent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseShortRentDetails;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseBaseInfo;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseBaseTypeInfo;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseInfo;
import com.rensarel.smarttradetwo.myenum.CollectionType;
import com.rensarel.smarttradetwo.myenum.HouseBaseType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：短租公寓主页适配器
 */
public class HouseShortRentMainAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, loading images, reading string resources, starting activities and,
     * once cast to BaseActivity, for the loading dialog.
     */
    Context context;
    /**
     * Never null, since every assignment goes through getBeans; the list passed in is kept by
     * reference, not copied.
     */
    List<HouseInfo> mList;

    //点击类型：条目点击、收藏点击
    private final int TYPE_ITEMS = 0;
    /**
     * These two constants are the only cases the click switch acts on; any other value falls to
     * the default toast.
     */
    private final int TYPE_ATTENTION = 1;

    public HouseShortRentMainAdapter(Context context, List<HouseInfo> list) {
        this.mList = getBeans(list);
        this.context = context;
    }

    /**
     * Turns a null list into an empty one so getCount and getView never have to check for null.
     */
    List<HouseInfo> getBeans(List<HouseInfo> list) {
        if (list == null) list = new ArrayList<>();
        return list;
    }

    /**
     * Replaces the whole data set, so the next redraw shows only the new records.
     */
    public void setListAndRefresh(List<HouseInfo> list) {
        this.mList = getBeans(list);
        notifyDataSetChanged();
    }

    /**
     * addAll writes into the list held in mList, which is the same object the caller passed
     * earlier, so that caller's list grows too; a null argument adds nothing.
     */
    public void AddListAndRefresh(List<HouseInfo> list) {
        this.mList.addAll(getBeans(list));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public HouseInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list is replaced or
        // appended to.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available: inflate one, look up its views
        // once and keep them in a ViewHolder stored as the tag; a recycled row reuses that holder
        // instead.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_house_short_rent, null, false);
            viewHolder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
            viewHolder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            viewHolder.img_attention = (ImageView) convertView.findViewById(R.id.img_attention);
            viewHolder.layout_label = (LinearLayout) convertView.findViewById(R.id.layout_label);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            viewHolder.tv_roomType = (TextView) convertView.findViewById(R.id.tv_roomType);
            viewHolder.tv_commentNum = (TextView) convertView.findViewById(R.id.tv_commentNum);
            viewHolder.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Listeners are set again on every bind, so a recycled row always acts on the record now
        // shown rather than the one it held before.
        final HouseInfo houseInfo = mList.get(position);
        setOnClickListener(viewHolder.layout_item, TYPE_ITEMS, houseInfo, position);

        // The image URL is RENSAREL_HOST followed by the head image path. The placeholder is shown
        // while loading and in recycled rows until the new image arrives.
        Glide.with(context).load(APIConstant.RENSAREL_HOST + houseInfo.getHeadImg()).asBitmap().placeholder(R.mipmap.img_default_bg).into(viewHolder.img_pic);

        setOnClickListener(viewHolder.img_attention, TYPE_ATTENTION, houseInfo, position);
        // A filled star appears only when ExInfo exists and isMyCollected is true; a missing
        // ExInfo shows the empty star.
        viewHolder.img_attention.setImageResource(houseInfo.getExInfo() != null && houseInfo.getExInfo().isMyCollected() ? R.mipmap.img_star_red_checked_house : R.mipmap.img_star_red_house);

        // Name and address fall back to the no_available_data string when their object is missing
        // or the text is empty; the price adds the rmb_icon prefix even when it falls back.
        viewHolder.tv_name.setText(houseInfo.getCaption() != null && !TextUtils.isEmpty(houseInfo.getCaption().getCaption()) ? houseInfo.getCaption().getCaption() : context.getString(R.string.no_available_data));
        viewHolder.tv_money.setText(context.getString(R.string.rmb_icon) + (houseInfo.getPrice() != null ? houseInfo.getPrice().getPriceNight() : context.getString(R.string.no_available_data)));
        viewHolder.tv_addr.setText(houseInfo.getLocationInfo() != null && !TextUtils.isEmpty(houseInfo.getLocationInfo().getAddress()) ? houseInfo.getLocationInfo().getAddress() : context.getString(R.string.no_available_data));
        viewHolder.tv_roomType.setText(getRoomType(houseInfo.getBaseInfo()));

        // Without ExInfo both values stay zero, so the level reads "0.0" before the rate_score
        // text, because a double is concatenated; with an average of 4.5 it reads "4.5".
        int commentNum = 0;
        double level = 0;
        if (houseInfo.getExInfo() != null) {
            commentNum = houseInfo.getExInfo().getEvaluateCount();
            level = houseInfo.getExInfo().getAveScore();
        }
        viewHolder.tv_level.setText(level + context.getString(R.string.rate_score));
        viewHolder.tv_commentNum.setText("" + commentNum);

        //设置标签
        setLabel(viewHolder.layout_label, houseInfo);
        return convertView;
    }

    /**
     * Labels are built fresh on each bind; removeAllViews is needed because rows are recycled and
     * would otherwise pile up labels from earlier binds.
     */
    private void setLabel(LinearLayout layout_label, HouseInfo houseInfo) {
        layout_label.setVisibility(View.VISIBLE);
        layout_label.removeAllViews();

        //智能总台 标签
        View view = LayoutInflater.from(context).inflate(R.layout.includle_text_view, null);
        TextView tv_label = (TextView) view.findViewById(R.id.tv);
        tv_label.setBackgroundResource(R.drawable.bg_corners_5_solid_green);
        tv_label.setText("智能总台");
        layout_label.addView(view);

        //智能家居 标签
        View view1 = LayoutInflater.from(context).inflate(R.layout.includle_text_view, null);
        TextView tv_label1 = (TextView) view1.findViewById(R.id.tv);
        tv_label1.setBackgroundResource(R.drawable.bg_corners_5_solid_red);
        tv_label1.setText("智能家居");
        layout_label.addView(view1);

    }

    /**
     * Walks the house-type entries in list order and appends the count plus a unit for bedroom and
     * sitting-room entries only, ignoring other types. For entries Bedroom 2 and SittingRoom 1 the
     * result is "2室1厅". A null or empty list, or one with no matching type, returns the no_type
     * string.
     */
    private String getRoomType(HouseBaseInfo baseInfo) {
        StringBuilder roomType = new StringBuilder();
        if (baseInfo != null && baseInfo.getHouseType() != null && !baseInfo.getHouseType().isEmpty()) {
            for (HouseBaseTypeInfo houseBaseTypeInfo : baseInfo.getHouseType()) {
                if (houseBaseTypeInfo.getType() == HouseBaseType.Bedroom.getKey()) {
                    roomType.append(houseBaseTypeInfo.getNum() + "");
                    roomType.append("室");
                } else if (houseBaseTypeInfo.getType() == HouseBaseType.SittingRoom.getKey()) {
                    roomType.append(houseBaseTypeInfo.getNum() + "");
                    roomType.append("厅");
                }
            }
            // Returning early here keeps the no_type fallback from being appended after real room
            // text.
            if (roomType.length() > 0) return roomType.toString();
        }
        roomType.append(context.getString(R.string.no_type));
        return roomType.toString();
    }

    /**
     * 设置监听器
     */
    private void setOnClickListener(View view, final int type, final HouseInfo houseInfo, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case TYPE_ITEMS: {
                        GetHouseInfo(houseInfo.getId());
                        break;
                    }
                    case TYPE_ATTENTION: {
                        // The current collected flag picks the request: a collected house is
                        // removed, anything else, including a record without ExInfo, is added.
                        if (houseInfo.getExInfo() != null && houseInfo.getExInfo().isMyCollected()) {
                            DeleteUserCollection(houseInfo, position);
                        } else {
                            CreateUserCollection(houseInfo, position);
                        }

                        // 发送收藏变更广播
                        Intent mIntent = new Intent("collectBoradcastReceiver");
                        context.sendBroadcast(mIntent);
                        break;
                    }
                    default:
                        ToastUtil.showToast_Short("类型不存在", context);
                        break;
                }
            }
        });
    }

    /**
     * 打开房间详情页
     */
    private void GetHouseInfo(String roomInfoId) {
        if (!TextUtils.isEmpty(roomInfoId)) {
            context.startActivity(new Intent(context, ActivityHouseShortRentDetails.class).putExtra("id", roomInfoId));
        } else {
            ToastUtil.showToast_Short("暂无酒店详情", context);
        }
    }


    /**
     * 删除用戶收藏
     */
    private void DeleteUserCollection(final HouseInfo houseInfo, final int position) {
        JSONObject jsonObject = new JSONObject();

        Logger.e("Demo", "userId" + BaseApplication.getInstance().getUser_2().getUserId());
        // If building the JSON fails, the error is printed and the body is still sent with
        // whatever fields were set.
        try {
            jsonObject.put("CollectionType", CollectionType.HouseShortRent.getKey());
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(houseInfo.getId());
            jsonObject.put("Ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((BaseActivity) context).ShowLoading(context.getString(R.string.please_waitting));
        OkHttpUtils.postString()
                .url(APIConstant.DeleteUserCollection)
                .mediaType(MediaType.parse(context.getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Once the activity is finishing, the callback returns without touching
                        // the dialog or showing a toast.
                        if (((BaseActivity) context).isFinishing()) return;
                        ((BaseActivity) context).dismissDialog();
                        ToastUtil.showToast_Short(context.getString(R.string.http_failure), context);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (((BaseActivity) context).isFinishing()) return;
                        Logger.e(HouseShortRentRcAdapter.class.getSimpleName(), "DeleteUserCollection--->" + response);
                        ((BaseActivity) context).dismissDialog();
                        // ResponseUtil decides from the response text whether onSuccess or
                        // onFailure runs; a failure shows the server's message and leaves the star
                        // as it was.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                houseInfo.getExInfo().setMyCollected(false);
                                mList.get(position).getExInfo().setMyCollected(false);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast_Short(msg, context);
                            }
                        });
                    }
                });
    }

    /**
     * 添加用戶收藏
     */
    private void CreateUserCollection(final HouseInfo houseInfo, final int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CollectionType", CollectionType.HouseShortRent.getKey());
            jsonObject.put("ObjectId", houseInfo.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((BaseActivity) context).ShowLoading(context.getString(R.string.please_waitting));
        OkHttpUtils.postString()
                .url(APIConstant.CreateUserCollection)
                .mediaType(MediaType.parse(context.getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (((BaseActivity) context).isFinishing()) return;
                        ((BaseActivity) context).dismissDialog();
                        ToastUtil.showToast_Short(context.getString(R.string.http_failure), context);
                        ((BaseActivity) context).dismissDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (((BaseActivity) context).isFinishing()) return;
                        Logger.e(HouseShortRentRcAdapter.class.getSimpleName(), "CreateUserCollection--->" + response);
                        ((BaseActivity) context).dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                if (houseInfo.getExInfo() != null) {
                                    houseInfo.getExInfo().setMyCollected(true);
                                    mList.get(position).getExInfo().setMyCollected(true);
                                }
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast_Short(msg, context);
                            }
                        });
                    }
                });
    }


    /**
     * Holds the looked-up views of one row so a recycled row skips findViewById on rebinding.
     */
    class ViewHolder {
        private LinearLayout layout_item, layout_label;
        private ImageView img_pic, img_attention;
        private TextView tv_name, tv_addr, tv_money, tv_level, tv_commentNum, tv_roomType;
    }
}
