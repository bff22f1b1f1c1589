/*
 * Shows a pay account as one list: row 0 is the user's own account and each later row is one of
 * its business accounts. getCount and getItem share the rule that row n (n ≥ 1) maps to
 * getBizAccounts().get(n - 1). getView picks one of two layouts and view holders by position.
 * Every tappable element goes through setViewClickListener, which reports the row position and a
 * type code to the shared listener. The codes are 0 apply, 1 point detail, 2 buy points, 3 credit
 * detail and 4 repayment.
 */
package com.rensarel.smarttradetwo.adapter.pay;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.pay.UserEpBizAccount;
import com.rensarel.smarttradetwo.bean.user.UserAccount;
import com.rensarel.smarttradetwo.utils.TeamPowerManagerUtil;

public class PayMainUserAccountAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private int position = - 1;
    private Context mContext;
    private UserAccount mUserAccount;
    /**
     * May be null; taps are then ignored in setViewClickListener.
     */
    private PayMainAdapter.OnItemClickListener mListener;

    public PayMainUserAccountAdapter(Context context, UserAccount mUserAccount, int position, PayMainAdapter.OnItemClickListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mUserAccount = mUserAccount;
        this.mListener = listener;
        this.position = position;

    }

    /**
     * Replaces the whole account, so the row count and both row kinds are recomputed on the
     * refresh that follows.
     */
    public void setDatas(UserAccount mUserAccount) {
        this.mUserAccount = mUserAccount;
        notifyDataSetChanged();
    }

    public UserAccount      getDatas() {
        return mUserAccount;
    }

    @Override
    public int getCount() {
        // Counts the user row plus one row per business account. For example, a null account gives
        // 0 rows, a null business list gives 1, and three business accounts give 4.
        return mUserAccount == null ? 0 : (mUserAccount.getBizAccounts() == null ? 1 : mUserAccount.getBizAccounts().size() + 1);
    }

    @Override
    public Object getItem(int position) {
        // Position 0 returns the UserAccount itself, and position 3 returns
        // getBizAccounts().get(2). The return type is Object, so callers must cast by position.
        return position == 0 ? mUserAccount : mUserAccount.getBizAccounts().get(position -
                1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * setBackground on the apply text requires API 16, which this annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            ViewHolderUser holder;
            // A recycled view may carry a ViewHolderBiz tag. In that case a user-row layout is
            // inflated instead of casting the tag wrongly.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolderUser)) {
                convertView = mInflater.inflate(R.layout.item_pay_main_user_account,
                        null);
                holder = new ViewHolderUser();
                holder.layout_appliy = convertView.findViewById(R.id.layout_appliy);
                holder.tv_apply = (TextView) convertView.findViewById(R.id.tv_hint);
                holder.layout_creditDetail = convertView.findViewById(R.id.layout_creditDetail);

                holder.tv_doCredit = (TextView) convertView.findViewById(R.id.tv_doCredit);
                holder.tv_userdCredit = (TextView) convertView.findViewById(R.id.tv_userdCredit);
                holder.tv_detailCredit = (TextView) convertView.findViewById(R.id.tv_detailCredit);
                holder.tv_repaymentCredit = (TextView) convertView.findViewById(R.id.tv_repaymentCredit);

                holder.line_detail = convertView.findViewById(R.id.line_detail);
                holder.line_bottom = convertView.findViewById(R.id.line_bottom);

                holder.layout_point = (LinearLayout) convertView.findViewById(R.id.layout_point);
                holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
                holder.tv_detailPoint = (TextView) convertView.findViewById(R.id.tv_detailPoint);
                holder.tv_buyPoint = (TextView) convertView.findViewById(R.id.tv_buyPoint);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderUser) convertView.getTag();
            }
            // A confirm state below 2 hides the credit block. State 0 shows a clickable apply
            // prompt, state 1 shows the in-progress text, and 2 or more shows the credit figures.
            int state = mUserAccount.getConfirmState();
            double doCredit = mUserAccount.getBalance();
            // The used amount is the credit limit minus the balance. With a limit of 5000 and a
            // balance of 1200, the row shows 1200 next to pay_use_credit and 3800 next to
            // pay_usesed_credit.
            double userdCredit = mUserAccount.getCreditLimit() - mUserAccount.getBalance();
            long point = TeamPowerManagerUtil.customPiont(mUserAccount.getPoint());
            if (state < 2) {
                holder.layout_creditDetail.setVisibility(View.GONE);
                holder.layout_appliy.setVisibility(View.GONE);
                holder.line_detail.setVisibility(View.GONE);
                if (state == 0) {
                    holder.tv_apply.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_corner_3_storke_drak_orange));
                    holder.tv_apply.setText(mContext.getString(R.string.pay_main_account_apply));
                    setViewClickListener(holder.tv_apply, position, 0);
                } else {
                    // The background is cleared because a recycled row may still hold the state-0
                    // orange frame. No click listener is attached in this branch.
                    holder.tv_apply.setBackground(null);
                    holder.tv_apply.setText(mContext.getString(R.string.pay_main_account_apply_underway));
                }
            } else {
                holder.layout_appliy.setVisibility(View.GONE);
                holder.layout_creditDetail.setVisibility(View.VISIBLE);
                holder.line_detail.setVisibility(View.VISIBLE);
                // Html.fromHtml renders the label plainly and the amount, wrapped in a font tag,
                // in the highlight color.
                holder.tv_doCredit.setText(Html.fromHtml(mContext.getString(R.string
                                .pay_use_credit) +
                        " <font color=#FF4800>￥" + doCredit + "</font>"));
                holder.tv_userdCredit.setText(Html.fromHtml(mContext.getString(R
                                .string
                                .pay_usesed_credit) + " <font color=#FF4800>￥" + userdCredit
                        + "</font>"));
                setViewClickListener(holder.tv_detailCredit, position, 3);
                setViewClickListener(holder.tv_repaymentCredit, position, 4);
            }

            // The points line is filled for every confirm state. Its detail and buy actions report
            // types 1 and 2.
            holder.tv_point.setText(Html.fromHtml(mContext.getString(R.string
                    .pay_user_point) +
                    "\t<font color=#FF4800>" + point + mContext.getString(R.string.rate_score) + "</font>"));
            setViewClickListener(holder.tv_detailPoint, position, 1);
            setViewClickListener(holder.tv_buyPoint, position, 2);

            // The bottom divider shows only when at least one business row follows the user row.
            holder.line_bottom.setVisibility(mUserAccount.getBizAccounts() != null && !mUserAccount.getBizAccounts().isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            ViewHolderBiz holder;
            if (convertView == null || !(convertView.getTag() instanceof ViewHolderBiz)) {
                convertView = mInflater.inflate(R.layout.item_pay_main_biz_account, null);
                holder = new ViewHolderBiz();
                holder.tv_bizName = (TextView) convertView.findViewById(R.id.tv_bizName);
                holder.tv_bizPoint = (TextView) convertView.findViewById(R.id.tv_bizPoint);
                holder.tv_detailPoint = (TextView) convertView.findViewById(R.id.tv_detailPoint);
                holder.line_bottom = convertView.findViewById(R.id.line_bottom);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderBiz) convertView.getTag();
            }
            // getItem has already shifted the index by one, so this is the business account for
            // this row.
            UserEpBizAccount epBizAccount = (UserEpBizAccount) getItem(position);
            holder.tv_bizName.setText(epBizAccount.getOrgName());
            holder.tv_bizPoint.setText(Html.fromHtml(mContext.getString(R.string.biz_account) + "\t<font color=#FF4800>" +
                    epBizAccount.getPoint() + mContext.getString(R.string.rate_score) + "</font>"));
            setViewClickListener(holder.tv_detailPoint, position, 1);
            // The last row is the one whose position equals the business list size, because of the
            // one-row offset. With two business accounts, row 2 hides its divider and row 1 keeps
            // it.
            holder.line_bottom.setVisibility(position == mUserAccount.getBizAccounts().size() ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Each call replaces the view's listener, so a recycled view always reports the position and
     * type of its latest bind.
     */
    private void setViewClickListener(View view, final int position, final int type) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, type);
                }
            }
        });
    }

    /**
     * Caches the user-row views. The tag type also tells getView which layout a recycled view
     * holds.
     */
    private class ViewHolderUser {

        private TextView                     tv_point, tv_detailPoint, tv_buyPoint;
        private TextView                     tv_apply;
        private TextView                     tv_doCredit, tv_userdCredit, tv_detailCredit,
                tv_repaymentCredit;
        private View                         layout_appliy, layout_creditDetail,
                line_detail, line_bottom;
        private LinearLayout                 layout_point;
    }

    /**
     * Caches the business-row views, for which only point detail (type 1) is clickable.
     */
    private class ViewHolderBiz {
        private TextView tv_bizName, tv_bizPoint, tv_detailPoint;
        private View     line_bottom;
    }
}
