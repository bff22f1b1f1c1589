/*
 * Shows a list of saved addresses in which one row is marked as the default. In edit mode, each
 * row also shows edit, delete and set-default controls. getView fills each row from epAddresses
 * and compares the row's index with default_position, so exactly one checkbox is ticked, while
 * isEdit shows or hides the controls on every row. Edit opens ActivityAddAddress with the row's
 * bean. Delete and set-default post JSON to the server, and they change the list or
 * default_position only after ResponseUtil reports success. The context must be a BaseActivity,
 * because both requests cast it to show and dismiss the loading dialog.
 */
package com.rensarel.smarttradetwo.activity.lswl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.ActivityAddAddress;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.user.EpAddress;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.BaseAdapter;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址选择Adapter
 */

public class AdapterChooseAddress extends BaseAdapter {
    /**
     * Rows shown by the adapter. setListAndRefresh replaces this list, and the add methods append
     * to it; list inputs always pass through getBeans first.
     */
    List<EpAddress> epAddresses;
    Context context;
    boolean isEdit;
    /**
     * Index of the row whose checkbox is ticked. It becomes -1 after the default row is deleted,
     * which leaves no row ticked. Because it is an index, every removal must shift it to keep it
     * on the same address.
     */
    int default_position=0;
    public AdapterChooseAddress(Context context, List<EpAddress> epAddresses, boolean isEdit) {
        this.epAddresses=getBeans(epAddresses);
        this.context = context;
        this.isEdit=isEdit;
    }
    /**
     * Moves the tick to the given row locally, without any server request.
     */
    public void setDefault_position(int position){
        default_position=position;
        notifyDataSetChanged();
    }

