/*
 * Groups static helpers for team-management screens. It offers a factory for a dropdown-style
 * PopupWindow listing EPBase entries, and mappings from integer codes to localized labels for ID
 * documents and hotel grades. It also builds a device identifier from telephony and settings
 * values and parses numeric strings leniently. The nested interfaces hold string identifiers per
 * module and operation, plus integer codes for transaction kind, income or expense direction, and
 * payment method. Nothing is kept between calls: every method works only from its arguments and
 * the given Context's resources and services.
 */
package com.rensarel.smarttradetwo.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Description: 团队管理共用类
 */
public class TeamPowerManagerUtil {

    public static final int PAGE_SIZE = 10;

    /**
     * Builds the popup but does not show it; the caller positions and shows it. The list fills the
     * popup's width and wraps its height, with no dividers, a transparent selector and no
     * scrollbar. Choosing a row reports its position to listener, if any, and then dismisses. Any
     * dismissal hides view and restores the down arrow on textView. view, textView and listener
     * may each be null.
     */
    public static PopupWindow showEPPopuWindow(final Context context, ArrayList<EPBase> EPList, int orgIndex, final View view, final TextView textView, final OnPopupWindowLvListener listener) {
        ListView popupLv = new ListView(context);
        popupLv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        popupLv.setDividerHeight(0);
        popupLv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popupLv.setSelector(android.R.color.transparent);
        popupLv.setVerticalScrollBarEnabled(false);

        final PopupWindow mOrgPopupWindow = new PopupWindow(popupLv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A color of 0 is fully transparent. Together with outside-touchable and focusable, this
        // lets a touch outside the popup or the back key dismiss it, and that path also runs the
        // dismiss listener.
        ColorDrawable dw = new ColorDrawable(0);
        mOrgPopupWindow.setBackgroundDrawable(dw);
        mOrgPopupWindow.setOutsideTouchable(true);
        mOrgPopupWindow.setFocusable(true);
        mOrgPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        final ListPopupAdapter mTeamOrgListAdapter = new ListPopupAdapter(context);
        // orgIndex is passed only to the adapter together with the list; the popup itself does
        // nothing else with it.
        mTeamOrgListAdapter.setDataAndRefresh(EPList, orgIndex);
        popupLv.setAdapter(mTeamOrgListAdapter);
        popupLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The listener runs before dismiss, so the caller handles the choice before
                    // the dismiss callback resets view and the arrow.
                    listener.onItemClickListener(position);
                }
                mOrgPopupWindow.dismiss();
            }
        });
        mOrgPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every way the popup closes, so the hidden view and the down arrow are
                // restored whether a row was chosen or the user tapped outside.
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                if (textView != null) {
                    Drawable rightDra = ContextCompat.getDrawable(context, R.mipmap.arrow_down_blue);
                    // setCompoundDrawables draws with the drawable's own bounds, so the bounds are
                    // first set to its minimum size; with empty bounds the arrow would draw
                    // nothing.
                    rightDra.setBounds(0, 0, rightDra.getMinimumWidth(), rightDra.getMinimumHeight());
                    textView.setCompoundDrawables(null, null, rightDra, null);
                }
            }
        });
        return mOrgPopupWindow;
    }

    /**
     * 获取证件类型，0-身份证，1-护照，2-军官证，3-士兵证，4-港澳台通行证，5-其他
     *
     * @param mContext
     * @param idType
     * @return
     */
    public static String getIdCardType(Context mContext, int idType) {
        // Starts from the "other" label, so any code outside 0 to 5, such as -1 or 9, yields the
        // same text as code 5.
        String cardName = mContext.getString(R.string.id_type_other);
        switch (idType) {
            case 0:
                cardName = mContext.getString(R.string.id_type_id_card);
                break;
            case 1:
                cardName = mContext.getString(R.string.id_type_passport);
                break;
            case 2:
                cardName = mContext.getString(R.string.id_type_officers);
                break;
            case 3:
                cardName = mContext.getString(R.string.id_type_soldier);
                break;
            case 4:
                cardName = mContext.getString(R.string.id_type_mtp);
                break;
            case 5:
                cardName = mContext.getString(R.string.id_type_other);
                break;
        }
        return cardName;
    }

    /**
     * Combines three values into a UUID string that stays the same on every call while those
     * values are unchanged. Prefixing with an empty string turns a null result into the text
     * "null", so missing values still hash instead of throwing. getDeviceId and getSimSerialNumber
     * require the phone-state permission on Android.
     */
    public static String getUUId(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // androidId's hash fills the most significant 64 bits. For the least significant 64 bits,
        // the device hash is shifted into the upper 32 bits and ORed with the serial hash, which
        // as an int is sign-extended to long before the OR.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String uniqueId = deviceUuid.toString();
        return uniqueId;
    }


    /**
     * PopupWindow 列表点击监听接口
     */
    public interface OnPopupWindowLvListener {
        /**
         * Receives the adapter position of the clicked row, before the popup is dismissed.
         */
        void onItemClickListener(int index);
    }

    /**
     * Parses whole numbers directly and falls back to a decimal parse truncated toward zero: "42"
     * gives 42, "12.9" gives 12 and "-3.7" gives -3. A value too large for long, such as
     * "99999999999999999999", fails the long parse and the double cast saturates to
     * Long.MAX_VALUE. Null or empty text gives 0, while text that is neither form makes
     * Double.valueOf throw NumberFormatException out of this method.
     */
    public static Long customPiont(String point) {
        long newPoint = 0;
        if (!TextUtils.isEmpty(point)) {
            try {
                newPoint = Long.valueOf(point);
            } catch (NumberFormatException e) {
                double aDouble = Double.valueOf(point);
                newPoint = (long) aDouble;
            }
        }
        return newPoint;
    }


    /**
     * 获取酒店类型
     *
     * @param startRate
     * @param category
     * @return
     */
    public static String getHotelTypeName(Context context, int startRate, int category) {
        // A star rating of 1 to 5 takes precedence over category. A rating of 0 falls back to
        // category bands: below 2 is economic, 2 or 3 is cosy, and 4 or 5 is luxury. For example,
        // rating 0 with category 3 gives cosy, and rating 3 gives the three-star text whatever the
        // category. Rating 0 with category 6, or a rating such as 7, keeps no_type.
        String typeName = context.getString(R.string.no_type);
        if (startRate == 1) {
            // Each star label is the numeral string and the star-level string joined with no
            // separator.
            typeName = context.getString(R.string.one) + context.getString(R.string.starLevel);
        } else if (startRate == 2) {
            typeName = context.getString(R.string.two) + context.getString(R.string.starLevel);
        } else if (startRate == 3) {
            typeName = context.getString(R.string.three) + context.getString(R.string.starLevel);
        } else if (startRate == 4) {
            typeName = context.getString(R.string.four) + context.getString(R.string.starLevel);
        } else if (startRate == 5) {
            typeName = context.getString(R.string.five) + context.getString(R.string.starLevel);
        } else if (startRate == 0) {
            // Negative categories also fall into this first band.
            if (category < 2) {
                typeName = context.getString(R.string.economic);
            } else if (category >= 2 && category < 4) {
                typeName = context.getString(R.string.cosy);
            } else if (category >= 4 && category < 6) {
                typeName = context.getString(R.string.luxury);
            }
        }
        return typeName;
    }


    /**
     * String identifiers grouped by module, with _OperId suffixes naming operations inside a
     * module; code that checks them compares the exact string values.
     */
    public interface PowerModelId {
        /**
         * Interface fields are implicitly public, static and final, so the explicit modifiers
         * change nothing. Each entry is a compile-time constant inlined into the classes that use
         * it, so changing a value requires recompiling those classes.
         */
        public static final String MODEL_ID_OVERTIME_ATTRNDANCE = "0DCEC395-F3C3-417A-83A0-DAFE810ACED1";
        public static final String MODEL_ID_OVERTIME_ATTRNDANCE_OperIdCheck = "77BEBFD1-C483-4FB3-9B7C-24C8E4097CDF";

        public static final String MODEL_ID_TEAM = "04B14190-B527-14CC-20A2-157136525104";
        public static final String MODEL_ID_TEAM_FRAMEWORK = "04B14190-B527-14CC-20A2-157136525105";
        public static final String MODEL_ID_TEAM_PUSH = "04B14190-B527-14CC-20A2-157136525106";
        public static final String MODEL_ID_TEAM_ROLLCALL = "04B14190-B527-14CC-20A2-157136525107";
        public static final String MODEL_ID_TEAM_LOCATION_REPORT = "04B14190-B527-14CC-20A2-157136525108";
        public static final String MODEL_ID_TEAM_LOCATION_CURRENT = "04B14190-B527-14CC-20A2-157136525109";
        public static final String MODEL_ID_TEAM_TRIP_RECENT = "04B14190-B527-14CC-20A2-157136525110";
        public static final String MODEL_ID_ORG_CARD = "04B14190-B527-14CC-20A2-157136525111";
        public static final String MODEL_ID_RELEASE_CENTER = "04B14190-B527-14CC-20A2-157136525112";
        public static final String MODEL_ID_BUSINESSER_MAP = "04B14190-B527-14CC-20A2-157136525113";
        public static final String MODEL_ID_PAY = "04B14190-B527-14CC-20A2-157136525114";
        public static final String MODEL_ID_PAY_BALANCE = "04B14190-B527-14CC-20A2-157136525115";
        public static final String MODEL_ID_PAY_INTEGRAL = "04B14190-B527-14CC-20A2-157136525116";
        public static final String MODEL_ID_POWER_MANAGER = "04B14190-B527-14CC-20A2-157136525117";
        public static final String MODEL_ID_POWER_LOTTERY = "04B14190-B527-14CC-20A2-157136525118";
        public static final String MODEL_ID_ORDER_CENTER = "04B14190-B527-14CC-20A2-157136525119";
        public static final String MODEL_ID_POWER_CUSTOMER = "04B14190-B527-14CC-20A2-157136525120";
        public static final String MODEL_ID_POWER_CREDIT = "04B14190-B527-14CC-20A2-157136525121";
        public static final String MODEL_ID_POWER_ACTIVE = "04B14190-B527-14CC-20A2-157136525122";
        public static final String MODEL_ID_POWER_BLACKLIST = "04B14190-B527-14CC-20A2-157136525123";
        public static final String MODEL_ID_CHAT_MANAGER = "04B14190-B527-14CC-20A2-157136525124";
        public static final String MODEL_ID_LEAVE = "04B14190-B527-14CC-20A2-157136525125";
        public static final String MODEL_ID_LEAVE_APPROVAL = "04B14190-B527-14CC-20A2-157136525126";
        public static final String MODEL_ID_LEAVE_STATISTICS = "04B14190-B527-14CC-20A2-157136525126";

        public static final String MODEL_ID_TRAVEL_POLICY = "04B14190-B527-14CC-20A2-157136525101";
        public static final String MODEL_ID_TRAVEL_HOTEL = "04B14190-B527-14CC-20A2-157136525100";
        public static final String MODEL_ID_TRAVEL_TICKET_RESERVE = "04B14190-B527-14CC-20A2-157136525102";
        public static final String MODEL_ID_TRAVEL_HOTEL_RESERVE = "04B14190-B527-14CC-20A2-157136525103";
        public static final String MODEL_ID_LEAVE_STATISTICS_OperIdCheck = "04B14190-B527-14CC-20A2-157136525126";

        public static final String MODEL_ID_COMPANY_SHOP = "01EF141A-76F0-41BA-A57D-18390180B95E";
        public static final String MODEL_ID_TRAVEL_TICKET_RESERVE_OperIdCheck = "0139EC4C-8C4F-4B35-A9F2-288C576E80BA";
        public static final String MODEL_ID_TEAM_LOCATION_REPORT_OperIdEdit = "072E8ED2-266E-4D1E-9E06-AAE4604AFCBF";
        public static final String MODEL_ID_TRAVEL_TICKET_RESERVE_OperIdapprave = "013E1E44-97C2-4618-88FC-EC94DBA51FDE";
        public static final String MODEL_ID_POWER_MANAGER_OperIdCheck = "0EA9353C-A9CC-44E9-9E14-485196CC26D8";
        public static final String MODEL_ID_TRAVEL_HOTEL_RESERVE_OperIdCheck = "01C62B2B-4F0D-4E26-BF02-FEC3BFBA980F";
        public static final String MODEL_ID_POWER_ACTIVE_OperIdEdit = "0EBF9E4A-78FD-4783-8C13-D210E432FDEG";
        public static final String MODEL_ID_PAY_INTEGRA_OperIdUse = "0E66A303-BD68-429B-987D-EC567937AC5A";
        public static final String MODEL_ID_POWER_CREDIT_OperIdEdit = "0EBF9E4A-78FD-4783-8C13-D210E432FDEA";
        public static final String MODEL_ID_TRAVEL_HOTEL_RESERVE_OperIdapprave = "01CBDBB7-5632-4259-A716-0E2FC46F6FDB";
        public static final String MODEL_ID_ORG_CARD_OperIdEdit = "0C7A4E61-3AD1-4839-82FB-FD613BE4980B";
        public static final String MODEL_ID_TEAM_FRAMEWORK_OperIdInvitedOrg = "04CCD6F8-2F07-4870-B6EC-7AE4F2922EA9";
        public static final String MODEL_ID_POWER_CUSTOMER_OperIdCheck = "0EBF9E4A-78FD-4783-8C13-D210E432FDEB";
        public static final String MODEL_ID_BUSINESSER_MAP_OperIdCheck = "0D935206-50D0-45C7-9F4D-8E67502CB8F3";
        public static final String MODEL_ID_BUSINESSER_MAP_OperIdManage = "0D9C246D-5218-4C6E-B341-91EF715251FE";
        public static final String MODEL_ID_TEAM_ROLLCALL_OperIdEdit = "05BD3A06-E0B9-4D8A-9E82-276513519D46";
        public static final String MODEL_ID_TEAM_PUSH_OperIdEdit = "054EBAAA-6968-4A76-AB4E-8166305656B2";
        public static final String MODEL_ID_POWER_LOTTERY_OperIdCheck = "0EBF9E4A-78FD-4783-8C13-D210E432FDEE";
        public static final String MODEL_ID_TEAM_LOCATION_CURRENT_OperIdCheck = "076A0A9D-F066-40B8-BBA0-800C2EBEEA8A";
        public static final String MODEL_ID_TEAM_TRIP_RECENT_OperIdCheck = "091DF3B4-D16E-49DB-8217-C86948D6DF70";
        public static final String MODEL_ID_BUSINESSER_MAP_OperIdSalesman = "04CCD6F8-2F07-4870-B6EC-7AE4F2922EAA";
        public static final String MODEL_ID_POWER_ACTIVE_OperIdCheck = "02F76DC9-EB04-4933-A24E-1EF1201A1EBA";
        public static final String MODEL_ID_PAY_INTEGRA_OperIdCheck = "0E112F28-347D-4538-BCD1-217B562EEA2C";
        public static final String MODEL_ID_COMPANY_SHOP_OperIdPublisher = "A50884A5-BF8D-49C8-837F-658E62B615A4";
        public static final String MODEL_ID_TEAM_FRAMEWORK_OperIdappraveOrgUser = "04393FD9-E80A-4A5A-B649-03B51236CFAC";
        public static final String MODEL_ID_TEAM_LOCATION_CURRENT_OperIdEdit = "07C62E13-A9A0-4E15-AD74-340DC070C016";
        public static final String MODEL_ID_PAY_BALANCE_OperIdCheck = "0DA11E9C-02A3-4A86-A034-EDDBCE018EC8";
        public static final String MODEL_ID_ORDER_CENTER_OperIdCheck = "0EBF9E4A-78FD-4783-8C13-D210E432FDEC";
        public static final String MODEL_ID_RELEASE_CENTER_OperIdEdit = "0C878EA6-754C-4B6A-BC19-4359BBAFBA64";
        public static final String MODEL_ID_POWER_CREDIT_OperIdCheck = "02F76DC9-EB04-4933-A24E-1EF1201A1EBA";
        public static final String MODEL_ID_TEAM_FRAMEWORK_OperIdCheck = "02F76DC9-EB04-4933-A24E-1EF1201A1EBA";
        public static final String MODEL_ID_PAY_BALANCE_OperIdUse = "0DA2C7B3-071B-4CCC-93FB-E59EBDD7370E";
        public static final String MODEL_ID_CHAT_MANAGER_OperIdCheckDetail = "0EBF9E4A-78FD-4783-8C13-D210E432FDEJ";
        public static final String MODEL_ID_POWER_MANAGER_OperIdEdit = "0EBF9E4A-78FD-4783-8C13-D210E432FDEF";
        public static final String MODEL_ID_TEAM_FRAMEWORK_OperIdEdit = "03ECC16F-5968-D7AB-566F-18263445BAF3";
        public static final String MODEL_ID_POWER_LOTTERY_OperIdEdit = "0EBF9E4A-78FD-4783-8C13-D210E432FDED";
        public static final String MODEL_ID_TEAM_TRIP_RECENT_OperIdEdit = "0991565F-2B46-4992-93B4-9046FAD158C0";
        public static final String MODEL_ID_TEAM_PUSH_OperIdCheck = "0543DD20-8B53-4FC3-B49A-6021A76AC57C";
        public static final String MODEL_ID_TEAM_FRAMEWORK_OperIdBanDel = "04CCD6F8-2F07-4870-B6EC-7AE4F2922EA8";
        public static final String MODEL_ID_CHAT_MANAGER_OperIdEdit = "0EBF9E4A-78FD-4783-8C13-D210E432FDEI";
        public static final String MODEL_ID_POWER_BLACKLIST_OperIdEdit = "0EBF9E4A-78FD-4783-8C13-D210E432FDEH";

        public static final String MODEL_ID_ORG_CARD_OperIdCheck = "0AC2B593-2310-4C16-96FB-264EFE4A6E4F";
        public static final String MODEL_ID_RELEASE_CENTER_OperIdCheck = "0C7C2422-C45F-49F3-9E1F-DF601673FD8B";
        public static final String MODEL_ID_TEAM_LOCATION_REPORT_OperIdCheck = "06FAB357-6422-4B67-B1C5-5720C391AD97";
        public static final String MODEL_ID_COMPANY_SHOP_OperIdService = "7448D70A-1D71-429F-9C01-248A6C15BCE8";
        public static final String MODEL_ID_TEAM_ROLLCALL_OperIdCheck = "05685D06-C6EF-45E1-B686-55A868710D64";

    }


    /**
     * Three separate code sets share one integer space: transaction kind, income or expense
     * direction, and payment method. The same number means different things in each, so 1 is
     * TRADE_TYPE_PAY, TRANS_TYPE_PAY or PAY_TYPE_ORG_OPINT depending on which field it is read
     * from.
     */
    public interface PayGetTransType {
        // delivery_trans_type：0-充值，1-支付，2-退款，3-替人还款
        int TRADE_TYPE_CREDIT = 0;
        int TRADE_TYPE_PAY = 1;
        int TRADE_TYPE_REFUND = 2;
        int TRADE_TYPE_REPANMENT_ALIPAY = 3;
        /**
         * Codes 4 to 10 continue the same consecutive numbering with no gaps, so any new kind
         * takes 11.
         */
        int TRADE_TYPE_OPINT_REPAYMENT_USER = 4;
        int TRADE_TYPE_OPINT_REPAYMENT_ORG = 5;
        int TRADE_TYPE_BLANL_REPAYMENT_ = 6;
        int TRADE_TYPE_OPINT_REWARD = 7;
        int TRADE_TYPE_OPINT_BUY = 8;
        int TRADE_TYPE_OPINT_REPAYMENT = 9;
        int TRADE_TYPE_OPINT_REFUND = 10;

        // 0-收入，1-支出
        int TRANS_TYPE_INCOME = 0;
        int TRANS_TYPE_PAY = 1;


        //支付方式 pay_type：0-企业信用，1-企业积分，2-支付宝，3-个人信用，4-个人积分，5-银行卡， 6-微信
        int PAY_TYPE_ORG_CREDIT = 0;
        int PAY_TYPE_ORG_OPINT = 1;
        int PAY_TYPE_ALIPAY = 2;
        int PAY_TYPE_USER_CREDIT = 3;
        int PAY_TYPE_USER_OPINT = 4;
        int PAY_TYPE_CARD = 5;
        int PAY_TYPE_WECHAT = 6;
    }
}
