/*
 * Lists enterprise push schedules from epPushSets, one row per schedule, in
 * item_get_enterprise_push_list. Each row shows the caption, the send time, an on/off switch
 * image, a readable repeat rule and the company name. The company name is looked up by orgId in a
 * separate ePBases list. The hosting context must be an ActivityEnterprisePushList, because both
 * click handlers cast to it. A tap on the switch asks that activity to flip the schedule's status,
 * and a tap on the row asks it to open the edit screen.
 */
package com.rensarel.smarttradetwo.adapter.push_center;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.push_center.ActivityEnterprisePushList;
import com.rensarel.smarttradetwo.bean.push_center.EpPushSet;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;

import java.util.List;

public class GetEnterprisePushListAdapter extends BaseAdapter {
    private List<EpPushSet> epPushSets;
    /**
     * Organisation records used only to turn a schedule's orgId into a display name. They must be
     * supplied through setePBases before rows are drawn, since getView iterates this list
     * directly.
     */
    private List<EpBaseInfo> ePBases;

    public List<EpBaseInfo> getePBases() {
        return ePBases;
    }

    public void setePBases(List<EpBaseInfo> ePBases) {
        this.ePBases = ePBases;
    }

    /**
     * Used for inflation and cast to ActivityEnterprisePushList in the click handlers.
     */
    private Context context;

    public GetEnterprisePushListAdapter(Context context, List<EpPushSet> epPushSets) {
        this.context = context;
        this.epPushSets = epPushSets;
    }

    @Override
    public int getCount() {
        // A null schedule list counts as zero rows.
        return epPushSets != null ? epPushSets.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_get_enterprise_push_list, null);
            viewHolder = new ViewHolder();
            viewHolder.caption = (TextView) convertView.findViewById(R.id.caption);
            viewHolder.onOff = (ImageView) convertView.findViewById(R.id.onOff);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.reTime = (TextView) convertView.findViewById(R.id.reTime);
            viewHolder.conpanyName = (TextView) convertView.findViewById(R.id.conpanyName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The switch image mirrors the schedule's current isOnOff value. The click handler below
        // sends the opposite value, so the image changes only once the activity updates the data.
        if (epPushSets.get(position).isOnOff()) {
            viewHolder.onOff.setImageResource(R.mipmap.switch_open);
        } else {
            viewHolder.onOff.setImageResource(R.mipmap.switch_close);
        }
        viewHolder.caption.setText(epPushSets.get(position).getCaption());
        viewHolder.time.setText(epPushSets.get(position).getSendTime());

        // repeatSet codes 0, 1, 2 and 4 map to fixed labels. Code 3 builds a label from the
        // weekday list in weekSet, and any other value leaves the label empty.
        int reTime = epPushSets.get(position).getRepeatSet();
        String showData = "";
        switch (reTime) {
            case 0:
                showData = "每天";
                break;
            case 1:
                showData = "法定工作日";
                break;
            case 2:
                showData = "周一至周五";
                break;
            case 3:
                String data = epPushSets.get(position).getWeekSet();
                // Weekday numbers run from 0 to 6, with 0 meaning Sunday. Sunday is held back and
                // appended last. For example, weekSet "0,2,5" splits into 0, 2 and 5; the loop
                // records j=0 and builds "2、5"; then "、0" is added, giving "2、5、0", which the
                // digit replacements turn into Tuesday, Friday, Sunday. Each item is parsed with
                // Integer.valueOf, so a non-numeric entry throws.
                String[] str = data.replace(",", "、").split("、");
                int j = -1;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < str.length; i++) {
                    if (Integer.valueOf(str[i].trim()) == 0) {
                        j = i;
                    } else {
                        sb.append(str[i]);
                        if (i != str.length - 1) sb.append("、");
                    }
                }
                if (j != -1) {
                    if (j != str.length - 1) sb.append("、");
                    sb.append(str[j]);
                }
                showData = sb.toString().replace("0", "周日").replace("1", "周一").replace("2", "周二").replace("3", "周三").replace("4", "周四").replace("5", "周五").replace("6", "周六");
                break;
            case 4:
                showData = "推送一次";
                break;
        }
        viewHolder.reTime.setText(showData);

        // The first organisation whose orgId equals the schedule's orgId supplies the company
        // name, and the search stops there.
        for (EpBaseInfo ePBasee : ePBases) {
            if (epPushSets.get(position).getOrgId().equals(ePBasee.getOrgId())) {
                viewHolder.conpanyName.setText(ePBasee.getOrgName());
                break;
            }
        }
        // Passes the push set id, the inverted on/off flag, the orgId and the row position to the
        // activity, which carries out the change.
        viewHolder.onOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityEnterprisePushList) context).setEpPushStatus(epPushSets.get(position).getPushSetId(), !epPushSets.get(position).isOnOff(), epPushSets.get(position).getOrgId(), position);
            }
        });
        // Hands the row position and its EpPushSet to the activity so it can open the edit screen
        // for that schedule.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityEnterprisePushList) context).toModifyPushActivifty(position, epPushSets.get(position));
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView caption;
        ImageView onOff;
        TextView time;
        TextView reTime;
        TextView conpanyName;
    }
}
