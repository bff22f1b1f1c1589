/*
 * Shows point-shop goods, each row with an image, name, "for me" and "limit" badges, a self-run or
 * enterprise label, a price and a point amount. The shown list is always non-null because getBeans
 * turns a null input into an empty list, though a non-null caller list is kept as the same object.
 * Price and point visibility are decided per row, and showMoney then decides price visibility
 * last. Tapping a row's badge area opens a centred dialog explaining the badges; when the item is
 * limited, the dialog lists its enterprises with the nested MyAdapter.
 */
package com.rensarel.smarttradetwo.adapter.lswl;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopInfoList;
import com.rensarel.smarttradetwo.bean.pay.UserEpBizAccount;
import com.rensarel.smarttradetwo.utils.ScreenUtils;

import java.util.ArrayList;

public class ActivityMainLswlListAdapterNew extends BaseAdapter {
    private Context mContext;
    private ArrayList<PointShopInfoList> pointShopInfoLists;
    /**
     * Applied after the price rules in getView, so it has the final say over the price label.
     */
    private boolean showMoney = true;// 是否显示金额
    /**
     * Holds the dialog from the most recent badge tap; each tap builds a new one.
     */
    Dialog dialog;

    public ActivityMainLswlListAdapterNew(Context mContext, ArrayList<PointShopInfoList> pointShopInfoLists) {
        this.mContext = mContext;
        this.pointShopInfoLists = getBeans(pointShopInfoLists);
    }

    public ActivityMainLswlListAdapterNew(Context mContext, ArrayList<PointShopInfoList> pointShopInfoLists, boolean showMoney) {
        this.mContext = mContext;
        this.pointShopInfoLists = getBeans(pointShopInfoLists);
        this.showMoney = showMoney;
    }

    @Override
    public int getCount() {
        return pointShopInfoLists.size();
    }

