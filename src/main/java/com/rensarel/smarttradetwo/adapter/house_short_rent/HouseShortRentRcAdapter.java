/*
 * Shows short-rent house listings in a RecyclerView and handles taps on each row. onBindViewHolder
 * fills a row from the HouseInfo at that position in the public mList, using a "no data" string
 * for missing fields, and attaches click listeners through setOnClickListener. A row tap opens the
 * details screen. A star tap adds or removes a favourite by posting JSON through OkHttpUtils,
 * while a loading dialog shows on the hosting BaseActivity. On success it flips the HouseInfo's
 * collected flag and calls notifyItemChanged, so that row rebinds with the new star icon. The
 * context must be a BaseActivity, because the network paths cast it to one.
 */
package com.rensarel.smarttradetwo.adapter.house_short_rent;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseShortRentRcAdapter extends RecyclerView.Adapter<HouseShortRentRcAdapter.MyViewHolder> {

    /**
     * 点击条目
     */
    private final int TYPE_ITEMS = 0;
    /**
     * 点击收藏
     */
    private final int TYPE_ATTENTION = 1;

    /**
     * Used for resources and also cast to BaseActivity for the loading dialog and the isFinishing
     * checks.
     */
    private Context mContext;
    /**
     * Assigned from outside the adapter; while it is null, getItemCount reports zero rows, so
     * nothing is bound.
     */
    public List<HouseInfo> mList;
    /**
     * Created once from the context and reused to inflate both rows and label views.
     */
    private LayoutInflater mInflater;

    public HouseShortRentRcAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params but leaves
        // attaching the row to RecyclerView.
        return new MyViewHolder(mInflater.inflate(R.layout.item_house_short_rent, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Declared final so the click listeners created below can capture this item along with the
        // bound position.
        final HouseInfo houseInfo = mList.get(position);

        // Holders are recycled, so the listener is set again on every bind to point at the current
        // row's HouseInfo.
        setOnClickListener(holder.layout_item, TYPE_ITEMS, houseInfo, position);

        // 图片
        Glide.with(mContext).load(APIConstant.RENSAREL_HOST + houseInfo.getHeadImg()).asBitmap()
                .placeholder(R.mipmap.img_default_bg).into(holder.img_pic);

        // 收藏
        setOnClickListener(holder.img_attention, TYPE_ATTENTION, houseInfo, position);
        // 收藏状态
        holder.img_attention.setImageResource(houseInfo.getExInfo() != null && houseInfo.getExInfo().isMyCollected() ? R.mipmap.img_star_red_checked_house : R.mipmap.img_star_red_house);

        // Name
        holder.tv_name.setText(houseInfo.getCaption() != null && !TextUtils.isEmpty(houseInfo.getCaption().getCaption())
                ? houseInfo.getCaption().getCaption() : mContext.getString(R.string.no_available_data));
        // Money
        holder.tv_money.setText(mContext.getString(R.string.rmb_icon)
                + (houseInfo.getPrice() != null
                ? houseInfo.getPrice().getPriceNight() : mContext.getString(R.string.no_available_data)));
        //Addr
        holder.tv_addr.setText(houseInfo.getLocationInfo() != null && !TextUtils.isEmpty(houseInfo.getLocationInfo().getAddress())
                ? houseInfo.getLocationInfo().getAddress() : mContext.getString(R.string.no_available_data));
        // 房型
        holder.tv_roomType.setText(getRoomType(houseInfo.getBaseInfo()));
        // Level
        int commentNum = 0;
        // When ExInfo is missing, both values stay 0, so the row shows "0.0" plus the score suffix
        // and a count of "0"; because level is a double, a score prints like "4.5".
        double level = 0;
        if (houseInfo.getExInfo() != null) {
            commentNum = houseInfo.getExInfo().getEvaluateCount();
            level = houseInfo.getExInfo().getAveScore();
        }
        holder.tv_level.setText(level + mContext.getString(R.string.rate_score));
        // The int is turned into a String first; setText(int) would treat the number as a string
        // resource id.
        holder.tv_commentNum.setText(commentNum + "");

        // 标签(智能家居)
        setLabel(holder.layout_label, houseInfo);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up each child view once per inflated row, so later binds reuse these references
     * instead of searching again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout_item;
        private ImageView img_pic, img_attention;
        private LinearLayout layout_label;
        private TextView tv_name, tv_money, tv_level, tv_roomType, tv_commentNum, tv_addr;

        public MyViewHolder(View convertView) {
            super(convertView);
            layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
            img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            img_attention = (ImageView) convertView.findViewById(R.id.img_attention);
            layout_label = (LinearLayout) convertView.findViewById(R.id.layout_label);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            tv_roomType = (TextView) convertView.findViewById(R.id.tv_roomType);
            tv_commentNum = (TextView) convertView.findViewById(R.id.tv_commentNum);
            tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
        }
    }

    /**
     * Builds the room-type text from the house type entries, in list order. For example, Bedroom
     * with num 2 followed by SittingRoom with num 1 gives "2室1厅". If baseInfo or its list is null
     * or empty, it returns the no_type string.
     */
    private String getRoomType(HouseBaseInfo baseInfo) {

        StringBuilder roomType = new StringBuilder();
        if (baseInfo != null && baseInfo.getHouseType() != null && !baseInfo.getHouseType().isEmpty()) {
            for (HouseBaseTypeInfo typeInfo : baseInfo.getHouseType()) {

                // Types are matched against the enum keys; entries with any other key add nothing.
                if (typeInfo.getType() == HouseBaseType.Bedroom.getKey()) {
                    roomType.append(typeInfo.getNum() + "");
                    roomType.append("室");
                } else if (typeInfo.getType() == HouseBaseType.SittingRoom.getKey()) {
                    roomType.append(typeInfo.getNum() + "");
                    roomType.append("厅");
                }

            }
            // If the list held only other types, the builder is still empty here, so control falls
            // through to the no_type fallback.
            if (roomType.length() > 0) {
                return roomType.toString();
            }
        }
        roomType.append(mContext.getString(R.string.no_type));
        return roomType.toString();
    }

    /**
     * Makes the label container visible and fills it with the same two fixed labels, green then
     * red, for every row; it does not read any HouseInfo field.
     */
    private void setLabel(LinearLayout layout_label, HouseInfo houseInfo) {

        layout_label.setVisibility(View.VISIBLE);

        // 防止复用时重复添加标签
        layout_label.removeAllViews();
        // Each label needs its own freshly inflated view, because a view can have only one parent.
        View view = mInflater.inflate(R.layout.includle_text_view, null);
        TextView tv_label = (TextView) view.findViewById(R.id.tv);
        tv_label.setBackgroundResource(R.drawable.bg_corners_5_solid_green);
        tv_label.setText("智能总台");
        layout_label.addView(view);

        // The variables are reused, but a new view is inflated so the second label is a separate
        // child.
        view = mInflater.inflate(R.layout.includle_text_view, null);
        tv_label = (TextView) view.findViewById(R.id.tv);
        tv_label.setBackgroundResource(R.drawable.bg_corners_5_solid_red);
        tv_label.setText("智能家居");
        layout_label.addView(view);
    }

    /**
     * Captures type, houseInfo and position in a new listener, replacing any listener the recycled
     * view already had.
     */
    private void setOnClickListener(View view, final int type, final HouseInfo houseInfo, final int position) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (type) {
                    //获取 详情
                    case TYPE_ITEMS:
                        // Opens the details screen for this house id, or shows a toast if the id
                        // is empty.
                        GetHouseInfo(houseInfo.getId());
                        break;
                    // The branch follows the flag as it is at tap time. A null ExInfo counts as
                    // not collected, so the tap goes to CreateUserCollection.
                    case TYPE_ATTENTION:
                        // 收藏房源
                        if (houseInfo.getExInfo() != null && houseInfo.getExInfo().isMyCollected()) {
                            // 取消收藏房源
                            DeleteUserCollection(houseInfo, position);
                        } else {
                            // 收藏房源
                            CreateUserCollection(houseInfo, position);
                        }
                        // 发送广播
                        Intent mIntent = new Intent("collectBoradcastReceiver");
                        // The broadcast is sent as soon as the request is issued, before the
                        // server replies, so receivers get it whatever the outcome.
                        mContext.sendBroadcast(mIntent);
                        break;
                    default:
                        // Reached only if a type other than the two constants is passed in.
                        ToastUtil.showToast_Short("类型不存在", mContext);
                }
            }
        });
    }

    /**
     * 取消收藏房源
     *
     * @param position
     */
    private void DeleteUserCollection(final HouseInfo houseInfo, final int position) {
        // The delete request sends the house id inside an "Ids" JSON array holding one element,
        // while the create request sends a single "ObjectId".
        JSONObject jsonObject = new JSONObject();
        Logger.e("Demo", "userId" + BaseApplication.getInstance().getUser_2().getUserId());
        try {
            jsonObject.put("CollectionType", CollectionType.HouseShortRent.getKey());
            jsonObject.put("Ids", new JSONArray().put(houseInfo.getId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((BaseActivity) mContext).ShowLoading(mContext.getString(R.string.please_waitting));
        // Posts the JSON string as the body, using the media type taken from resources.
        OkHttpUtils.postString().url(APIConstant.DeleteUserCollection)
                .mediaType(MediaType.parse(mContext.getString(R.string.media_type)))
                .content(jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Skips the dialog and toast when the hosting activity is already closing.
                        if (!((BaseActivity) mContext).isFinishing()) {
                            ((BaseActivity) mContext).dismissDialog();
                            ToastUtil.showToast_Short(mContext.getString(R.string.http_failure), mContext);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!((BaseActivity) mContext).isFinishing()) {
                            Logger.e(HouseShortRentRcAdapter.class.getSimpleName(), "DeleteUserCollection--->" + response);
                            ((BaseActivity) mContext).dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // This path is taken only when getExInfo() was non-null and
                                    // collected at tap time, which is why there is no null check
                                    // here.
                                    houseInfo.getExInfo().setMyCollected(false);
                                    // Rebinds only this row, so the star redraws from the updated
                                    // flag.
                                    notifyItemChanged(position);
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    // Shows the failure message returned by the server through
                                    // ResponseUtil.
                                    ToastUtil.showToast_Short(msg, mContext);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 添加收藏房源
     *
     * @param houseInfo
     */
    private void CreateUserCollection(final HouseInfo houseInfo, final int position) {
        // The create body carries the collection type and the single house id as "ObjectId".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CollectionType", CollectionType.HouseShortRent.getKey());
            jsonObject.put("ObjectId", houseInfo.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((BaseActivity) mContext).ShowLoading(mContext.getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.CreateUserCollection)
                .mediaType(MediaType.parse(mContext.getString(R.string.media_type)))
                .content(jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Same closing-activity guard as the delete request: the dialog and error
                        // toast are skipped if the activity is finishing.
                        if (!((BaseActivity) mContext).isFinishing()) {
                            ((BaseActivity) mContext).dismissDialog();
                            ToastUtil.showToast_Short(mContext.getString(R.string.http_failure), mContext);
                            ((BaseActivity) mContext).dismissDialog();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!((BaseActivity) mContext).isFinishing()) {
                            Logger.e(HouseShortRentRcAdapter.class.getSimpleName(), "CreateUserCollection--->" + response);
                            ((BaseActivity) mContext).dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // The create path is also taken when ExInfo is null; in that
                                    // case the flag cannot be stored, and the rebound row still
                                    // shows the unchecked star.
                                    if (houseInfo.getExInfo() != null) {
                                        houseInfo.getExInfo().setMyCollected(true);
                                    }
                                    notifyItemChanged(position);
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToast_Short(msg, mContext);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 点击进入房源详情
     *
     * @param id
     */
    private void GetHouseInfo(String id) {
        // A null or empty id shows a toast instead of starting the activity.
        if (!TextUtils.isEmpty(id)) {
            // The details screen receives the house id under the "id" extra.
            mContext.startActivity(new Intent(mContext, ActivityHouseShortRentDetails.class)
                    .putExtra("id", id));
        } else {
            ToastUtil.showToast_Short("暂无酒店详情", mContext);
        }
    }
}
