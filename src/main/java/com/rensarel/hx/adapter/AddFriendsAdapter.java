/*
 * Backs a list of user search results, each row with an add button, built from FriendsBean items.
 * The constructor and both refresh methods pass lists through getBeans, so a null list becomes an
 * empty one and the adapter never holds null. getView recycles row views through ViewHolder and
 * attaches a MyClick to each row's button. When the button is tapped, MyClick hands that row's
 * Easemob user name to ActivityAddFriends.addContact.
 */
package com.rensarel.hx.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.hx.bean.FriendsBean;
import com.rensarel.hx.ui.ActivityAddFriends;
import com.rensarel.smarttrade.R;

import java.util.ArrayList;
import java.util.List;

public class AddFriendsAdapter extends BaseAdapter {
    private ActivityAddFriends ctx;
    private LayoutInflater inflater;
    private List<FriendsBean> myFriendsBeans;

    public AddFriendsAdapter(ActivityAddFriends ctx, List<FriendsBean> myFriendsBeans) {
        this.ctx = ctx;
        // Because of this cast the caller must pass an ArrayList or null, and getList casts the
        // field back to ArrayList.
        this.myFriendsBeans = getBeans((ArrayList<FriendsBean>)myFriendsBeans);
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return myFriendsBeans.size();
    }

    @Override
    public FriendsBean getItem(int position) {
        return myFriendsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up only for a newly inflated row; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_add_friend, null);
            holder = new ViewHolder();
            holder.txt_FullName = (TextView) convertView.findViewById(R.id.txt_FullName);
            holder.txt_LoginName = (TextView) convertView.findViewById(R.id.txt_LoginName);
            holder.txt_OrgName = (TextView) convertView.findViewById(R.id.txt_OrgName);
            holder.btn_add = (Button) convertView.findViewById(R.id.btn_add);
            holder.avatar = (RoundedImageView) convertView.findViewById(R.id.avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding errors are only logged, and the row is returned as it stood, which for a
        // recycled row can be the previous item's content.
        try {
            FriendsBean select_bean = getItem(position);

            holder.txt_FullName.setText(select_bean.getNickName());
            Glide.with(ctx).load(select_bean.getFaceUrl()).asBitmap().placeholder(R.mipmap.em_default_avatar)
                    .into(holder.avatar);
            // Wraps the phone in full-width parentheses, e.g. 12345 becomes （12345）; a null phone
            // shows as （null） through string concatenation.
            holder.txt_LoginName.setText("（" + select_bean.getMobilePhone() + "）");
            // The organisation line is hidden on every row of this adapter.
            holder.txt_OrgName.setVisibility(View.GONE);

            // A new listener is set on each bind, so a recycled row's button acts on the bean now
            // shown, not the earlier one.
            holder.btn_add.setOnClickListener(new MyClick(select_bean));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public ArrayList<FriendsBean> getList() {
        return (ArrayList<FriendsBean>) myFriendsBeans;
    }

    public void addListAndRefresh(ArrayList<FriendsBean> myFriendsBeans) {

        // Appends in place to the current list; a null argument adds nothing, because getBeans
        // yields an empty list.
        this.myFriendsBeans.addAll(getBeans(myFriendsBeans));
        notifyDataSetChanged();

    }

    public void setListAndRefresh(ArrayList<FriendsBean> myFriendsBeans) {

        // Replaces the reference without copying, so later changes to the passed list appear here
        // after the next refresh.
        this.myFriendsBeans = getBeans(myFriendsBeans);
        notifyDataSetChanged();

    }

    private ArrayList<FriendsBean> getBeans(ArrayList<FriendsBean> myFriendsBeans) {

        return myFriendsBeans == null ? new ArrayList<FriendsBean>() : myFriendsBeans;
    }


    public class MyClick implements View.OnClickListener {

        FriendsBean friendsBean;


        public MyClick(FriendsBean friendsBean) {

            this.friendsBean = friendsBean;
        }

        @Override
        public void onClick(View v) {


            // Only the add button id does anything; this listener is attached only to btn_add in
            // getView.
            switch (v.getId()) {

                //添加好友
                case R.id.btn_add:

                    ctx.addContact(friendsBean.getEasemobUserName());

                    break;

                default:
                    break;
            }
        }

    }

    private class ViewHolder {

        TextView txt_FullName;
        TextView txt_LoginName;
        TextView txt_OrgName;
        Button btn_add;
        RoundedImageView avatar;
    }
}
