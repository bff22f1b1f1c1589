/*
 * Binds a list of received push messages to rows of item_fragment_i_received, one row per list
 * entry. getView recycles row views through a ViewHolder kept in the view's tag. It fills each row
 * with a type icon, the caption, a sender name, the organisation name and a short time label.
 * Tapping a row opens ActivityPushMessageDetail with that message's id. The list is kept by
 * reference and read by position on every bind, so rows show whatever the list holds when they are
 * drawn.
 */
package com.rensarel.smarttradetwo.adapter.push_center;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.push_center.ActivityPushMessageDetail;
import com.rensarel.smarttradetwo.bean.push_center.PushMessage;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.base_adapter.BaseAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class FragmentIReceivedAdapter extends BaseAdapter {

    private Context context;
    private List<PushMessage> pushMessages;

    private String conpanyName;

    public void setConpanyName(String conpanyName) {
        this.conpanyName = conpanyName;
    }

    public FragmentIReceivedAdapter(Context context, List<PushMessage> pushMessages) {
        this.context = context;
        this.pushMessages = pushMessages;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the adapter can be built before any data has
        // arrived.
        return pushMessages != null ? pushMessages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Always null, and getItemId below always 0; rows read the message straight from
        // pushMessages by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its five child views are looked up once; a recycled row reuses
        // the holder stored in its tag, so every field below must be set again on each bind.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_i_received, null);
            viewHolder = new ViewHolder();
            viewHolder.log = (ImageView) convertView.findViewById(R.id.log);
            viewHolder.pushTitle = (TextView) convertView.findViewById(R.id.pushTitle);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.pushFrom = (TextView) convertView.findViewById(R.id.pushFrom);
            viewHolder.companyName = (TextView) convertView.findViewById(R.id.companyName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Message types 0 to 3 each get their own mipmap icon; no other value sets an icon here.
        switch (pushMessages.get(position).getMessageType()) {
            case 0:
                viewHolder.log.setImageResource(R.mipmap.img_enterprise);
                break;
            case 1:
                viewHolder.log.setImageResource(R.mipmap.img_roll_call);
                break;
            case 2:
                viewHolder.log.setImageResource(R.mipmap.img_translation);
                break;
            case 3:
                viewHolder.log.setImageResource(R.mipmap.img_other);
                break;
        }
        viewHolder.pushTitle.setText(pushMessages.get(position).getCaption());
        // The server createdOn value is turned by TimeHelper into a string that df parses back
        // into a Date. Messages from today show the hour and minute, and older ones show month and
        // day. A parse failure is only printed, and the time view is not set for this bind.
        String systemTime = TimeHelper.formatServerTimeAndSecond(pushMessages.get(position).getCreatedOn());
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:SS");

        if (!TimeHelper.timeIsToday(systemTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
            try {
                viewHolder.time.setText(sdf.format(df.parse(systemTime)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            try {
                viewHolder.time.setText(sdf.format(df.parse(systemTime)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With a linked user, the full name is shown, or the nickname when the full name is null
        // or empty. Without a linked user, the fixed text for a system message is shown.
        if (pushMessages.get(position).getLinkUser() != null) {
           if (!TextUtils.isEmpty( pushMessages.get(position).getLinkUser().getFullName())) {
                viewHolder.pushFrom.setText(pushMessages.get(position).getLinkUser().getFullName());
           } else {
               viewHolder.pushFrom.setText(pushMessages.get(position).getLinkUser().getNickName());
           }
        } else {
            viewHolder.pushFrom.setText("系统消息");
        }
        viewHolder.companyName.setText(pushMessages.get(position).getOrgName());
        // A new listener is attached on every bind because the captured position changes when a
        // row view is recycled. The detail screen receives only the message id, under the key
        // pushMessageId.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ActivityPushMessageDetail.class);
                i.putExtra("pushMessageId", pushMessages.get(position).getPushMessageId());
                context.startActivity(i);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        ImageView log;
        TextView pushTitle;
        TextView time;
        TextView pushFrom;
        TextView companyName;
    }
}
