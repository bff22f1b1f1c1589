/*
 * Shows the cart lines passed in by intent, lets the user change each regular line's amount, and
 * keeps generated gift lines in step with those amounts. On start it requests gift good details
 * once per line with a gift offer; each reply is cached and triggers setHuodong, which drops all
 * gift lines and regenerates them. The adapter reads the same list that setHuodong rewrites and
 * that is returned with result code 0. Confirming either returns the list at once or, when the
 * first line has a cart id, posts amounts one line at a time.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopInfoList;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityGoodsDetail extends BaseActivity {

    @Bind(R.id.mListView)
    ListView mListView;
    /**
     * Adapter over list_ShopingCartInfos; setHuodong refreshes it after each rebuild of the gift
     * lines.
     */
    Myadapter myadapter;

    @Bind(R.id.ll_sure)
    LinearLayout llSure;
    /**
     * The single working list: filled from the starting intent, shown by the adapter, edited in
     * place by the +/- listeners and setHuodong, and sent back as the result. Regular lines come
     * first, and generated gift lines are appended after them.
     */
    ArrayList<ShopingCartInfo> list_ShopingCartInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activitygoodsdetail);
        // Binding must come before initViews, which uses mListView and llSure.
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Position of the line the amount-submission chain is working on. It advances only after a
     * line is accepted, so after a rejection or network error the next confirm tap resumes from
     * that same line.
     */
    int index = 0;

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("查看商品");
        backButton.setVisibility(View.GONE);

        // Restarts submission at the first line.
        index = 0;
        // The caller must pass a list under this key; its size and first line are read without a
        // null check.
        list_ShopingCartInfos = (ArrayList<ShopingCartInfo>) getIntent().getSerializableExtra("list_ShopingCartInfos");
        myadapter = new Myadapter();
        mListView.setAdapter(myadapter);

        llSure.setOnClickListener(this);


        // One gift-detail request goes out per line with a gift offer, even when several lines
        // share the same gift good; the reply handler drops duplicates. Gift lines appear only
        // once replies arrive.
        for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
            if (list_ShopingCartInfos.get(i).isHasgift()) {
                GetPointShopGoodInfo(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getGoodId());
            }
        }


    }


    /**
     * Cache of fetched gift good details, one per goodId. It stays null until the first successful
     * reply, and findGiftInfo treats null as not found.
     */
    ArrayList<PointShopInfo> pointShopInfos;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_sure:
                // Only the first line's cart id decides the path. Without one, the list is handed
                // back and no request is made. With one, the chain starts at index, which is 0
                // unless an earlier attempt stopped partway.
                if (list_ShopingCartInfos.get(0).getShopingCartId() == null || list_ShopingCartInfos.get(0).getShopingCartId().equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("list_ShopingCartInfos", list_ShopingCartInfos);
                    //没有购物车编号，直接返回上一步
                    setResult(0, intent);
                    finish();
                } else {
                    //如果是购物车里，改变订单后，提交到服务
                    ChangeShopingCartAmount(list_ShopingCartInfos.get(index), list_ShopingCartInfos.get(index).getAmount());
                }
                break;
        }
    }

    /**
     * Searches the cached gift details by goodId and returns the first match. It returns null when
     * the cache is absent or holds no match.
     */
    PointShopInfo findGiftInfo(String goodid) {
        PointShopInfo result = null;
        if (pointShopInfos == null) {
            return null;
        }
        for (PointShopInfo pointShopInfo : pointShopInfos
                ) {
            if (pointShopInfo.getGoodId().equals(goodid)) {
                result = pointShopInfo;
                break;
            }
        }
        return result;
    }

    /**
     * Rebuilds every gift line from the current amounts of the regular lines, then refreshes the
     * list. New gift lines are collected first and appended at the end, so regular lines keep
     * their positions.
     */
    private void setHuodong() {
        ArrayList<ShopingCartInfo> shopingCartInfos1 = new ArrayList<>();
        //先移除列表中已有的赠品
        for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
            if (list_ShopingCartInfos.get(i).getGoodInfo().isGift()) {
                list_ShopingCartInfos.remove(i);
                // Steps back because remove shifted the next line into slot i; without this, the
                // second of two adjacent gift lines would be skipped and left in place.
                i--;
            }
        }

        //按购买数量重新生成赠品
        for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
            // A line qualifies when it has a gift offer and its amount reaches the offer's
            // purchase threshold.
            if (list_ShopingCartInfos.get(i).isHasgift() && list_ShopingCartInfos.get(i).getAmount() >= list_ShopingCartInfos.get(i).getPointShopSalesInfo().getNeedBuy()) {
                ShopingCartInfo shopingCartInfo1 = new ShopingCartInfo();
                // Integer division counts whole purchase sets. Example: needBuy 3, gift amount 1,
                // bought 7 gives 7 / 3 = 2 sets, so the gift line has amount 2; bought 2 gives no
                // gift line.
                int needAmount = list_ShopingCartInfos.get(i).getAmount() / list_ShopingCartInfos.get(i).getPointShopSalesInfo().getNeedBuy();
                shopingCartInfo1.setAmount(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getAmount() * needAmount);
                PointShopInfo pointShopInfo = findGiftInfo(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getGoodId());
                // The gift is skipped until its details arrive. The reply handler then calls
                // setHuodong again, which adds it.
                if (pointShopInfo == null) {
                    //赠品信息尚未获取到
                    continue;
                }
                PointShopInfoList pointShopInfoList = new PointShopInfoList();
                pointShopInfoList.setGoodId(pointShopInfo.getGoodId());
                pointShopInfoList.setName(pointShopInfo.getName());
                // Marks the new line as a gift, so it is hidden from +/- editing, skipped when
                // submitting, and removed on the next rebuild.
                pointShopInfoList.setGift(true);
                pointShopInfoList.setImgUrl(pointShopInfo.getImgUrl());
                pointShopInfoList.setPrice(pointShopInfo.getPrice());
                pointShopInfoList.setIntegral(pointShopInfo.getIntegral());
                shopingCartInfo1.setGoodInfo(pointShopInfoList);
                // The model comes from the offer, so getView can show its name, price and points.
                shopingCartInfo1.setModelInfo(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getModel());
                shopingCartInfos1.add(shopingCartInfo1);
            }
        }

        if (shopingCartInfos1.size() == 0)
            ;
        else {
            list_ShopingCartInfos.addAll(shopingCartInfos1);
        }

        // Needed because the adapter reads the list directly.
        myadapter.notifyDataSetChanged();
    }


    /**
     * 修改订单的数量
     */
    private void ChangeShopingCartAmount(final ShopingCartInfo shopingCartInfo, int amount) {
        // Gift lines are never posted. Because gifts sit after the regular lines, once the chain
        // reaches one it walks the rest locally. Example with [A, B, gift]: A posts, B posts after
        // A succeeds, then the gift is last and the screen finishes.
        if (shopingCartInfo.getGoodInfo().isGift()) {
            //如果是赠品则不提交
            //是否是最后一个商品
            if (index == list_ShopingCartInfos.size() - 1) {
                dismissDialog();
                Intent intent = new Intent();
                intent.putExtra("list_ShopingCartInfos", list_ShopingCartInfos);
                // Result code 0 is used on both ways out of this screen.
                setResult(0, intent);
                finish();
            } else {
                //递归链接修改订单商品
                index++;
                ChangeShopingCartAmount(list_ShopingCartInfos.get(index), list_ShopingCartInfos.get(index).getAmount());
            }
        } else {
            // The request body is {ShopingCartId, Amount}; the amount is the line's stored amount,
            // not the text field.
            JSONObject object = new JSONObject();
            try {
                // Shown before each post and dismissed only at the end of the chain or on a
                // failure, so it stays up across consecutive requests.
                ShowLoading("正在修改订单数量...");
                object.put("ShopingCartId", shopingCartInfo.getShopingCartId());
                object.put("Amount", amount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The next line is requested only from this callback, so at most one request of the
            // chain is in flight.
            OkHttpUtils.postString()
                    .mediaType(MediaType.parse(getString(R.string.media_type)))
                    .url(APIConstant.ChangeShopingCartAmount)
                    .content(object.toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // A network failure stops the chain without moving index.
                            ToastUtil.showToast(R.string.http_add_failure);
                            dismissDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(response);
                                // Only error 0 advances the chain. Any other code shows the
                                // server's message and stops, with index left on this line.
                                if (jsonObject1.getInt("error") == 0) {
                                    //是否是最后一个订单
                                    if (index == list_ShopingCartInfos.size() - 1) {
                                        dismissDialog();
                                        Intent intent = new Intent();
                                        intent.putExtra("list_ShopingCartInfos", list_ShopingCartInfos);
                                        setResult(0, intent);


                                        finish();
                                    } else {
                                        //递归链接修改订单商品
                                        index++;
                                        ChangeShopingCartAmount(list_ShopingCartInfos.get(index), list_ShopingCartInfos.get(index).getAmount());
                                    }
                                } else {
                                    dismissDialog();
                                    ToastUtil.showToast(jsonObject1.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

    }

    /**
     * 获取赠品信息
     */
    private void GetPointShopGoodInfo(String id) {
        // Fetches one gift good, with its id appended to the path.
        OkHttpUtils
                .get()
                .url(APIConstant.RENSAREL_HOST + "api/App/PointShop/GetPointShopGoodInfo" + "/" + id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure the list is not rebuilt, so this gift stays out.
                        showExitDialog("网络连接失败,请检查网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        Result<PointShopInfo> result = ResponseUtil.parserObject(response, PointShopInfo.class);
                        // Only successful replies enter the cache, but setHuodong runs either way.
                        if (result.getError() == 0) {
                            if (pointShopInfos == null) {
                                pointShopInfos = new ArrayList<PointShopInfo>();
                            }
                            //判断商品是否已存在
                            boolean iscontain = false;
                            for (PointShopInfo pointShopInfo : pointShopInfos
                                    ) {
                                // Several offers can name the same gift good, so each goodId is
                                // cached only once.
                                if (pointShopInfo.getGoodId().equals(result.getItems().getGoodId())) {
                                    iscontain = true;
                                    break;
                                }
                            }
                            if (!iscontain) {
                                pointShopInfos.add(result.getItems());
                            }
                        }
                        // Each reply triggers a full rebuild, so gift lines appear as their
                        // details arrive.
                        setHuodong();
                    }
                });
    }


    /**
     * Presents list_ShopingCartInfos directly, one row per line, using positions as ids.
     */
    class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list_ShopingCartInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return list_ShopingCartInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled; the holder stored in the tag avoids binding the views again.
            if (convertView == null) {
                convertView = View.inflate(ActivityGoodsDetail.this, R.layout.itemshopingcarnew, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Selection is not used on this screen.
            viewHolder.cbSelect.setVisibility(View.GONE);
            Glide.with(ActivityGoodsDetail.this)
                    .load(list_ShopingCartInfos.get(position).getGoodInfo().getImgUrl())
                    .placeholder(R.mipmap.detail_default)
                    .into(viewHolder.imaImaurl);
            viewHolder.tvName.setText(list_ShopingCartInfos.get(position).getGoodInfo().getName());
            viewHolder.tvType.setText(list_ShopingCartInfos.get(position).getModelInfo().getName());
            // New listeners are set on each call, so a recycled row acts on the line now at this
            // position, not the one it showed before.
            viewHolder.tvCut.setOnClickListener(new plusorcut(viewHolder.etCount, list_ShopingCartInfos.get(position)));
            viewHolder.tvPlus.setOnClickListener(new plusorcut(viewHolder.etCount, list_ShopingCartInfos.get(position)));
            // The field is refreshed from the stored amount. Text typed by hand is read only when
            // a +/- button is tapped.
            viewHolder.etCount.setText(list_ShopingCartInfos.get(position).getAmount() + "");
            viewHolder.tvPrice.setText("￥" + list_ShopingCartInfos.get(position).getModelInfo().getPrice() + "或" + list_ShopingCartInfos.get(position).getModelInfo().getIntegral() + "积分");

            RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) viewHolder.tvPrice.getLayoutParams();
            // setMargins takes pixels, so the left margin of 25 is not scaled for density; the
            // other margins are kept.
            relativeLayout.setMargins(25, relativeLayout.topMargin, relativeLayout.rightMargin, relativeLayout.bottomMargin);
            viewHolder.tvPrice.setLayoutParams(relativeLayout);

            // Gift amounts are derived, so their +/- buttons are hidden. Both branches are needed
            // because rows are recycled.
            if (list_ShopingCartInfos.get(position).getGoodInfo().isGift()) {
                viewHolder.tvCut.setVisibility(View.GONE);
                viewHolder.tvPlus.setVisibility(View.GONE);
            } else {
                viewHolder.tvCut.setVisibility(View.VISIBLE);
                viewHolder.tvPlus.setVisibility(View.VISIBLE);
            }
            return convertView;
        }


        /**
         * 加减按钮的监听类
         */
        class plusorcut implements View.OnClickListener {
            /**
             * The amount field and the line it edits, both captured at bind time.
             */
            EditText editText;
            ShopingCartInfo shopingCartInfo;

            public plusorcut(EditText editText, ShopingCartInfo shopingCartInfo) {
                this.editText = editText;
                this.shopingCartInfo = shopingCartInfo;
            }

            /**
             * Reads the shown amount. Blank or non-numeric text falls back to the stored amount,
             * so a tap never throws here.
             */
            private int currentAmount() {
                try {
                    return Integer.parseInt(editText.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return shopingCartInfo.getAmount();
                }
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_cut:
                        // Decreases only from a positive amount, so the minimum is 0; at 0 the tap
                        // does nothing and gifts are not rebuilt. Example: text 3 becomes 2, and
                        // the line stores 2.
                        if (currentAmount() > 0) {
                            editText.setText((currentAmount() - 1) + "");
                            shopingCartInfo.setAmount(Integer.parseInt(editText.getText().toString()));
                            // Copies the new amount to every line with the same goodId and model
                            // name.
                            for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
                                if (list_ShopingCartInfos.get(i).getGoodInfo().getGoodId().equals(shopingCartInfo.getGoodInfo().getGoodId()) && list_ShopingCartInfos.get(i).getModelInfo().getName().equals(shopingCartInfo.getModelInfo().getName())) {
                                    list_ShopingCartInfos.get(i).setAmount(Integer.parseInt(editText.getText().toString()));
                                }
                            }
                        } else
                            break;
                        setHuodong();
                        break;
                    case R.id.tv_plus:
                        // Non-numeric text falls back to the line's stored amount.
                        editText.setText((currentAmount() + 1) + "");
                        // There is no upper limit. The new amount is stored and spread to matching
                        // lines, as for cut.
                        shopingCartInfo.setAmount(Integer.parseInt(editText.getText().toString()));
                        for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
                            if (list_ShopingCartInfos.get(i).getGoodInfo().getGoodId().equals(shopingCartInfo.getGoodInfo().getGoodId()) && list_ShopingCartInfos.get(i).getModelInfo().getName().equals(shopingCartInfo.getModelInfo().getName())) {
                                list_ShopingCartInfos.get(i).setAmount(Integer.parseInt(editText.getText().toString()));
                            }
                        }
                        // Rebuilds so gift lines match the new amount; for example, reaching
                        // needBuy adds the gift line.
                        setHuodong();
                        break;
                }
            }
        }

        /**
         * Row views, filled from the inflated row by the constructor.
         */
        class ViewHolder {
            @Bind(R.id.cb_select)
            CheckBox cbSelect;

            @Bind(R.id.ima_imaurl)
            ImageView imaImaurl;

            @Bind(R.id.tv_name)
            TextView tvName;

            @Bind(R.id.tv_type)
            TextView tvType;

            @Bind(R.id.ll_top)
            LinearLayout llTop;

            @Bind(R.id.tv_price)
            TextView tvPrice;

            @Bind(R.id.tv_cut)
            TextView tvCut;

            @Bind(R.id.et_count)
            EditText etCount;

            @Bind(R.id.tv_plus)
            TextView tvPlus;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