    public List<EpAddress> getData(){
        return epAddresses;
    }
    @Override
    public int getCount() {
        return epAddresses.size();
    }
    @Override
    public Object getItem(int position) {
        return epAddresses.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating with a null parent means the item root's layout params are not applied. The
        // ViewHolder kept in the tag saves repeated findViewById calls when rows are recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.address = (TextView)convertView.findViewById(R.id.tv_address);
            holder.phone = (TextView)convertView.findViewById(R.id.tv_phone);
            holder.ll_caozuo = (LinearLayout)convertView.findViewById(R.id.ll_caozuo);
            holder.cb_setdefault = (CheckBox)convertView.findViewById(R.id.cb_setdefault);
            holder.tv_edit  = (TextView)convertView.findViewById(R.id.tv_edit);
            holder.tv_delete = (TextView)convertView.findViewById(R.id.tv_delete);
            holder.shadowView=convertView.findViewById(R.id.shadowView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches are needed because a recycled view keeps the checked state of the row it
        // showed before.
        if (default_position==position){
            holder.cb_setdefault.setChecked(true);
        }else {
            holder.cb_setdefault.setChecked(false);
        }
        if (isEdit){
            holder.ll_caozuo.setVisibility(View.VISIBLE);
            holder.shadowView.setVisibility(View.VISIBLE);
        }else {
            holder.ll_caozuo.setVisibility(View.GONE);
            holder.shadowView.setVisibility(View.GONE);

        }
        // Listeners are attached again on every bind, so a recycled view always acts on the
        // position it currently shows.
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {//编辑按钮
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ActivityAddAddress.class);
                intent.putExtra("addressBean",epAddresses.get(position));
                context.startActivity(intent);
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {//删除按钮
            @Override
            public void onClick(View v) {
                new AlertDialog(context).builder()
                        .setMsg("确定删除所选的地址吗?")
                        .setPositiveButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The size is checked when the dialog is confirmed, so the only
                                // remaining address can never be deleted.
                                if (epAddresses.size()==1){
                                    ToastUtil.showToast("最后一个地址不可删除");
                                }else {
                                    deleteAddress(epAddresses.get(position),position);
                                }
                            }
                        })
                        .setNegativeButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });
        // Each bind creates a new listener that captures this row's bean and index.
        holder.cb_setdefault.setOnClickListener(new MyCheckBoxClickListener(epAddresses.get(position),position));

        if (epAddresses.get(position).getLinkman()!=null)
            holder.name.setText(epAddresses.get(position).getLinkman());
        // The formatted address is preferred; the raw address is used only when no formatted one
        // exists.
        if (epAddresses.get(position).getAddressFomarted()!=null)
             holder.address.setText(epAddresses.get(position).getAddressFomarted());
        else if (epAddresses.get(position).getAddress()!=null)
            holder.address.setText(epAddresses.get(position).getAddress());
        if (epAddresses.get(position).getTelephone()!=null)
            holder.phone.setText(epAddresses.get(position).getTelephone());
       return convertView;
    }
    class ViewHolder{
        TextView name,address,phone,tv_edit,tv_delete;
        CheckBox cb_setdefault;
        LinearLayout ll_caozuo;
        View shadowView;
    }
    /**
     * default_position is left unchanged and still points at the same index in the new list.
     */
    public void setListAndRefresh(List<EpAddress> epAddresses) {
        this.epAddresses = getBeans(epAddresses);
        notifyDataSetChanged();
    }
    public void addListAndRefresh(List<EpAddress> epAddresses) {
        this.epAddresses.addAll(getBeans(epAddresses));
        notifyDataSetChanged();
    }
    /**
     * The single bean is added as given, without passing through getBeans.
     */
    public void addOneAndRefresh(EpAddress epAddress) {
        this.epAddresses.add(epAddress);
        notifyDataSetChanged();
    }

    /**
     * 设置默认地址网络请求
     * @param address
     */
    private void setDefaultAddress(final EpAddress address, final int position) {
        // The request body is {"AddressId": id, "OrgId": ""}. A JSONException is only logged, and
        // the request is still sent.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("AddressId",address.getAddressId());
            jsonObject.put("OrgId","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((BaseActivity)context).ShowLoading(R.string.please_waitting);
        OkHttpUtils.postString().url(APIConstant.SetDefaultAddress)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ((BaseActivity)context).dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        ((BaseActivity)context).dismissDialog();
                        // The tick moves only after the server confirms. On failure,
                        // default_position stays unchanged and only the server's message is shown.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ToastUtil.showToast(R.string.success);
                                default_position=position;
                                notifyDataSetChanged();
                            }
                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }


    /**
     * 删除地址网络请求
     * @param address
     */
    private void deleteAddress(final EpAddress address, final int position) {
        JSONObject jsonObject=new JSONObject();
        JSONArray jsonArray=new JSONArray();
        // The single id is wrapped in a one-element AddressIds array.
        jsonArray.put(address.getAddressId());
        try {
            jsonObject.put("AddressIds",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((BaseActivity)context).ShowLoading(R.string.please_waitting);
        OkHttpUtils.postString().url(APIConstant.DeleteAddress)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ((BaseActivity)context).dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        ((BaseActivity)context).dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ToastUtil.showToast(R.string.delete_successful);
                                // position is the index captured when the row was bound. The
                                // following adjustment keeps the tick on the same address: with
                                // default 3, deleting row 1 makes it 2, deleting row 3 makes it -1
                                // (nothing ticked), and deleting row 5 leaves it at 3.
                                epAddresses.remove(position);
                                if (position < default_position) {
                                    default_position--;
                                } else if (position == default_position) {
                                    default_position = -1;
                                }
                                notifyDataSetChanged();
                            }
                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }
    /**
     * Click handler for a row's default checkbox. The CheckBox has already toggled its own checked
     * state by the time onClick runs.
     */
    class MyCheckBoxClickListener implements View.OnClickListener{
        EpAddress epAddress;
        int position;

       public MyCheckBoxClickListener(EpAddress epAddress,int position) {
            this.epAddress = epAddress;
            this.position=position;
        }

        @Override
        public void onClick(View v) {
            boolean isChecked=((CheckBox)v).isChecked();
            // A non-default row that has just been ticked triggers the server request. The else
            // branch runs when the default row is clicked, which unticks it; setting
            // default_position to the same row and redrawing ticks it again, so the default cannot
            // be cleared from here.
            if (isChecked&&default_position!=position)
                 setDefaultAddress(epAddress,position);
             else {
                default_position=position;
                notifyDataSetChanged();
            }
        }
    }
}
