/*
 * Shows one expandable row per organisation account, with its point balance and either a credit
 * application prompt or credit details. Each record's expanded state is stored on the record
 * itself, so expansion survives view recycling and any number of rows can be open at once. Every
 * action button reports the row position and a numeric action type to one listener supplied at
 * construction.
 */
package com.rensarel.smarttradetwo.adapter.pay;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.utils.TeamPowerManagerUtil;

import java.util.List;

/**
 * 支付首页    适配器
 *
 */
public class PayMainAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Raw list; each element is cast to EpAccount in getView.
     */
    public List mList;
    private LayoutInflater mInflater;
    /**
     * One-shot index of a row to expand. When that row is drawn, its account is marked selected
     * and this is reset to -1, so later redraws leave the record's own flag in charge.
     */
    public int select = -1;

    private OnItemClickListener mListener;

    public PayMainAdapter(Context context, OnItemClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * setBackground, used below, needs API level 16.
     */
    @TargetApi(16)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHoler holer;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pay_main_org, null);
            holer = new ViewHoler();
            holer.layout_orgName = (LinearLayout) convertView.findViewById(R.id.layout_orgName);
            holer.ctv_orgName = (CheckedTextView) convertView.findViewById(R.id.ctv_orgName);
            holer.layout_detail = (LinearLayout) convertView.findViewById(R.id.layout_detail);

            holer.line = convertView.findViewById(R.id.line);
            holer.line_bottom=convertView.findViewById(R.id.line_bottom);
            holer.lineDetail = convertView.findViewById(R.id.line_detail);

            holer.layout_appliy = convertView.findViewById(R.id.layout_appliy);
            holer.tv_apply = (TextView) convertView.findViewById(R.id.tv_hint);
            holer.layout_creditDetail = convertView.findViewById(R.id.layout_creditDetail);
            holer.tv_doCredit = (TextView) convertView.findViewById(R.id.tv_doCredit);
            holer.tv_userdCredit = (TextView) convertView.findViewById(R.id.tv_userdCredit);
            holer.tv_detailCredit = (TextView) convertView.findViewById(R.id.tv_detailCredit);
            holer.tv_repaymentCredit = (TextView) convertView.findViewById(R.id.tv_repaymentCredit);
            holer.layout_point = (LinearLayout) convertView.findViewById(R.id.layout_point);
            holer.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
            holer.tv_detailPoint = (TextView) convertView.findViewById(R.id.tv_detailPoint);
            holer.tv_buyPoint = (TextView) convertView.findViewById(R.id.tv_buyPoint);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }

        final EpAccount epAccount = (EpAccount) getItem(position);

        //选中指定的一项
        if (position == select) {
            epAccount.setSelect(true);
            select = -1;
        }

        holer.layout_orgName.setVisibility(View.VISIBLE);
        holer.ctv_orgName.setText(epAccount.getOrgName());
        holer.ctv_orgName.setChecked(epAccount.isSelect());

        holer.layout_detail.setVisibility(epAccount.isSelect() ? View.VISIBLE : View.GONE);
        holer.line.setVisibility(epAccount.isSelect() ? View.VISIBLE : View.GONE);

        holer.ctv_orgName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles expansion on the record and redraws, so the detail area and line follow
                // the new flag.
                epAccount.setSelect(!epAccount.isSelect());
                notifyDataSetChanged();
            }
        });

        //判断是否是管理员
        boolean isAdmin = epAccount.getPurviewList().get(0);//第一个权限控制点卡区域
        if (isAdmin) {
            holer.layout_point.setVisibility(View.VISIBLE);
        } else {
            holer.layout_point.setVisibility(View.GONE);
        }
        int ConfirmState = epAccount.getConfirmState();//0：未申请授信额度；1：申请授信额度中；2：额度已授信
        double Balance = epAccount.getBalance();//信用额度剩余
        // Used credit is the limit minus the remaining balance. A limit of 1000.0 and a balance of
        // 300.0 give 700.0, shown as ￥700.0 because double concatenation keeps the ".0".
        double ApplyCreditLimit = epAccount.getCreditLimit() - epAccount.getBalance();//已使用信用额度。
        // The displayed point count is converted by TeamPowerManagerUtil.customPiont before it is
        // shown.
        long Point = TeamPowerManagerUtil.customPiont(epAccount.getPoint());//分值

        // States 0 and 1 hide the credit details. Only state 0 gets the outlined apply button and
        // a click action of type 0; state 1 clears the background and shows the in-progress text.
        if (ConfirmState < 2) {//未授信
            holer.layout_creditDetail.setVisibility(View.GONE);
            holer.layout_appliy.setVisibility(View.GONE);
            holer.lineDetail.setVisibility(View.GONE);
            if(ConfirmState == 0){//点击申请
                holer.tv_apply.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_corner_3_storke_drak_orange));
                holer.tv_apply.setText(mContext.getString(R.string.pay_main_account_apply));
                setViewClickListener(holer.tv_apply, position, 0);
            }else {
                holer.tv_apply.setBackground(null);
                holer.tv_apply.setText(mContext.getString(R.string.pay_main_account_apply_underway));
            }

        } else {
            holer.layout_appliy.setVisibility(View.GONE);
            // With credit granted, the second permission entry decides whether credit details are
            // shown, so the list needs at least two entries here.
            if (epAccount==null||epAccount.getPurviewList().get(1)) {
                holer.layout_creditDetail.setVisibility(View.VISIBLE);
                holer.lineDetail.setVisibility(View.VISIBLE);
            } else {
                holer.layout_creditDetail.setVisibility(View.GONE);
                holer.lineDetail.setVisibility(View.GONE);
            }

            // The amounts are wrapped in HTML font tags so Html.fromHtml renders them in orange
            // after the label.
            holer.tv_doCredit.setText(Html.fromHtml(mContext.getString(R.string.pay_use_credit) + " <font color=#FF4800>￥" + Balance + "</font>"));
            holer.tv_userdCredit.setText(Html.fromHtml(mContext.getString(R.string.pay_usesed_credit) + " <font color=#FF4800>￥" + ApplyCreditLimit + "</font>"));
            setViewClickListener(holer.tv_detailCredit, position, 3);//信用额度明细
            setViewClickListener(holer.tv_repaymentCredit, position, 4);//额度还款
        }

        holer.tv_point.setText(Html.fromHtml(mContext.getString(R.string.pay_org_point) + "\t<font color=#FF4800>" + Point + "分</font>"));
        setViewClickListener(holer.tv_detailPoint, position, 1);//点卡明细
        setViewClickListener(holer.tv_buyPoint, position, 2);//购买点卡

        // The bottom divider is drawn under every row except the last.
        holer.line_bottom.setVisibility(position+1<mList.size()?View.VISIBLE:View.GONE);

        return convertView;
    }


    /**
     * Clicks are dropped when no listener was supplied. The position and type are captured when
     * the row is bound.
     */
    private void setViewClickListener(View view, final int position, final int type) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(position, type);
                }
            }
        });
    }

    /**
     * Type codes used by getView: 0 applies for credit, 1 opens point details, 2 buys points, 3
     * opens credit details and 4 opens credit repayment.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int type);
    }

    private class ViewHoler {
        private LinearLayout layout_orgName;
        private CheckedTextView ctv_orgName;
        private LinearLayout layout_detail;

        private View line;
        private View line_bottom;
        private View lineDetail;

        private View layout_appliy;
        private TextView tv_apply;

        private View layout_creditDetail;
        private TextView tv_doCredit;
        private TextView tv_userdCredit;
        private TextView tv_detailCredit;
        private TextView tv_repaymentCredit;

        private LinearLayout layout_point;
        private TextView tv_point;
        private TextView tv_detailPoint;
        private TextView tv_buyPoint;
    }


}
