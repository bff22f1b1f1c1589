/*
 * Backs a list of MyContactMan receivers shown in one of two order-making activities. Each row
 * shows name, phone, an optional address, and delete, add-to-contacts and explain buttons. The
 * context must be an Activity, and its concrete class selects the behaviour. In
 * ActivityChooseReceiverAndMakeOrderForShopingCar at most one row is shown, and a delete edits
 * that activity's WithAddress or WithoutAddress list. Any other context is cast to
 * ActivityChooseReceiverandMakeOrder, whose all, WithAddress and WithoutAddress lists are edited
 * and whose count, points and price are recomputed. The add button posts the contact to
 * CreateAddress and, on success, sets its whereFrom to 常用收货人.
 */
package com.rensarel.smarttradetwo.adapter.lswl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.ActivityChooseReceiverAndMakeOrderForShopingCar;
import com.rensarel.smarttradetwo.activity.lswl.ActivityChooseReceiverandMakeOrder;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.lswl.MyContactMan;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterForListAddressorwithoutAddress extends BaseAdapter {

    /**
     * Shared by reference with the list passed in, so addandrefresh also appends to the caller's
     * list. A delete repoints it at one of the activity's lists.
     */
    public ArrayList<MyContactMan> myContactMen;
    /**
     * Cast to Activity in getCount and to a specific activity class on delete, so it must be one
     * of those activities.
     */
    Context context;

    public AdapterForListAddressorwithoutAddress(Context context, ArrayList<MyContactMan> myContactMen) {
        this.myContactMen = getBeans(myContactMen);

        this.context = context;

    }

    /**
     * Swaps null for a new empty list so the adapter never holds null. A non-null list is returned
     * as is, not copied.
     */
    ArrayList<MyContactMan> getBeans(ArrayList<MyContactMan> myContactMen) {
        if (myContactMen == null) {
            return new ArrayList();
        }
        return myContactMen;

    }

    /**
     * Appends to the current list in place and redraws; passing null appends nothing.
     */
    public void addandrefresh(ArrayList<MyContactMan> myContactMen) {
        this.myContactMen.addAll(getBeans(myContactMen));
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the reference rather than copying, so later edits to the passed list appear at the
     * next redraw.
     */
    public void setandrefresh(ArrayList<MyContactMan> myContactMen) {
        this.myContactMen = getBeans(myContactMen);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Matches the activity's class name as a string. For the shopping-car activity at most one
        // row is reported: three receivers give 1, and zero give 0.
        if (((Activity) context).getClass().getName().equals("com.rensarel.smarttradetwo.activity.lswl.ActivityChooseReceiverAndMakeOrderForShopingCar")) {
            return (myContactMen.size() > 1) ? 1 : myContactMen.size();
        } else {
            return myContactMen.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return myContactMen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates with a null parent and caches the ButterKnife-bound holder in the view's tag. A
        // recycled view reuses that holder, so every visibility and colour below is set on both
        // branches to clear the previous row's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapterforlistaddressorwithoutaddress, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

//显示文字处理
        if (myContactMen.get(position).getWhereFrom() != null && !myContactMen.get(position).getWhereFrom().equals("")) {
            holder.tvName.setText(myContactMen.get(position).getName() + "(" + myContactMen.get(position).getWhereFrom() + ")");
        } else {
            holder.tvName.setText(myContactMen.get(position).getName());
        }
        holder.tvPhone.setText(myContactMen.get(position).getPhone());
        // The address view collapses to GONE when the address is null or empty.
        if (myContactMen.get(position).getAddress() != null && !myContactMen.get(position).getAddress().equals("")) {
            holder.tvAddress.setVisibility(View.VISIBLE);
            holder.tvAddress.setText(myContactMen.get(position).getAddress());
        } else {
            holder.tvAddress.setVisibility(View.GONE);
        }
 //有地址，无地址，常用收货人，默认收货人 的点击处理
        if (myContactMen.get(position).getWhereFrom() != null) {
            if (myContactMen.get(position).getWhereFrom().equals("有地址") || myContactMen.get(position).getWhereFrom().equals("无地址")) {
                holder.imaDelete.setVisibility(View.GONE);

                holder.tvName.setTextColor(Color.BLUE);
                holder.tvName.setTextColor(Color.parseColor("#006DE7"));
                holder.imaTocontact.setVisibility(View.GONE);
            } else {
                holder.imaTocontact.setVisibility(View.VISIBLE);
                holder.imaDelete.setVisibility(View.VISIBLE);
                holder.tvName.setTextColor(Color.GRAY);
            }
            // Runs after the block above and can override its imaTocontact setting. The add button
            // stays visible only when whereFrom is none of 常用收货人, 默认收货人, 有地址 or 无地址.
            if (myContactMen.get(position).getWhereFrom().equals("常用收货人") || myContactMen.get(position).getWhereFrom().equals("默认收货人") || myContactMen.get(position).getWhereFrom().equals("有地址") || myContactMen.get(position).getWhereFrom().equals("无地址")) {

                holder.imaTocontact.setVisibility(View.GONE);
            } else {


                holder.imaTocontact.setVisibility(View.VISIBLE);
            }

        } else {
            // With no whereFrom at all, both buttons are hidden and the name is blue.
            holder.imaTocontact.setVisibility(View.GONE);
            holder.imaDelete.setVisibility(View.GONE);
            holder.tvName.setTextColor(Color.parseColor("#006DE7"));
        }


        //divider显示处理
        if (myContactMen.get(position).getName().equals("有地址") || myContactMen.get(position).getName().equals("无地址")) {
            convertView.setEnabled(false);
        } else {
            convertView.setEnabled(true);
        }
//解释说明功能的添加
        if (myContactMen.get(position).getName().equals("无地址")) {
            holder.Ima_explain.setVisibility(View.VISIBLE);
        } else {
            holder.Ima_explain.setVisibility(View.GONE);
        }
        holder.Ima_explain.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                new AlertDialog(context).builder().setTitle("提示").
                        setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                            }
                        }).setMsg("“无地址”的“收礼人”：\n" +
                        "若“收礼人”为注册会员，则将收到短信通知，并被要求在确认接受礼品时填写收货地址；\n" +
                        "若“收礼人”未注册，则将收到短信邀请其注册成为会员，并在登录后确认接受礼品并填写收货地址。\n" +
                        "\n" +
                        "只有填写了收货地址，礼品才会送出。若有疑问，请咨询我们的客服。").show();

            }
        });

