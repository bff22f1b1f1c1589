/*
 * Shows the ways to pay for a short rental in an expandable list with three fixed groups: the
 * user's own points, organisation accounts that may pay with points, and confirmed organisation
 * accounts that may pay by credit. The constructor sorts the given accounts into the two child
 * lists once, using flags in each account's purview list, so group 0 never has children. Group
 * rows and child rows share one layout and one ViewHolder. Group rows get a radio icon and an
 * expand arrow; child rows get an indented check icon. selectChild writes the selection flags that
 * getChildView later reads back through isSelect.
 */
package com.rensarel.smarttradetwo.adapter.house_short_rent;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.bean.user.UserAccount;
import com.rensarel.smarttradetwo.utils.DensityUtil;
import com.rensarel.smarttradetwo.utils.DoubelHelper;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 短租房源模块的可组合item类型
 */
public class ExpandableAdapterHouseShortRentPay
        extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    private UserAccount userAccount;
    /**
     * epIntegralList keeps accounts whose purview entry 1 is true, and epCreditList keeps accounts
     * with confirm state 2 whose purview entry 3 is true. Both keep the input order, and one
     * account can appear in both lists.
     */
    private List<EpAccount> epIntegralList,
            epCreditList;

    /**
     * A null account list is treated as empty, so groups 1 and 2 then have no children.
     */
    public ExpandableAdapterHouseShortRentPay(Context context, UserAccount userAccount, List<EpAccount> epAccounts) {
        this.context = context;
        this.userAccount = userAccount;
        if (epAccounts == null) {
            epAccounts = new ArrayList<>();
        }
        epIntegralList = new ArrayList<>();
        epCreditList = new ArrayList<>();
        for (EpAccount epAccount : epAccounts) {
            if (epAccount.getPurviewList().get(1)) {
                epIntegralList.add(epAccount);
            }
            // Because of the short-circuit, purview entry 3 is read only for accounts whose
            // confirm state is 2.
            if (epAccount.getConfirmState() == 2 && epAccount.getPurviewList().get(3)) {
                epCreditList.add(epAccount);
            }
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // The groups are fixed at three: 0 is personal points, 1 is organisation points and 2 is
        // organisation credit.
        return 3;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0, and any other position, falls through with 0 children.
        int size = 0;
        switch (groupPosition) {
            case 1:
                size = epIntegralList.size();
                break;
            case 2:
                size = epCreditList.size();
                break;
        }
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Group views are built from groupPosition alone, so there is no group object to return.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Group 0 and out-of-range child positions return null instead of throwing.
        EpAccount epAccount = null;
        switch (groupPosition) {
            case 1:
                if (0 <= childPosition
                        && childPosition < epIntegralList.size()) {
                    epAccount = epIntegralList.get(childPosition);
                }
                break;
            case 2:
                if (0 <= childPosition
                        && childPosition < epCreditList.size()) {
                    epAccount = epCreditList.get(childPosition);
                }
                break;
        }
        return epAccount;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Every group and child id is 0, so ids are reported as unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is created once per inflated row and stored as the tag, so a reused row skips
        // the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_expandable_adapter_house_short_rent_pay, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.img_check = (CheckableImageView) convertView.findViewById(R.id.img_check);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.img_arrow = (CheckableImageView) convertView.findViewById(R.id.img_arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The arrow, padding and drawable are set again on every bind because group 0 hides the
        // arrow and child rows change padding and icon. Without this, a reused row could keep
        // another row's look.
        viewHolder.img_arrow.setVisibility(View.VISIBLE);
        viewHolder.img_arrow.setChecked(isExpanded);
        viewHolder.img_check.setPadding(0, 0, 0, 0);
        viewHolder.img_check.setImageResource(R.drawable.btn_radio_green);
        // The radio state follows the expansion state, so an expanded group shows as chosen.
        viewHolder.img_check.setChecked(isExpanded);
        SpannableStringBuilder style = new SpannableStringBuilder();
        int start;
        switch (groupPosition) {
            case 0:
                viewHolder.img_arrow.setVisibility(View.GONE);
                style.append(context.getString(R.string.personal)).append(" ");
                // start marks where the points text begins so only that part turns green. For
                // example, a two-character label plus a space gives start 3, and the green span
                // runs from 3 to the end.
                start = style.length();
                // The user's point value fills the how_much_integral format string.
                style.append(context.getString(R.string.how_much_integral, userAccount.getPoint()));
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.mid_green)), start, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.tv_content.setText(style);
                break;
            case 1:
                viewHolder.tv_content.setText(context.getString(R.string.power_explain_title_pay_integral));
                break;
            case 2:
                viewHolder.tv_content.setText(context.getString(R.string.org_credit_num));
                break;
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_expandable_adapter_house_short_rent_pay, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.img_check = (CheckableImageView) convertView.findViewById(R.id.img_check);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.img_arrow = (CheckableImageView) convertView.findViewById(R.id.img_arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Child rows hide the arrow and indent the check icon by 20dp, which DensityUtil.dip2px
        // converts to pixels for this context.
        viewHolder.img_arrow.setVisibility(View.GONE);
        viewHolder.img_check.setPadding(DensityUtil.dip2px(context, 20), 0, 0, 0);
        viewHolder.img_check.setImageResource(R.drawable.btn_check_green);
        SpannableStringBuilder style = new SpannableStringBuilder();
        EpAccount epAccount;
        int start;
        switch (groupPosition) {
            case 1:
                // The cast relies on getChild finding an account, so groupPosition and
                // childPosition must be valid.
                epAccount = (EpAccount) getChild(groupPosition, childPosition);
                viewHolder.img_check.setChecked(epAccount.isSelect());
                // The organisation name and its trailing space are grey from index 0, and the
                // amount is coloured from the end of that text. For a name "AB", grey covers 0 to
                // 3 and the amount starts at 3.
                start = 0;
                style.append(epAccount.getOrgName()).append(" ");
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.mid_grey)), start, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = style.length();
                // The account's point string goes through StringHelper.parseToInt with 0 as its
                // second argument before it fills the points format.
                style.append(context.getString(R.string.how_much_integral, StringHelper.parseToInt(epAccount.getPoint(), 0)));
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.mid_green)), start, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 2:
                epAccount = (EpAccount) getChild(groupPosition, childPosition);
                viewHolder.img_check.setChecked(epAccount.isSelect());
                start = 0;
                style.append(epAccount.getOrgName()).append(" ");
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.mid_grey)), start, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = style.length();
                // The balance goes through DoubelHelper.getWithOneDecimal, fills the RMB amount
                // string and is shown in light red instead of green.
                style.append(context.getString(R.string.how_much_money_rmb, DoubelHelper.getWithOneDecimal(epAccount.getBalance())));
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.light_red)), start, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
        }
        viewHolder.tv_content.setText(style);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself selectable, so the list delivers child clicks.
        return true;
    }

    /**
     * Walks the chosen group's list, sets the flag true only at childPosition and false on every
     * other account, then redraws. For three accounts and childPosition 1 the flags become false,
     * true, false. An out-of-range position clears them all, and any group other than 1 or 2
     * changes nothing and does not redraw.
     */
    public void selectChild(int groupPosition, int childPosition) {
        switch (groupPosition) {
            case 1:
                int _childPosition = 0;
                for (EpAccount epAccount_ : epIntegralList) {
                    if (_childPosition == childPosition) {
                        epAccount_.setSelect(true);
                    } else {
                        epAccount_.setSelect(false);
                    }
                    _childPosition++;
                }
                notifyDataSetChanged();
                break;
            case 2:
                // _childPosition was declared under case 1, but all cases of a switch share one
                // scope, so case 2 can use it and must assign it first.
                _childPosition = 0;
                for (EpAccount epAccount_ : epCreditList) {
                    if (_childPosition == childPosition) {
                        epAccount_.setSelect(true);
                    } else {
                        epAccount_.setSelect(false);
                    }
                    _childPosition++;
                }
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Caches the check icon, arrow and text of one inflated row for both group and child binds.
     */
    class ViewHolder {
        CheckableImageView img_check, img_arrow;
        TextView tv_content;
    }
}
