/*
 * Shows a list of merchant records (PosInfo) with name, time, address, phone and a coloured
 * status, and manages a selection that drives two server actions. The rows, a master select-all
 * checkbox and two buttons passed in from the hosting screen all read and write the shared
 * list_waitingforedit, and row checkboxes and the master box keep each other in step. The settings
 * button changes status only when no selected item has status 0 or 2, and the delete button asks
 * for confirmation first. Both actions join the selected ids into one comma list, post it, and
 * report the JSON "error" field with a toast. The context must be a BaseActivity, and an
 * ActivitySHManger for the reload after a delete.
 */
package com.rensarel.smarttradetwo.adapter.businessandmap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivitySHManger;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.businessandmap.PosInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShMangerAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Rows being shown; getBeans turns a null argument into an empty list, so this is never null
     * and getCount cannot fail on it.
     */
    public ArrayList<PosInfo> list;
    Context context;
    /**
     * 0 picks the layout with a visible selection checkbox; any other value uses item_shmanger2,
     * whose rows get no checkbox handling.
     */
    int tag;
    CheckBox checkBox;
    Button button;
    Button delete;
    /**
     * Selected rows, matched through ArrayList contains and remove, so by PosInfo equals; it
     * starts empty and is not cleared when the list is replaced.
     */
    public ArrayList<PosInfo> list_waitingforedit;

    /**
     * Returns the live selection list itself, so changes a caller makes to it change what the
     * adapter treats as selected.
     */
    public ArrayList<PosInfo> getList_waitingforedit() {
        return list_waitingforedit;
    }

    public void setList_waitingforedit(ArrayList<PosInfo> list_waitingforedit) {
        this.list_waitingforedit = list_waitingforedit;
    }

    /**
     * The buttons are routed in onClick by view id, so they must carry the ids btn_setting and
     * btn_delete to do anything.
     */
    public ShMangerAdapter(Context context, int tag, ArrayList<PosInfo> list, CheckBox checkBox, Button button, Button delete) {
        this.context = context;
        this.tag = tag;
        this.list = getBeans(list);
        this.checkBox = checkBox;
        this.button = button;
        this.delete = delete;
        this.list_waitingforedit = new ArrayList<PosInfo>();
        setCheckall(checkBox);
        this.button.setOnClickListener(this);
        this.delete.setOnClickListener(this);
    }

    /**
     * Because this reacts to clicks only, the setChecked calls made from the row callbacks never
     * re-run the select-all or clear-all logic.
     */
    void setCheckall(CheckBox checkbox) {
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    ((CheckBox) v).setChecked(true);
                    // Adds only rows not yet selected, so the selection holds no duplicates; with
                    // 5 rows of which 2 are selected, 3 are added.
                    for (int i = 0; i < list.size(); i++) {
                        if (!list_waitingforedit.contains(list.get(i))) {
                            list_waitingforedit.add(list.get(i));
                        }
                    }
                } else {
                    ((CheckBox) v).setChecked(false);
                    // Clears the whole selection, including items kept from an earlier list.
                    list_waitingforedit.clear();
                }
                // Redraws so each visible row checkbox is synced from the selection in getView.
                notifyDataSetChanged();
            }
        });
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
        ViewHolder holder;
        // Views are recycled through the ViewHolder kept in the view tag, so lookups by id happen
        // only when a new row is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            // Only this layout fills cb_choose; for any other tag it stays null, which the later
            // null test relies on.
            if (tag == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_shmanger, null);
                holder.cb_choose = (CheckBox) convertView.findViewById(R.id.cb_choose);
                holder.cb_choose.setVisibility(View.VISIBLE);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_shmanger2, null);
            }

            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_lastdate = (TextView) convertView.findViewById(R.id.txt_lastdate);
            holder.txt_lastplace = (TextView) convertView.findViewById(R.id.txt_lastplace);
            holder.txt_phone = (TextView) convertView.findViewById(R.id.txt_phone);
            holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt_name.setText(list.get(position).getName() + "(ID:" + list.get(position).getIntId() + ")");

        // An empty last report time falls back to the creation time under a "new merchant time"
        // label; both go through TimeHelper.formatServerTimeAndSecond.
        holder.txt_lastdate.setText(list.get(position).getLastreporttime().equals("") ? "新增商户时间:" + TimeHelper.formatServerTimeAndSecond(list.get(position).getCreatedOn()) : "最近上报时间:" + TimeHelper.formatServerTimeAndSecond(list.get(position).getLastreporttime()));
        // Empty address or phone shows the placeholder "暂无数据" (no data), which
        // MyPhoneCilckListener compares against before dialing.
        holder.txt_lastplace.setText(list.get(position).getAddress().equals("") ? "暂无数据" : list.get(position).getAddress());
        holder.txt_phone.setText(list.get(position).getTelephone().equals("") ? "暂无数据" : list.get(position).getTelephone());
        holder.txt_phone.setOnClickListener(new MyPhoneCilckListener(holder.txt_phone));
        // Status 0 is grey "pending collection", 1 is red "pending verification", and any other
        // value is blue "verified".
        if (list.get(position).getStatus() == 0) {
            holder.txt_status.setText("待采点");
            holder.txt_status.setTextColor(Color.GRAY);
        } else if (list.get(position).getStatus() == 1) {
            holder.txt_status.setTextColor(Color.RED);
            holder.txt_status.setText("待核验");
        } else {
            holder.txt_status.setTextColor(Color.parseColor("#006DE7"));
            holder.txt_status.setText("已核验");
        }
        if (holder.cb_choose != null) {
            // A fresh listener is set before the checkbox state is restored, so that restore and
            // any later tap act on this position, not the row this recycled view showed before.
            holder.cb_choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (!list_waitingforedit.contains(list.get(position))) {
                            list_waitingforedit.add(list.get(position));
                        }
                        // When the selection size reaches the row count, for example 4 of 4, the
                        // master box is checked; setChecked does not fire its click listener.
                        if (list_waitingforedit.size() == list.size()) {
                            checkBox.setChecked(true);
                        }
                    } else {
                        // Unchecking any row removes it and always unchecks the master box.
                        list_waitingforedit.remove(list.get(position));
                        checkBox.setChecked(false);
                    }
                }
            });
            // Restoring the state fires the listener above only when the checked state changes,
            // and the contains test keeps a selected row from being added twice.
            if (list_waitingforedit.contains(list.get(position))) {
                holder.cb_choose.setChecked(true);
            } else {
                holder.cb_choose.setChecked(false);
            }
        }
        return convertView;
    }

    /**
     * Returns true at the first selected item with status 0 or 2; an empty selection returns
     * false, so UpdatePosStatus handles that case itself.
     */
    boolean ifcontainshdaicaidian() {
        boolean iscontain = false;
        for (int i = 0; i < list_waitingforedit.size(); i++) {
            if (list_waitingforedit.get(i).getStatus() == 0 || list_waitingforedit.get(i).getStatus() == 2) {
                iscontain = true;
                break;
            }
        }
        return iscontain;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setting:
                // Status is set only when every selected item has a status other than 0 and 2;
                // otherwise a notice dialog with a do-nothing OK button is shown.
                if (ifcontainshdaicaidian()) {
                    new AlertDialog((BaseActivity) context)
                            .builder()
                            .setTitle("提示")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).setMsg("包含非待核验的商户，请重新选择!").show();


                } else {
                    UpdatePosStatus();
                }
                break;
            case R.id.btn_delete:
                // Delete always asks first; the empty-selection check runs only after the user
                // confirms.
                new AlertDialog((Activity) context)
                        .builder()
                        .setTitle("确认")
                        .setMsg("确认删除选中条目？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (list_waitingforedit.size() == 0) {
                                    ToastUtil.showToast_Short("请选择条目", context);
                                } else {
                                    DelPosByIds();
                                }

                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
            default:

                break;
        }
    }

    void DelPosByIds() {
        // Joins ids with commas and no trailing comma, so ids 12, 7 and 30 give "12,7,30".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list_waitingforedit.size(); i++) {
            if (i == list_waitingforedit.size() - 1) {
                builder.append(list_waitingforedit.get(i).getId());
            } else {
                builder.append(list_waitingforedit.get(i).getId() + ",");
            }
        }
        // An empty result means nothing was selected, so no request is sent and no loading dialog
        // opens.
        if (builder.toString().equals("")) {
            ToastUtil.showToast_Short("请选择", context);
        } else {
            ((BaseActivity) context).ShowLoading("删除中...");
            // The ids are sent in the URL query string of the POST, not in the body.
            OkHttpUtils
                    .post()
                    .url(APIConstant.DeletePosByIds + "?Ids=" + builder.toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ((BaseActivity) context).dismissDialog();
                            ToastUtil.showToast_Short("网络连接失败", context);

                        }

                        @Override
                        public void onResponse(String response) {
                            ((BaseActivity) context).dismissDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only an "error" value of 0 counts as success; a response without
                                // that key or not in JSON form throws JSONException, which is
                                // printed and shows no toast.
                                if (jsonObject.getInt("error") == 0) {
                                    // On success the hosting ActivitySHManger reloads its list.
                                    ToastUtil.showToast_Short("删除成功", context);
                                    ((ActivitySHManger) context).reloadList();

                                } else {
                                    ToastUtil.showToast_Short("删除失败", context);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    })


            ;
        }
    }

    /**
     * Joins ids the same way as DelPosByIds but sends them as the form parameter Ids, and success
     * triggers no reload, so shown statuses stay as they were until the list is refreshed.
     */
    void UpdatePosStatus() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list_waitingforedit.size(); i++) {
            if (i == list_waitingforedit.size() - 1) {
                builder.append(list_waitingforedit.get(i).getId());
            } else {
                builder.append(list_waitingforedit.get(i).getId() + ",");
            }
        }
        if (builder.toString().equals("")) {
            ToastUtil.showToast_Short("请选择", context);
        } else {
            ((BaseActivity) context).ShowLoading("设置中...");
            OkHttpUtils.post()
                    .url(APIConstant.UpdatePosStatus)
                    .addParams("Ids", builder.toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ((BaseActivity) context).dismissDialog();
                            ToastUtil.showToast_Short("网络连接失败", context);
                        }

                        @Override
                        public void onResponse(String response) {
                            ((BaseActivity) context).dismissDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("error") == 0) {
                                    ToastUtil.showToast_Short("设置成功", context);
                                } else {
                                    ToastUtil.showToast_Short("设置失败", context);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Keeps the caller's list instance instead of copying it; the selection is left as it was.
     */
    public void setListAndRefresh(ArrayList<PosInfo> list, int tag) {
        this.list = getBeans(list);
        this.tag = tag;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list, which may be the instance a caller passed in earlier.
     */
    public void addListAndRefresh(ArrayList<PosInfo> list) {
        this.list.addAll(getBeans(list));
        notifyDataSetChanged();
    }

    ArrayList<PosInfo> getBeans(ArrayList<PosInfo> list) {
        return list == null ? new ArrayList<PosInfo>() : list;
    }

    class ViewHolder {
        //商户名字
        TextView txt_name;
        //最后更新时间
        TextView txt_lastdate;
        //最后位置
        TextView txt_lastplace;
        //联系方式
        TextView txt_phone;
        //采点状态
        TextView txt_status;
        CheckBox cb_choose;
    }

    /**
     * Reads the phone TextView's text at click time and, unless it is the placeholder, opens the
     * dialer with a tel: URI; FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an
     * Activity.
     */
    class MyPhoneCilckListener implements View.OnClickListener {
        TextView textView;

        public MyPhoneCilckListener(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onClick(View v) {
            if (!textView.getText().toString().equals("暂无数据")) {
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + textView.getText().toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        }
    }
}
