/*
 * Backs a swipeable list of organisation users. Each row shows the full name, a grey nickname, the
 * phone number and a root-manager badge, with a delete button revealed by swiping. Pages of users
 * arrive through setDatas, which rebuilds the list on page 1 and appends later pages. The adapter
 * never removes a user itself: a delete tap only reports the user id and row position to the
 * registered listener, asking for confirmation first when a single user is left.
 */
package com.rensarel.smarttradetwo.adapter.order_center.order_gift;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.OrgUserInfo;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.rensarel.smarttradetwo.widgets.swipeitem.BaseSwipeAdapter;

import java.util.List;

/**
 * <p/>
 * 企业下管理共享者和发布者的Adapter
 */
public class ManageCustomerAndPublisherAdapter extends BaseSwipeAdapter {
    /**
     * Obtained from the inherited getBeans in the constructor. setDatas clears and extends it in
     * place, and every count and item lookup reads from it.
     */
    private List<OrgUserInfo> orgUserInfos;
    private Context context;
    /**
     * Only used to fill the confirmation message shown before the last remaining user is deleted.
     */
    private String shopManagerUser;

    public ManageCustomerAndPublisherAdapter(Context context, String shopManagerUser) {
        this.context = context;
        orgUserInfos = getBeans(orgUserInfos);
        this.shopManagerUser = shopManagerUser;
    }

    /**
     * Page 1 replaces all rows and any other page index appends, so loading the same later page
     * twice duplicates its users.
     */
    public void setDatas(List<OrgUserInfo> orgUserInfos, int pageIndex) {
        if (pageIndex == 1) {
            this.orgUserInfos.clear();
        }
        this.orgUserInfos.addAll(orgUserInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Id of the swipe container inside the row layout inflated by generateView.
        return R.id.swipeitem;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.manager_customer_and_publisher_item, parent, false);
    }

    @Override
    public void fillValues(int position, View convertView) {
        final TextView tv_name_and_nick = (TextView) convertView.findViewById(R.id.tv_name_and_nick);
        TextView tv_phonenum = (TextView) convertView.findViewById(R.id.tv_phonenum);
        ImageView img_manager = (ImageView) convertView.findViewById(R.id.img_manager);
        final ImageButton btn_del = (ImageButton) convertView.findViewById(R.id.btn_del);
        OrgUserInfo orgUserInfo = orgUserInfos.get(position);
        String nickName = orgUserInfo.getNikeName();
        // An empty or null nickname adds nothing; otherwise it is wrapped in full-width brackets
        // and drawn grey through the HTML font tag.
        if (TextUtils.isEmpty(nickName)) {
            nickName = "";
        } else {
            nickName = "（" + orgUserInfo.getNikeName() + "）";
        }
        if (orgUserInfo.isRootManager()) {
            img_manager.setVisibility(View.VISIBLE);
        } else {
            img_manager.setVisibility(View.GONE);
        }
        Spanned fullNameAndNickName = Html.fromHtml(orgUserInfo.getFullName() +
                "<font color = '#cccccc'>" + nickName + "</font>");
        tv_name_and_nick.setText(fullNameAndNickName);
        tv_phonenum.setText(orgUserInfo.getMobilePhone());
        btn_del.setTag(position);
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position from the button tag at click time, so a reused row deletes
                // the user it currently shows.
                final int pos = (Integer) btn_del.getTag();
                final String userId = orgUserInfos.get(pos).getId();
                // With one user left, the callback runs only from the positive button; the
                // negative button does nothing else.
                if (orgUserInfos.size() == 1) {//删除最后一个管理员的时候需要用户确认
                    new AlertDialog(context).builder().setMsg(context.getString(R.string.change_last_manager, shopManagerUser)).setTitle("提示")
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onDelClickListener != null) {
                                        onDelClickListener.onDelClick(userId, pos);
                                    }
                                }
                            }).show();
                } else {
                    // Without a registered listener a delete tap has no effect.
                    if (onDelClickListener != null) {
                        onDelClickListener.onDelClick(userId, pos);
                    }
                }
            }
        });
    }

    @Override
    public int getCount() {
        return orgUserInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return orgUserInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when users are removed.
        return position;
    }

    private onDelClickListener onDelClickListener;

    public void setOnDelClickListener(onDelClickListener onDelClickListener) {
        this.onDelClickListener = onDelClickListener;
    }

    public interface onDelClickListener {
        void onDelClick(String userId, int position);
    }
}
