/*
 * Lists receivers entered or picked by hand, each stored as a String array of name, phone and an
 * optional source flag, with a delete icon on each row. Deleting a row removes its entry from the
 * adapter's list. When the host ListView has the id addslistview, it also removes the same
 * position from the hosting ActivityAddReceiver's chosen list. The add methods merge new entries
 * while skipping matching ones, and every change ends with notifyDataSetChanged.
 */
package com.rensarel.smarttradetwo.adapter.lswl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.ActivityAddReceiver;

import java.util.ArrayList;

/**
 * description: 手动输入联系人适配器
 */

public class AddReceiverByInput extends BaseAdapter {
    private Context context;
    /**
     * Each entry is read as {name, phone, source}; index 2 may be absent.
     */
    private ArrayList<String[]> list;
    private ListView listView;

    public ArrayList<String[]> getList() {
        return list;
    }

    public void setList(ArrayList<String[]> list) {
        this.list = list;
    }

    /**
     * getBeans turns a null list into an empty one, so getCount returns 0 instead of failing.
     */
    public AddReceiverByInput(Context context, ArrayList<String[]> list,
                              ListView listView) {
        this.context = context;
        this.list = getBeans(list);
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_addreceiverbyinput, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.ima_delete = (ImageView) convertView.findViewById(R.id.ima_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For two-element entries, reading index 2 throws and the catch shows the bare name with
        // no suffix. Any source value other than "0" gets the team-management suffix.
        try {
            if (list.get(position)[2].equals("0")) {
                //0：通讯录;1：团队管理
                holder.tv_name.setText(list.get(position)[0] + "(通讯录)");
            } else {
                holder.tv_name.setText(list.get(position)[0] + "(团队管理)");
            }
        } catch (IndexOutOfBoundsException e) {
            holder.tv_name.setText(list.get(position)[0]);
        }

        holder.tv_phone.setText(list.get(position)[1]);
        // position is captured when the row is bound. The delete removes the first entry equal to
        // that array and, for the addslistview list, the same index in the activity's list, so
        // both lists must keep the same order. The cast requires the context to be an
        // ActivityAddReceiver.
        holder.ima_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                list.remove(list.get(position));
                if (listView.getId() == R.id.addslistview) {
                    ((ActivityAddReceiver) context).list_DUserInfos_Choosed.remove(position);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_phone;
        TextView tv_name;
        ImageView ima_delete;
    }

    private ArrayList<String[]> getBeans(ArrayList<String[]> list) {
        return list == null ? new ArrayList<String[]>() : list;

    }

    /**
     * Two entries match only when both name and phone are equal; each array must hold at least two
     * elements.
     */
    boolean iscontain(ArrayList<String[]> list, String[] data) {
        boolean iscotain = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i)[0].equals(data[0]) && list.get(i)[1].equals(data[1])) {
                iscotain = true;
                break;
            }
        }
        return iscotain;
    }

    public void addandrefresh(String[] data) {
        if (!iscontain(list, data)) {
            list.add(data);
        }
        notifyDataSetChanged();
    }

    public void addsandrefresh(ArrayList<String[]> webp) {
        iscontains(list, webp);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list by reference, without the null check that the constructor applies.
     */
    public void setAndRefresh(ArrayList<String[]> webdata) {
        this.list = webdata;
        notifyDataSetChanged();
    }

    /**
     * Appends each web entry whose phone is new, or whose phone exists but with a different name
     * from the first entry holding that phone. For example, with {A,1} existing, the web entries
     * {A,1}, {B,1} and {C,2} add {B,1} and {C,2}. numbers is built before the loop, so entries
     * appended here are not checked against later web entries.
     */
    void iscontains(ArrayList<String[]> list, ArrayList<String[]> webp) {
        ArrayList<String> numbers = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            numbers.add(list.get(i)[1]);
        }
        for (int i = 0; i < webp.size(); i++) {

            if (numbers.contains(webp.get(i)[1])) {
                if (!list.get(numbers.indexOf(webp.get(i)[1]))[0]
                        .equals(webp.get(i)[0])) {
                    list.add(webp.get(i));

                }
            } else {
                list.add(webp.get(i));
            }

        }
    }
}
