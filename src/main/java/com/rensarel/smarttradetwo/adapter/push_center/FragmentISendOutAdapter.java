/*
 * Binds a list of sent push messages to rows of item_fragment_i_send_out, one row per entry. Each
 * row shows the caption, the organisation name and a time label, and row views are recycled
 * through a ViewHolder stored in the view tag. A tap opens ActivityPushMessageDetail for that
 * message's id. The list is held by reference and read by position whenever a row is drawn.
 */
package com.rensarel.smarttradetwo.adapter.push_center;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.push_center.ActivityPushMessageDetail;
import com.rensarel.smarttradetwo.bean.push_center.PushMessage;
import com.rensarel.smarttradetwo.utils.TimeHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class FragmentISendOutAdapter extends BaseAdapter {

    private Context context;
    private List<PushMessage> pushMessages;


    public FragmentISendOutAdapter(Context context, List<PushMessage> pushMessages) {
        this.context = context;
        this.pushMessages = pushMessages;
    }


    @Override
    public int getCount() {
        // Zero rows while the list is null.
        return pushMessages != null ? pushMessages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Not used for binding; getView reads pushMessages by position directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row looks up its three TextViews; a recycled row takes its
        // holder from the tag and has all of its text overwritten below.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_i_send_out, null);
            viewHolder = new ViewHolder();
            viewHolder.pushTitle = (TextView) convertView.findViewById(R.id.pushTitle);
            viewHolder.pushFromCompany = (TextView) convertView.findViewById(R.id.pushFromCompany);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.pushTitle.setText(pushMessages.get(position).getCaption());
        viewHolder.pushFromCompany.setText(pushMessages.get(position).getOrgName());
        // TimeHelper formats the server timestamp into a string that df parses again. Times from
        // today are shown as hour and minute, and earlier ones as month and day. A parse error is
        // printed and the time text is not updated for this row.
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

        // Rebound on every call so the click uses this row's current position rather than the
        // position a recycled view held before.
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

    class ViewHolder {
        TextView pushTitle;
        TextView pushFromCompany;
        TextView time;
    }
}
