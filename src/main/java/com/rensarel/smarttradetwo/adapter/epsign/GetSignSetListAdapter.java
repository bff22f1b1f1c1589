/*
 * Renders each SignSet as a row with its time, a readable repeat rule, an on/off switch image, the
 * organization name matched from ePBases by orgId, and its departments. The hosting context must
 * be an ActivityGetSignSetList: the switch asks it to change the status, and a row tap opens the
 * detail screen for that entry. setSignSetList refreshes the list at once. setePBases only stores
 * the organizations, so they are used on the next redraw.
 */
package com.rensarel.smarttradetwo.adapter.epsign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.epsign.ActivityGetSignSetList;
import com.rensarel.smarttradetwo.bean.epsign.SignSet;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.bean.team.DepartmentBase;
import com.rensarel.smarttradetwo.utils.DialogUtil;

import java.util.List;

public class GetSignSetListAdapter extends BaseAdapter {
    private Context context;
    private List<SignSet> signSetList;
    /**
     * Organizations searched on every getView to turn a row's orgId into a name, so this must be
     * set before any row is drawn.
     */
    private List<EpBaseInfo> ePBases;

    public List<EpBaseInfo> getePBases() {
        return ePBases;
    }

    public void setePBases(List<EpBaseInfo> ePBases) {
        this.ePBases = ePBases;
    }

    public List<SignSet> getSignSetList() {
        return signSetList;
    }

    /**
     * Keeps the given list by reference and refreshes right away.
     */
    public void setSignSetList(List<SignSet> signSetList) {
        this.signSetList = signSetList;
        notifyDataSetChanged();
    }