//点击删除
        holder.imaDelete.setOnClickListener(new MyclickListener(position));

//点击加入常用收货人
        holder.imaTocontact.setOnClickListener(new MyjiachangClick((myContactMen.get(position))));
        return convertView;


    }

    /**
     * Counts how many of the two groups are non-empty (0 to 2), stores that in the activity's
     * containAddressOrWithOutAddress and returns it. Callers subtract it from all.size(), so all
     * of size 5 with both groups non-empty gives 3 receivers.
     */
    int getWithOrWithOutCount(ActivityChooseReceiverandMakeOrder context1) {
        int m = 2;
        if (context1.WithoutAddress.size() == 0) m--;
        if (context1.WithAddress.size() == 0) m--;
        return context1.containAddressOrWithOutAddress = m;
    }

    /**
     * Fields are filled by ButterKnife.bind from the annotation ids, so a layout lacking one of
     * these ids fails at bind time.
     */
    class ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_phone)
        TextView tvPhone;
        @Bind(R.id.tv_address)
        TextView tvAddress;
        @Bind(R.id.ima_delete)
        ImageButton imaDelete;
        @Bind(R.id.ima_tocontact)
        ImageView imaTocontact;
        @Bind(R.id.ima_explain)
        ImageView Ima_explain;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Keeps the contact of the row it was created for and hands it, with the clicked view, to
     * CreateAddress.
     */
    class MyjiachangClick implements View.OnClickListener {
        MyContactMan myContactMan;

        public MyjiachangClick(MyContactMan myContactMan) {
            this.myContactMan = myContactMan;
        }

        @Override
        public void onClick(View v) {
            CreateAddress(myContactMan, v);

        }
    }

    /**
     * Delete handler; the path depends on which order activity the adapter was built with.
     */
    class MyclickListener implements View.OnClickListener {
        int postion;

        public MyclickListener(int postion) {
            this.postion = postion;
        }

        @Override
        public void onClick(View v) {
            if (context instanceof ActivityChooseReceiverAndMakeOrderForShopingCar) {
                ActivityChooseReceiverAndMakeOrderForShopingCar context1 = (ActivityChooseReceiverAndMakeOrderForShopingCar) context;
                // Whether the row has an address decides which activity list loses the element at
                // the captured position. The adapter is then pointed at that list.
                if (myContactMen.get(postion).getAddress() != null && !myContactMen.get(postion).getAddress().equals("")) {
                    context1.WithAddress.remove(postion);
                    setandrefresh(context1.WithAddress);

                } else {
                    context1.WithoutAddress.remove(postion);

                    setandrefresh(context1.WithoutAddress);

                }
                // Shows each group's section only when it is non-empty, covering all four
                // empty/non-empty combinations.
                if (context1.WithAddress.size() == 0 && context1.WithoutAddress.size() != 0) {
                    context1.setViewVisibility(false,true);
                } else if (context1.WithAddress.size() != 0 && context1.WithoutAddress.size() == 0) {
                    context1.setViewVisibility(true,false);
                } else if (context1.WithAddress.size() != 0 && context1.WithoutAddress.size() != 0) {
                    context1.setViewVisibility(true, true);
                } else {
                    context1.setViewVisibility(false,false);
                }
                // Totals are recomputed from both lists: 2 with address and 1 without gives 3
                // receivers and 2 addresses. getPrice then refreshes the price.
                context1.tvReceivercount.setText("共" + (context1.WithAddress.size() + context1.WithoutAddress.size() ) + "个收货人，" + context1.WithAddress.size() + "个收货地址");
                context1.tvTotlecount.setText("共" + (context1.WithAddress.size() + context1.WithoutAddress.size()) + "个收货人");
                context1.getPrice();
            } else {
                ActivityChooseReceiverandMakeOrder context1 = (ActivityChooseReceiverandMakeOrder) context;
                // Positions index all, which is treated as holding WithAddress entries before
                // WithoutAddress entries. With 3 with-address entries, position 5 removes
                // WithoutAddress index 2.
                if (context1.all.get(postion).getAddress() != null && !context1.all.get(postion).getAddress().equals("")) {
                    context1.WithAddress.remove(postion);

                } else {
                    context1.WithoutAddress.remove(postion - context1.WithAddress.size());
                }

                context1.all.remove(postion);
                // A group left with a single element is cleared, and one element is removed from
                // all: from the front for WithAddress, from the end for WithoutAddress.
                if (context1.WithAddress.size() == 1) {
                    context1.WithAddress.clear();
                    context1.all.remove(0);
                }
                if (context1.WithoutAddress.size() == 1) {
                    context1.WithoutAddress.clear();
                    context1.all.remove(context1.all.size() - 1);
                }
                setandrefresh(context1.all);
                // The item count is the quantity in etCount times the receiver count, e.g.
                // quantity 2 and 3 receivers gives 6. parseInt throws if etCount is not a plain
                // integer.
                context1.tvReceivercount.setText("共" + (context1.all.size() - getWithOrWithOutCount(context1)) + "个收货人，" + Integer.parseInt(context1.etCount.getText().toString()) *(context1.all.size() - getWithOrWithOutCount(context1)) + "件商品");
                // Points and price scale the good's per-unit values by quantity and receiver
                // count. The paytypeMoney check state picks which total is displayed.
                context1.point = context1.list_ShopingCartInfos.getGoodInfo().getIntegral() * Integer.parseInt(context1.etCount.getText().toString())*(context1.all.size() - getWithOrWithOutCount(context1));
                context1.price = context1.list_ShopingCartInfos.getGoodInfo().getPrice() * Integer.parseInt(context1.etCount.getText().toString())*(context1.all.size() - getWithOrWithOutCount(context1));
                if (context1.paytypeMoney.isChecked()) {
                    context1.tvTotleprice.setText("￥" + context1.price);
                } else {
                    context1.tvTotleprice.setText(context1.point + "积分");
                }
            }


        }
    }

    /**
     * Builds a JSON body with ObjectType 1, the logged-in user's id, and the contact's name and
     * phone, then posts it as a string with the media type from resources. A JSONException while
     * building is only logged, so the request still goes out with whatever fields were set.
     */
    void CreateAddress(final MyContactMan myContactMan, final View view) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ObjectType", 1);
            jsonObject.put("ObjectId", BaseApplication.getInstance().getUser_2().getUserId());
            jsonObject.put("Linkman", myContactMan.getName());
            jsonObject.put("Telephone", myContactMan.getPhone());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.CreateAddress)
                .mediaType(MediaType.parse(context.getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Exception e) {
                                 ToastUtil.showToast(R.string.http_failure);
                             }

                             @Override
                             public void onResponse(String response) {
                                 try {
                                     JSONObject jsonObject = new JSONObject(response);
                                     // error 0 means success: the clicked button is hidden, the
                                     // contact's whereFrom becomes 常用收货人, and the redraw keeps
                                     // imaTocontact hidden for that row. Otherwise the server's
                                     // msg is toasted.
                                     if (jsonObject.getInt("error") == 0) {
                                         ToastUtil.showToast("添加成功");
                                         view.setVisibility(View.GONE);
                                         myContactMan.setWhereFrom("常用收货人");
                                         notifyDataSetChanged();
                                     } else {
                                         ToastUtil.showToast(jsonObject.getString("msg"));

                                     }
                                 } catch (JSONException e) {
                                     // A response that is not JSON, or lacks error or msg, ends
                                     // here and shows the parse-failure toast.
                                     e.printStackTrace();
                                     ToastUtil.showToast(R.string.http_sjjxsb);
                                 }
                             }
                         }

                );

    }


}