    @Override
    public PointShopInfoList getItem(int position) {
        return pointShopInfoLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_main_lswl_new, null);
            holder = new ViewHolder();
            holder.goodsPicIv = (ImageView) convertView.findViewById(R.id.img_ImgUrl);
            holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_Name);
            holder.zhuanshu = (TextView) convertView.findViewById(R.id.zhuanshu);
            holder.xianding = (TextView) convertView.findViewById(R.id.xianding);
            holder.ziyinorqiye = (TextView) convertView.findViewById(R.id.ziyinorqiye);
            holder.ll_xiandingorzhuanshu = (LinearLayout) convertView.findViewById(R.id.ll_xiandingorzhuanshu);
            holder.tv_Price = (TextView) convertView.findViewById(R.id.tv_Price);
            holder.integralTv = (TextView) convertView.findViewById(R.id.integralTv);
            holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.ll_right = (LinearLayout) convertView.findViewById(R.id.ll_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PointShopInfoList pointShopInfoList = pointShopInfoLists.get(position);
        // A null entry skips all binding, so the row keeps whatever a recycled view showed last.
        if (pointShopInfoList != null) {

            // 设置文本，图片
            if (pointShopInfoList.getImgUrl() != null && !pointShopInfoList.getImgUrl().equals("")) {
                Glide.with(mContext).load(pointShopInfoList.getImgUrl()).asBitmap().
                        placeholder(R.mipmap.detail_default).into(holder.goodsPicIv);
            } else {
                holder.goodsPicIv.setImageResource(R.mipmap.detail_default);
            }
            if (pointShopInfoList.getName() != null && !pointShopInfoList.getName().equals("")) {

                // The name gets a leading space.
                holder.tv_Name.setText(" " + pointShopInfoList.getName());
            } else {
                holder.tv_Name.setText("");
            }
            if (pointShopInfoList.isForMe()) {
                holder.zhuanshu.setVisibility(View.VISIBLE);
            } else {
                holder.zhuanshu.setVisibility(View.GONE);
            }
            if (pointShopInfoList.isLimit()) {
                holder.xianding.setVisibility(View.VISIBLE);
            } else {
                holder.xianding.setVisibility(View.GONE);
            }
            // A non-empty orgId gives the enterprise label and a null or empty one gives the
            // self-run label. The same test decides the dialog text.
            if (!(pointShopInfoList.getOrgId() == null || pointShopInfoList.getOrgId().equals(""))) {
                holder.ziyinorqiye.setText("企");
            } else {
                holder.ziyinorqiye.setText("自");
            }


            // The listener captures this row's item, so the dialog shows the tapped item's badges.
            holder.ll_xiandingorzhuanshu.setOnClickListener(new MyclickListener(pointShopInfoList));
            //商品
            double price = pointShopInfoList.getPrice();
            int integral = pointShopInfoList.getIntegral();
            // Both zero shows both values, e.g. the price text "¥", a tab and "0.0", and the
            // points "0" with its unit.
            if (price == 0.0 && integral == 0) {
                holder.tv_Price.setText("¥	" + price);
                holder.tv_Price.setVisibility(View.VISIBLE);
                holder.integralTv.setText(integral + "");
                holder.integralTv.setVisibility(View.VISIBLE);
                holder.tv_unit.setVisibility(View.VISIBLE);
            } else {
                // Only a zero price hides the price here. For price 0 and points 50, only "50" and
                // the unit stay visible, unless showMoney shows the price again below.
                if (String.valueOf(price) == null || String.valueOf(price).equals("") ||
                        price == 0 || price == 0.00) {
                    holder.tv_Price.setText("¥	" + price);
                    holder.tv_Price.setVisibility(View.GONE);
                } else {
                    holder.tv_Price.setText("¥	" + price);
                    holder.tv_Price.setVisibility(View.VISIBLE);
                }
                // Zero points hides both the amount and its unit label together.
                if (String.valueOf(integral) == null || String.valueOf(integral).equals("") || integral == 0) {
                    holder.integralTv.setVisibility(View.GONE);
                    holder.tv_unit.setVisibility(View.GONE);
                } else {
                    holder.integralTv.setText(integral + "");
                    holder.integralTv.setVisibility(View.VISIBLE);
                    holder.tv_unit.setVisibility(View.VISIBLE);
                }
            }
            // With showMoney true, even a zero price is shown, e.g. "¥", a tab and "0.0" next to
            // 50 points. With it false, the price is hidden whatever its value.
            if (showMoney) {
                holder.tv_Price.setVisibility(View.VISIBLE);
            } else {
                holder.tv_Price.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    public static final class ViewHolder {
        ImageView goodsPicIv;
        TextView tv_Name;
        TextView tv_Price;
        TextView integralTv;
        TextView tv_unit;//单位
        LinearLayout ll_xiandingorzhuanshu;
        LinearLayout ll_right;//右部的布局
        TextView zhuanshu;
        TextView xianding;
        TextView ziyinorqiye;//自营or企业
    }


    public ArrayList<PointShopInfoList> getList() {
        return pointShopInfoLists;
    }

    /**
     * Appends to the current list object, which may be the list a caller passed in earlier; null
     * input appends nothing.
     */
    public void addListAndRefresh(ArrayList<PointShopInfoList> pointShopInfoLists) {
        this.pointShopInfoLists.addAll(getBeans(pointShopInfoLists));
        notifyDataSetChanged();
    }

    /**
     * Replaces the list; null becomes an empty list, clearing the rows.
     */
    public void setListAndRefresh(ArrayList<PointShopInfoList> pointShopInfoLists) {
        this.pointShopInfoLists = getBeans(pointShopInfoLists);
        notifyDataSetChanged();
    }

    /**
     * Turns null into a new empty list; any other list is returned as the same object.
     */
    private ArrayList<PointShopInfoList> getBeans(ArrayList<PointShopInfoList> flowInfoLists) {
        if (flowInfoLists == null) {
            return new ArrayList<PointShopInfoList>();
        } else {
            return flowInfoLists;
        }
    }

    class MyclickListener implements View.OnClickListener {
        PointShopInfoList pointShopInfoList;

        public MyclickListener(PointShopInfoList mPointShopInfoList) {
            pointShopInfoList = mPointShopInfoList;
        }

        @Override
        public void onClick(View v) {
            // The last argument is true for a null or empty orgId, selecting the self-run text in
            // the dialog.
            initPopWindow(pointShopInfoList.isForMe(), pointShopInfoList.isLimit(), pointShopInfoList.getUserEps(),
                    pointShopInfoList.getOrgId() == null || pointShopInfoList.getOrgId().isEmpty());
        }
    }

    /**
     * Builds and shows a centred dialog that is 90% of the screen width. The "for me" section
     * shows only for isForMe, the label text follows the last argument, and the limit section with
     * its enterprise list shows only when IsLimit is true.
     */
    void initPopWindow(boolean isForMe, boolean IsLimit, final ArrayList<UserEpBizAccount> userEpBizAccounts, boolean ziyinorqiye) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_xiandingorzhuanshu, null);
        dialog = new Dialog(mContext, R.style.genaralDialog);
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams((int) (ScreenUtils.getScreenWidth(mContext) * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view, ll);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        LinearLayout ll_zhuanshu = (LinearLayout) view.findViewById(R.id.ll_zhuanshu);
        LinearLayout ll_xianding = (LinearLayout) view.findViewById(R.id.ll_xianding);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_ziyinorqiye);
        TextView tv_ziyinorqiye = (TextView) view.findViewById(R.id.tv_ziyinorqiye);
        TextView tv_ziyindetail = (TextView) view.findViewById(R.id.tv_ziyindetail);
        if (isForMe) {
            ll_zhuanshu.setVisibility(View.VISIBLE);
        } else {
            ll_zhuanshu.setVisibility(View.GONE);
        }
        if (ziyinorqiye) {
            tv_ziyinorqiye.setText("自");
            tv_ziyindetail.setText("U上平台自营的商品");
        } else {
            tv_ziyinorqiye.setText("企");
            tv_ziyindetail.setText("企业会员发布的商品(由企业会员发货和售后)");
        }
        ListView mListView = (ListView) view.findViewById(R.id.mListView);
        // The enterprise list is only given an adapter when limited; MyAdapter calls size() on the
        // list, so it must be non-null then.
        if (IsLimit) {
            ll_xianding.setVisibility(View.VISIBLE);
            mListView.setAdapter(new MyAdapter(userEpBizAccounts));
        } else {
            ll_xianding.setVisibility(View.GONE);
        }
        dialog.show();
    }

    /**
     * Lists one organisation name per enterprise account in the dialog. Each row is inflated fresh
     * without reusing convertView.
     */
    class MyAdapter extends BaseAdapter {

        ArrayList<UserEpBizAccount> userEpBizAccounts;

        public MyAdapter(ArrayList<UserEpBizAccount> userEpBizAccounts) {
            this.userEpBizAccounts = userEpBizAccounts;
        }

        @Override
        public int getCount() {
            return userEpBizAccounts.size();
        }

        @Override
        public Object getItem(int position) {
            return userEpBizAccounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.item_activitychooseqy, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            textView.setText(userEpBizAccounts.get(position).getOrgName());
            return view;
        }
    }
}