    public GetSignSetListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return signSetList == null ? 0 : signSetList.size();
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
        ViewHolder1 holder1;
        if (convertView == null) {
            holder1 = new ViewHolder1();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_get_sign_set_list, null);
            holder1.time = (TextView) convertView.findViewById(R.id.time);
            holder1.reTime = (TextView) convertView.findViewById(R.id.reTime);
            holder1.conpanyName = (TextView) convertView.findViewById(R.id.conpanyName);
            holder1.onOff = (ImageView) convertView.findViewById(R.id.onOff);
            holder1.departmentName = (TextView) convertView.findViewById(R.id.departmentName);
            holder1.messageNum = (TextView) convertView.findViewById(R.id.messageNum);
            holder1.departmentView = (LinearLayout) convertView.findViewById(R.id.departmentView);
            convertView.setTag(holder1);
        } else {
            holder1 = (ViewHolder1) convertView.getTag();
        }
        // Passes the inverted current state together with the setting id, org id and row position.
        // The listener does not change onOff itself, so the image flips only when the list is
        // refreshed.
        holder1.onOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityGetSignSetList) context).setSignSetStatus(signSetList.get(position).getSignSetId(), !signSetList.get(position).isOnOff(), signSetList.get(position).getOrgId(), position);
            }
        });
        if (signSetList.get(position).isOnOff()) {
            holder1.onOff.setImageResource(R.mipmap.switch_open);
        } else {
            holder1.onOff.setImageResource(R.mipmap.switch_close);
        }
        String repeatSet = "";
        // Codes 0, 1, 2 and 4 map to fixed labels: every day, statutory working days, Monday to
        // Friday, and no repeat. Code 3 builds a list of weekdays from getWeekSet, and any other
        // code leaves the label empty.
        switch (signSetList.get(position).getRepeatSet()) {
            case 0:
                repeatSet = "每天";
                break;
            case 1:
                repeatSet = "法定工作日";
                break;
            case 2:
                repeatSet = "周一至周五";
                break;
            case 3:
                // Commas are turned into "、" before splitting, so the weekday digits can be
                // separated by either mark.
                String[] str = signSetList.get(position).getWeekSet().replace(",", "、").split("、");
                StringBuilder sb = new StringBuilder();
                // Sunday (0) is moved to the end of the list
                int j = -1;
                // For "0,1,3": index 0 is Sunday, so j=0. "1" is added with a separator and "3" is
                // last, so it gets none, giving "1、3". Since j is not last, "、0" is added, giving
                // "1、3、0". For "1,0" the separator after "1" is reused, giving "1、0". Every entry
                // must parse as an integer, or Integer.valueOf throws NumberFormatException.
                for (int i = 0; i < str.length; i++) {
                    if (Integer.valueOf(str[i].trim()) == 0) {
                        j = i;
                    } else {
                        sb.append(str[i]);
                        if (i != str.length - 1) {
                            sb.append("、");
                        }
                    }
                }
                if (j != -1) {
                    if (j != str.length - 1) {
                        sb.append("、");
                    }
                    sb.append(str[j]);
                }

                // Each digit is replaced by its weekday name, so "1、3、0" becomes 周一、周三、周日. The
                // names contain no digits, so a later replace never alters an earlier one.
                String showData = sb.toString()
                        .replace("0", "周日")
                        .replace("1", "周一")
                        .replace("2", "周二")
                        .replace("3", "周三")
                        .replace("4", "周四")
                        .replace("5", "周五")
                        .replace("6", "周六");
                repeatSet = showData;
                break;
            case 4:
                repeatSet = "不重复";
                break;
        }
        holder1.time.setText(signSetList.get(position).getSetTime());
        holder1.reTime.setText(repeatSet);
        // Uses the first organization whose id matches. equals is called on the row's orgId, so
        // that id must not be null.
        for (EpBaseInfo ePBasee : ePBases) {
            if (signSetList.get(position).getOrgId().equals(ePBasee.getOrgId())) {
                holder1.conpanyName.setText(ePBasee.getOrgName());
                break;
            }
        }

        List<DepartmentBase> Departments = signSetList.get(position).getDepartments();
        // The row shows only the first department name. With more than one department, a count
        // badge appears (three departments show "3"), and tapping the name opens a dialog listing
        // all the names joined by "、".
        if (Departments != null && Departments.size() > 0) {
            holder1.departmentView.setVisibility(View.VISIBLE);
            holder1.departmentName.setText(Departments.get(0).getName());
            if (Departments.size() > 1) {
                final StringBuffer myDepartment = new StringBuffer();
                for (int i = 0; i < Departments.size(); i++) {
                    myDepartment.append(Departments.get(i).getName());
                    if (i != Departments.size() - 1) {
                        myDepartment.append("、");
                    }
                }
                holder1.messageNum.setVisibility(View.VISIBLE);
                holder1.messageNum.setText("" + Departments.size());
                holder1.departmentName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.getOneButtonShowGeneralDialog(context, 0.8f, context.getString(R.string.my_deparment), myDepartment.toString(), new DialogUtil.DialogCallBack() {
                            @Override
                            public void ok() {

                            }

                            @Override
                            public void cancel() {

                            }
                        });

                    }
                });
            } else {
                // The listener and badge are cleared because a recycled row may still carry the
                // previous row's multi-department state.
                holder1.departmentName.setOnClickListener(null);
                holder1.messageNum.setVisibility(View.GONE);
                holder1.messageNum.setText("");
            }
        } else {
            // With no departments, the whole department area is hidden and its text, badge and
            // listener are reset for the same recycling reason.
            holder1.departmentView.setVisibility(View.GONE);
            holder1.departmentName.setText("");
            holder1.messageNum.setVisibility(View.GONE);
            holder1.departmentName.setOnClickListener(null);
        }

        // A row tap gives the activity both the position and the entry, so the detail screen does
        // not need to look the entry up again.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityGetSignSetList) context).toDetailActivifty(position, signSetList.get(position));
            }
        });
        return convertView;
    }

    class ViewHolder1 {
        TextView time, reTime;
        TextView conpanyName;
        ImageView onOff;
        TextView departmentName;
        TextView messageNum;
        LinearLayout departmentView;

    }
}
