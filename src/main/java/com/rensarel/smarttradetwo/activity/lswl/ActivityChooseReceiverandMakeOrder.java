/*
 * Lets the user pick receivers for one cart item, set its quantity and payment type, and place a
 * batch order. onCreate binds the views and calls initViews, which reads the cart item from the
 * intent, wires the listeners and fetches the sales promotions. That reply triggers getAddress,
 * which seeds the receiver list with the user's default address. Receivers picked on the add
 * screen come back through onActivityResult, and both paths feed getValueAndSetList, which splits
 * receivers into with- and without-address groups. Totals live in point and price and are
 * recomputed when the count, the receivers or self-pickup change. CreateBatchOrder posts the order
 * and opens the payment screen.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.trello.rxlifecycle.ActivityEvent;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.lswl.AdapterForListAddressorwithoutAddress;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lswl.MyContactMan;
import com.rensarel.smarttradetwo.bean.lswl.PointShopSalesInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopModelInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderInfoList;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.bean.user.EpAddress;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.Events;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.RxBus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class ActivityChooseReceiverandMakeOrder extends BaseActivity
{
    @Bind(R.id.ll_goodsinfo)
    LinearLayout llGoodsinfo;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;
    @Bind(R.id.img_ImgUrl)
    ImageView imgImgUrl;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_point)
    TextView tvPoint;
    @Bind(R.id.tv_cut)
    TextView tvCut;
    @Bind(R.id.et_count)
    public EditText etCount;
    @Bind(R.id.tv_plus)
    TextView tvPlus;
    @Bind(R.id.tv_receivercount)
    public TextView tvReceivercount;
    @Bind(R.id.tv_totleprice)
    public TextView tvTotleprice;
    @Bind(R.id.btn_makeorder)
    Button btnMakeorder;
    @Bind(R.id.et_more)
    EditText etMore;
    @Bind(R.id.et_remark)
    EditText et_remark;

    @Bind(R.id.cb_getself)
    CheckBox cbGetself;
    @Bind(R.id.paytype_point)
    CheckBox paytypePoint;
    @Bind(R.id.paytype_money)
    public CheckBox paytypeMoney;

    @Bind(R.id.ll_paytype_point)
    LinearLayout llPaytypePoint;
    @Bind(R.id.ll_paytype_money)
    LinearLayout llPaytypeMoney;
    @Bind(R.id.ll_getself)
    LinearLayout llGetSelf;
    @Bind(R.id.tv_gift_info)
    TextView tv_gift_info;
    @Bind(R.id.ll_gift_info)
    LinearLayout ll_gift_info;


    /**
     * The single cart item being ordered, read from the intent in setValue. setValue may fill in
     * its model info, GetPointShopSalesInfo may add its gift data, and nearly every total reads
     * it.
     */
    public ShopingCartInfo list_ShopingCartInfos;
    public ListView mListView_withaddress;
    AdapterForListAddressorwithoutAddress myadapter_withaddress;
    /**
     * Receivers without an address. When not empty, row 0 is a title row named "无地址" added by
     * getValueAndSetList, and CreateBatchOrder skips it by that name.
     */
    public ArrayList<MyContactMan> WithoutAddress;

    /**
     * Receivers with an address. When not empty, row 0 is the "有地址" title row, skipped by name
     * when the order is built.
     */
    public ArrayList<MyContactMan> WithAddress;
    private String posUserId;
    EpAddress my_AddressBean;
    /**
     * These are the raw receiver lists exchanged with the add-receiver screen. data1 holds
     * contacts that may carry an address, data2 holds {name, phone} pairs, and data3 holds {name,
     * phone, flag} triples, as read in getValueAndSetList.
     */
    ArrayList<String[]> data2;
    ArrayList<String[]> data3;
    ArrayList<MyContactMan> data1;
    RelativeLayout pageheader;

    /**
     * Current totals for the whole order, in points and in money: unit value times count times
     * receiver count. The payment boxes only switch which one is shown.
     */
    public int point;
    public double price;
    /**
     * Rows shown in the receiver list: the title rows plus the receivers under them. Each rebuild
     * replaces this list with a new one rather than changing it in place.
     */
    public ArrayList<MyContactMan> all=new ArrayList<MyContactMan>();

    /**
     * Number of title rows in all, from 0 to 2, so all.size() minus this value is the number of
     * real receivers.
     */
    public int containAddressOrWithOutAddress=0;//包含地址　没有地址



    /**
     * ButterKnife.bind must come after setContentView and before initViews, because initViews uses
     * the bound fields at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_choosereceiverandmakeorder);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("确认收货人");
        rightButton.setText("添加");
        pageheader=(RelativeLayout)findViewById(R.id.page_top);
        rightButton.setOnClickListener(this);
        mListView_withaddress=(ListView)findViewById(R.id.mListView_withaddress);
        // setValue runs before the count watcher is added below, so writing the cart amount into
        // etCount does not compute totals while the receivers and gift data are still unset. It
        // also fills in the model info that the code below reads.
        setValue();

        // Two placeholder rows fill the list until getAddress or the add screen supplies real
        // receivers.
        all=new ArrayList<MyContactMan>();
         all.add(new MyContactMan());
        all.add(new MyContactMan());
        all.get(0).setName("有地址");
        all.get(1).setName("无地址");
        myadapter_withaddress=new AdapterForListAddressorwithoutAddress(this,all);
        mListView_withaddress.setAdapter(myadapter_withaddress);
         tvCut.setOnClickListener(this);
        tvPlus.setOnClickListener(this);
        btnMakeorder.setOnClickListener(this);

        // Starts at zero receivers and zero goods. getSpanString colours the two numbers red.
        tvReceivercount.setText(getSpanString("共0个收货人，0件商品","0","0"));

        if(paytypeMoney.isChecked())
        {
            tvTotleprice.setText("￥0" );
        }else
        {
            tvTotleprice.setText("0积分" );
        }

        etCount.addTextChangedListener(new TextWatcher() {
            // Only afterTextChanged does work, because the totals need the finished text.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text short-circuits before parseInt. A count below 1 is rejected: pressing
                // minus at 1 writes "0", this check fails, the toast shows and "1" is written
                // back, which re-enters the watcher and passes.
                if(!(s.toString().equals(""))&&Integer.parseInt(s.toString())>=1)
                {
                    // Self-pickup means a single receiver, so the totals are unit values times the
                    // count only.
                    if(cbGetself.isChecked())
                    {
                        point=list_ShopingCartInfos.getModelInfo().getIntegral()*Integer.parseInt(s.toString());
                        price=list_ShopingCartInfos.getModelInfo().getPrice()*Integer.parseInt(s.toString());
                        tvReceivercount.setText(getSpanString("共"+1+"个收货人，"+Integer.parseInt(etCount.getText().toString())*1+"件商品","1",""+Integer.parseInt(etCount.getText().toString())*1));
                    }else
                    {
                        // Otherwise the totals are multiplied by the real receiver count,
                        // all.size() minus the title rows.
                        if(all.size()!=0)
                        {
                            point=list_ShopingCartInfos.getModelInfo().getIntegral()*Integer.parseInt(s.toString())*(all.size()-containAddressOrWithOutAddress);
                            price=list_ShopingCartInfos.getModelInfo().getPrice()*Integer.parseInt(s.toString())*(all.size()-containAddressOrWithOutAddress);
                            if(list_ShopingCartInfos.isHasgift())
                            {
                                // With a gift, each receiver's goods count includes the free
                                // items: count plus count / needBuy in integer division. For
                                // example, count 5, needBuy 2 and 3 receivers give 3 × (5 + 2) =
                                // 21.
                                tvReceivercount.setText(getSpanString("共"+(all.size()-containAddressOrWithOutAddress)+"个收货人，"+(all.size()-containAddressOrWithOutAddress)*(Integer.parseInt(etCount.getText().toString())/list_ShopingCartInfos.getPointShopSalesInfo().getNeedBuy()+Integer.parseInt(etCount.getText().toString()))+"件商品","" + (all.size()-containAddressOrWithOutAddress),""+((all.size()-containAddressOrWithOutAddress)*(Integer.parseInt(etCount.getText().toString()))/list_ShopingCartInfos.getPointShopSalesInfo().getNeedBuy()+Integer.parseInt(etCount.getText().toString()))));
                            }else
                            {
                                tvReceivercount.setText(getSpanString("共"+(all.size()-containAddressOrWithOutAddress)+"个收货人，"+(all.size()-containAddressOrWithOutAddress)*Integer.parseInt(etCount.getText().toString())+"件商品","" + (all.size()-containAddressOrWithOutAddress),""+(all.size()-containAddressOrWithOutAddress)*Integer.parseInt(etCount.getText().toString())));
                            }
                            }else
                        {
                            // With no rows at all, both totals fall to zero.
                            point=0;
                            price=0;
                            tvReceivercount.setText(getSpanString("共"+0+"个收货人，"+0+"件商品","0","0"));

                        }
                    }
                    // The gift notice shows once the count reaches needBuy. Its quantity is the
                    // gift amount times count / needBuy: amount 1, count 5 and needBuy 2 give 2.
                    if(list_ShopingCartInfos.isHasgift())
                    {
                        if (Integer.parseInt(s.toString()) >= list_ShopingCartInfos.getPointShopSalesInfo().getNeedBuy())
                        {
                            ll_gift_info.setVisibility(View.VISIBLE);
                            tv_gift_info.setText("该商品正在举行活动:" + list_ShopingCartInfos.getPointShopSalesInfo().getName() + "当前获得赠品为:" + list_ShopingCartInfos.getPointShopSalesInfo().getGiftInfo().getModel().getName() + ",数量:" + list_ShopingCartInfos.getPointShopSalesInfo().getGiftInfo().getAmount() * (Integer.parseInt(s.toString()) / list_ShopingCartInfos.getPointShopSalesInfo().getNeedBuy()));
                        } else
                        {
                            ll_gift_info.setVisibility(View.GONE);

                        }
                    }else
                    {
                        ll_gift_info.setVisibility(View.GONE);
                    }

                    // Both totals are kept current, but only the one for the checked payment type
                    // is shown.
                    if(paytypeMoney.isChecked())
                        tvTotleprice.setText("￥" + price);
                    else
                        tvTotleprice.setText(point + "积分");
                }else
                {
                    ToastUtil.showToast("数量不能小于0");
                    etCount.setText("1");
                }
            }
        });
        // The two payment boxes are kept exclusive: unchecking one checks the other. The nested
        // setChecked calls stop because a CompoundButton calls its listener only when its state
        // really changes.
        paytypePoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    tvTotleprice.setText(point+"积分");
                    paytypeMoney.setChecked(false);
                }else {
                    paytypeMoney.setChecked(true);
                    tvTotleprice.setText("￥"+price);

                }
            }
        });

        paytypeMoney.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {

                    paytypePoint.setChecked(false);
                    tvTotleprice.setText("￥"+price);
                }else {
                    paytypePoint.setChecked(true);
                    tvTotleprice.setText(point+"积分");

                }
            }
        });

      // Self-pickup is offered only for goods of category 0, which is also the case where
      // CreateBatchOrder sends addresses apart from phones.
      if(list_ShopingCartInfos.getGoodInfo().getCat()==0)
      {
          llGetSelf.setVisibility(View.VISIBLE);
      }else
      {
          llGetSelf.setVisibility(View.GONE);
      }

      // A model priced only in points, or only in money, forces and locks that payment type. When
      // both or neither are set, both rows stay and the boxes keep their layout state.
      if(list_ShopingCartInfos.getModelInfo().getPrice()==0&&list_ShopingCartInfos.getModelInfo().getIntegral()!=0)
      {
        llPaytypePoint.setVisibility(View.VISIBLE);
          paytypePoint.setChecked(true);
          paytypePoint.setEnabled(false);
          llPaytypeMoney.setVisibility(View.GONE);
      }
      else if(list_ShopingCartInfos.getModelInfo().getPrice()!=0&&list_ShopingCartInfos.getModelInfo().getIntegral()==0)
      {
          llPaytypePoint.setVisibility(View.GONE);
          paytypeMoney.setChecked(true);
          paytypeMoney.setEnabled(false);
          llPaytypeMoney.setVisibility(View.VISIBLE);
      }

        // Checking self-pickup clears both receiver groups and the shown list, then computes
        // totals for one receiver. Unchecking only shows zeros, so receivers must be added again.
        RxCompoundButton.checkedChanges(cbGetself)
                .compose(this.<Boolean>bindToLifecycle())
                .compose(this.<Boolean>applySchedulers_ImmeMain())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if(aBoolean)
                        {
                            if(WithAddress!=null)
                                WithAddress.clear();
                            if(WithoutAddress!=null)
                                WithoutAddress.clear();
                            if(all!=null)
                                all.clear();
                            myadapter_withaddress.setandrefresh(null);
                            if(list_ShopingCartInfos.isHasgift())
                            {
                                // With one receiver, the goods count is count plus count / needBuy
                                // when there is a gift, or the count alone without one.
                                tvReceivercount.setText(getSpanString("共" + 1 + "个收货人，" + (Integer.parseInt(etCount.getText().toString()) / list_ShopingCartInfos.getPointShopSalesInfo().getNeedBuy() + Integer.parseInt(etCount.getText().toString())) + "件商品", "1", "" + (Integer.parseInt(etCount.getText().toString()) / list_ShopingCartInfos.getPointShopSalesInfo().getNeedBuy() + Integer.parseInt(etCount.getText().toString()))));
                            }else
                            {
                                tvReceivercount.setText(getSpanString("共"+1+"个收货人，"+Integer.parseInt(etCount.getText().toString())*1+"件商品","1","" + Integer.parseInt(etCount.getText().toString())));
                            }
                            if(list_ShopingCartInfos.isHasgift())
                            {
                                if (Integer.parseInt(etCount.getText().toString()) >= list_ShopingCartInfos.getPointShopSalesInfo().getNeedBuy())
                                {
                                    ll_gift_info.setVisibility(View.VISIBLE);
                                    tv_gift_info.setText("该商品正在举行活动:" + list_ShopingCartInfos.getPointShopSalesInfo().getName() + "当前获得赠品为:" + list_ShopingCartInfos.getPointShopSalesInfo().getGiftInfo().getModel().getName() + ",数量:" + list_ShopingCartInfos.getPointShopSalesInfo().getGiftInfo().getAmount() * (Integer.parseInt(etCount.getText().toString()) / list_ShopingCartInfos.getPointShopSalesInfo().getNeedBuy()));
                                } else
                                {
                                    ll_gift_info.setVisibility(View.GONE);

                                }
                            }else
                            {
                                ll_gift_info.setVisibility(View.GONE);
                            }

                            // Self-pickup totals ignore the receiver list: they are unit values
                            // times the count.
                            point=list_ShopingCartInfos.getModelInfo().getIntegral()*Integer.parseInt(etCount.getText().toString());
                            price=list_ShopingCartInfos.getModelInfo().getPrice()*Integer.parseInt(etCount.getText().toString());

                            if(paytypeMoney.isChecked())
                                tvTotleprice.setText("￥" + price);
                            else
                                tvTotleprice.setText(point + "积分");
                        }else
                        {
                            // The lists were already emptied when self-pickup was checked, so
                            // unchecking shows zero receivers and zero cost.
                            tvReceivercount.setText(getSpanString("共0个收获人，0件商品","0","0"));
                            if(paytypeMoney.isChecked())
                                tvTotleprice.setText("￥0" );
                            else
                                tvTotleprice.setText("0积分" );

                        }

                    }
                });
        // Closes this screen when RxBus delivers event 2. The subscription ends with the
        // activity's DESTROY event.
        RxBus.with(this)
                .setEvent(2)
                .setEndEvent(ActivityEvent.DESTROY)
                .onNext(new Action1<Events<?>>() {
                    @Override
                    public void call(Events<?> events) {
                        finish();
                    }
                })
                .onError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showToast(throwable.getMessage());
                    }
                })
                .create();
        // Loads the sales promotions first. getAddress runs only after the server's reply, so
        // isHasgift is settled before the totals that depend on it are computed.
        GetPointShopSalesInfo();

    }
    /**
     * Fetches all sales promotions and marks the cart item as having a gift when a promotion's
     * product id equals its goods id; the first match wins. Any reply leads on to getAddress, but
     * a network failure shows an exit dialog instead and ends the chain there.
     */
    private void GetPointShopSalesInfo()
    {
        ShowLoading("");
        OkHttpUtils.get()
                .url(APIConstant.GetPointShopSalesInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showExitDialog("获取活动信息失败,请检查网络是否连接正常");
                    }

                    @Override
                    public void onResponse(String response)
                    {
                        Result<ArrayList<PointShopSalesInfo>> result = ResponseUtil.parserArray(response,PointShopSalesInfo.class);
                        if (result.getError() == 0)
                        {
                            ArrayList<PointShopSalesInfo> pointShopSalesInfos = result.getItems();
                            for(int i=0;i<pointShopSalesInfos.size();i++)
                            {
                                if(pointShopSalesInfos.get(i).getBuyProductId().equals(list_ShopingCartInfos.getGoodInfo().getGoodId()))
                               {
                                   list_ShopingCartInfos.setHasgift(true);
                                   list_ShopingCartInfos.setPointShopSalesInfo(pointShopSalesInfos.get(i));
                                   break;
                               }
                             }
                            getAddress();
                        }else
                        {
                            // No promotion info: go on without gifts, as the cart's order screen does.
                            getAddress();
                        }
                    }
                });
    }
    /**
     * Colours the receiver count and the goods count red in text shaped like "共N个收货人，M件商品",
     * measuring from the fixed characters around the numbers. For "共3个收货人，6件商品" (11 chars), the
     * first span runs from 1 to 11-8-1 = 2 and the second from 1+6 = 7 to 11-3 = 8, covering "3"
     * and "6". receivercount and goodsCount must be the very digits shown in str.
     */
    SpannableString getSpanString(String str,String receivercount,String goodsCount)
    {
        SpannableString spanStr=new SpannableString(str);
        spanStr.setSpan(new ForegroundColorSpan(Color.RED),1,str.length()-8-goodsCount.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(Color.RED), receivercount.length()+6, str.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return  spanStr;
    }
    /**
     * Fills the header views from the cart item in the intent. The intent must carry that item,
     * since every later step reads it.
     */
    void setValue()
    {
        // posUserId is sent unchanged as recommendUserId in the order.
        posUserId=getIntent().getStringExtra("posUserId");
        list_ShopingCartInfos=(ShopingCartInfo) getIntent().getSerializableExtra("list_ShopingCartInfos");

        Glide.with(this).load(list_ShopingCartInfos.getGoodInfo().getImgUrl()).placeholder(R.mipmap.detail_default).into(imgImgUrl);
        tvName.setText(list_ShopingCartInfos.getGoodInfo().getName());
        // The model's price and points are preferred. When no model is attached, the goods' own
        // name, price and points become its model, which the code below reads.
        if(list_ShopingCartInfos.getModelInfo()!=null)
        {
            tvPrice.setText("￥  "+list_ShopingCartInfos.getModelInfo().getPrice());
            tvPoint.setText(list_ShopingCartInfos.getModelInfo().getIntegral()+"积分");
        }else
        {
            tvPrice.setText("￥  "+list_ShopingCartInfos.getGoodInfo().getPrice());
            tvPoint.setText(list_ShopingCartInfos.getGoodInfo().getIntegral()+"积分");
            list_ShopingCartInfos.setModelInfo(new PointShopModelInfo(list_ShopingCartInfos.getGoodInfo().getName(), list_ShopingCartInfos.getGoodInfo().getPrice(), list_ShopingCartInfos.getGoodInfo().getIntegral()));
        }
        // The cart's amount becomes the starting count. The count watcher is not attached yet when
        // this runs.
        etCount.setText(""+list_ShopingCartInfos.getAmount());

    }
    /**
     * The base class handles its own clicks first, then the switch handles this screen's buttons.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent=new Intent();
        switch (v.getId())
        {

            case R.id.rightButton:
                // Adding receivers is refused while self-pickup is on, since that mode counts a
                // single receiver.
                if(cbGetself.isChecked())
                {
                    ToastUtil.showToastResId(getActivity(),R.string.qingquxiaoxianchangziti,Toast.LENGTH_SHORT);
                }else
                {
                    // The current raw lists go to the add screen, and the edited lists come back
                    // under request code 132.
                    intent.setClass(this, ActivityAddReceiver.class);
                    intent.putExtra("data1", data1);
                    intent.putExtra("data2", data2);
                    intent.putExtra("data3", data3);
                    startActivityForResult(intent, 132);
                }
                break;
            case R.id.btn_makeorder:
                CreateBatchOrder();
                break;
            case R.id.tv_cut:
                // Plus and minus only rewrite the text. The count watcher then recomputes the
                // totals and enforces the minimum of 1.
                etCount.setText(""+(Integer.parseInt(etCount.getText().toString())-1));
                break;
            case R.id.tv_plus:
                etCount.setText(""+(Integer.parseInt(etCount.getText().toString())+1));
                break;
        }
    }
/**
 * Turns server addresses into receiver rows, labelling each by its default flag. The telephone
 * fills both phone and SysIdorPhone. A null list gives an empty result through getEpAddressBean.
 */
ArrayList<MyContactMan> ChangeEpAddressToMycontactman(ArrayList<EpAddress> arrayList)
{
    ArrayList<MyContactMan> data1=new ArrayList<MyContactMan>();
    for(int i=0;i<getEpAddressBean(arrayList).size();i++)
    {
        MyContactMan bean=new MyContactMan();
        bean.setAddressId(getEpAddressBean(arrayList).get(i).getAddressId());
        bean.setAddress(getEpAddressBean(arrayList).get(i).getAddress());
        bean.setDefault(getEpAddressBean(arrayList).get(i).isDefault());
        bean.setPhone(getEpAddressBean(arrayList).get(i).getTelephone());
        if(getEpAddressBean(arrayList).get(i).isDefault())
        {
            bean.setWhereFrom("默认收货人");
        }else
        {
            bean.setWhereFrom("常用收货人");
        }
        bean.setDistrictId(getEpAddressBean(arrayList).get(i).getDistrictId());
        bean.setCityId(getEpAddressBean(arrayList).get(i).getCityId());
        bean.setAddressFomarted(getEpAddressBean(arrayList).get(i).getAddressFomarted());
        bean.setName(getEpAddressBean(arrayList).get(i).getLinkman());
        bean.setSysIdorPhone(getEpAddressBean(arrayList).get(i).getTelephone());
        bean.setProvinceId(getEpAddressBean(arrayList).get(i).getProvinceId());
        data1.add(bean);
    }
    return data1;
}
    /**
     * Maps null to a new empty list so callers can loop without a null check.
     */
    ArrayList<EpAddress> getEpAddressBean(ArrayList<EpAddress> arrayList)
    {
        if(arrayList==null)
        {
            arrayList=new ArrayList<EpAddress>();
        }           return  arrayList;
    }
    /**
     * Asks the server for the user's default addresses by user id. On success with a non-empty
     * list, the first address becomes the starting receiver, but only while data1 is still null,
     * so receivers already chosen on the add screen are not replaced.
     */
    private void getAddress() {
        JSONObject jb=new JSONObject();
        try {
            // org.json removes a key when null is put, so only ObjectId and IsDefalut end up in
            // the body.
            jb.put("Id",null);
            jb.put("ObjectId", UserUtil.getUser(this).getUserId());
            jb.put("IsDefalut",true);
            jb.put("OrgId",null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(R.string.please_waitting);
        OkHttpUtils
                .postString()
                .url(APIConstant.GetAddress)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jb.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // items is the JSON array text handed over by ResponseUtil, parsed
                                // into addresses with Gson.
                                ArrayList<EpAddress> arrayList = GsonHelper.getGson().fromJson(items
                                        , new TypeToken<ArrayList<EpAddress>>() {}.getType());
                                if (!isEmpty(arrayList)) {
                                    my_AddressBean = arrayList.get(0);

                                        // data1 starts with just the first address. The rebuild
                                        // below follows the same steps as onActivityResult does
                                        // for returned receivers.
                                        if(data1==null)
                                        {
                                            data1=new ArrayList<MyContactMan>();
                                                    data1.add(ChangeEpAddressToMycontactman(arrayList).get(0));
                                                    getValueAndSetList(data1, data2, data3);
                                                    myadapter_withaddress.myContactMen.clear();
                                                    all=new ArrayList<MyContactMan>();
        all.addAll(WithAddress);
        all.addAll(WithoutAddress);
  myadapter_withaddress.addandrefresh(all);

        if(!list_ShopingCartInfos.isHasgift())
        {
            tvReceivercount.setText(getSpanString("共" + (all.size()-containAddressOrWithOutAddress) + "个收货人，" + (all.size()-containAddressOrWithOutAddress) * Integer.parseInt(etCount.getText().toString()) + "件商品", "" + (all.size() - containAddressOrWithOutAddress),"" + (all.size() -containAddressOrWithOutAddress) * Integer.parseInt(etCount.getText().toString())));
        }else
        {
            tvReceivercount.setText(getSpanString("共" + (all.size() -containAddressOrWithOutAddress) + "个收货人，" + ((all.size() -containAddressOrWithOutAddress) *(list_ShopingCartInfos.getAmount()+list_ShopingCartInfos.getAmount()/list_ShopingCartInfos.getPointShopSalesInfo().getNeedBuy())) + "件商品", "" + (all.size() - containAddressOrWithOutAddress),""+ (all.size() - containAddressOrWithOutAddress)*(list_ShopingCartInfos.getAmount()/list_ShopingCartInfos.getPointShopSalesInfo().getNeedBuy())));
        }
        if(list_ShopingCartInfos.isHasgift())
        {
            if (Integer.parseInt(etCount.getText().toString()) >= list_ShopingCartInfos.getPointShopSalesInfo().getNeedBuy())
            {
                ll_gift_info.setVisibility(View.VISIBLE);
                tv_gift_info.setText("该商品正在举行活动:" + list_ShopingCartInfos.getPointShopSalesInfo().getName() + "当前获得赠品为:" + list_ShopingCartInfos.getPointShopSalesInfo().getGiftInfo().getModel().getName() + ",数量:" + list_ShopingCartInfos.getPointShopSalesInfo().getGiftInfo().getAmount() * (Integer.parseInt(etCount.getText().toString()) / list_ShopingCartInfos.getPointShopSalesInfo().getNeedBuy()));
            } else
            {
                ll_gift_info.setVisibility(View.GONE);

            }
        }else
        {
            ll_gift_info.setVisibility(View.GONE);
        }

        // Totals are unit values × count × real receivers. For example, 10 points, count 2 and one
        // address receiver (2 rows minus 1 title) give 20 points.
        point=list_ShopingCartInfos.getModelInfo().getIntegral()*Integer.parseInt(etCount.getText().toString())*(all.size()-containAddressOrWithOutAddress);
        price=list_ShopingCartInfos.getModelInfo().getPrice()*Integer.parseInt(etCount.getText().toString())*(all.size() - containAddressOrWithOutAddress);
        if(paytypeMoney.isChecked())
            tvTotleprice.setText("￥" + price);
        else
            tvTotleprice.setText(point + "积分");
                                        }
                                } else {
                                    myadapter_withaddress.setandrefresh(null);
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                ToastUtil.showToast(errorMsg);
                            }
                        });
                    }
                });
    }


    /**
     * Builds the order body from the form and the receiver groups and posts it. When no receiver
     * is chosen, and self-pickup is not in use for category 0 goods, it shows a toast and returns
     * before posting. On success it hands the cart item, receiver count, returned orders and
     * payment type to the payment screen.
     */
    private void CreateBatchOrder() {
        JSONObject mJsonObject=new JSONObject();
        try {
            mJsonObject.put("UserRemark",et_remark.getText().toString());
            mJsonObject.put("Cat",list_ShopingCartInfos.getGoodInfo().getCat());
            mJsonObject.put("Remark", etMore.getText().toString());
            JSONArray jsonArray = new JSONArray();
            JSONObject goodObject = new JSONObject();
            goodObject.put("GoodId", list_ShopingCartInfos.getGoodInfo().getGoodId());
            goodObject.put("Amount", etCount.getText().toString());
            goodObject.put("recommendUserId", posUserId);
            JSONObject modelObject = new JSONObject();
            modelObject.put("Name", list_ShopingCartInfos.getModelInfo().getName());
            modelObject.put("Price", list_ShopingCartInfos.getModelInfo().getPrice());
            modelObject.put("Integral", list_ShopingCartInfos.getModelInfo().getIntegral());
            goodObject.put("Model", modelObject);
            // A gift line goes into OrderInfo ahead of the goods line once the count reaches
            // needBuy. Its amount is count / needBuy, so 5 / 2 gives 2.
            if (list_ShopingCartInfos.isHasgift())
            {
                if (Integer.parseInt(etCount.getText().toString()) >= list_ShopingCartInfos.getPointShopSalesInfo().getNeedBuy())
                {
                    JSONObject giftJsonobject = new JSONObject();
                    giftJsonobject.put("GoodId", list_ShopingCartInfos.getPointShopSalesInfo().getGiftInfo().getGoodId());
                    giftJsonobject.put("Amount", Integer.parseInt(etCount.getText().toString()) / list_ShopingCartInfos.getPointShopSalesInfo().getNeedBuy());
                    JSONObject o1_gift = new JSONObject();
                    o1_gift.put("Name", list_ShopingCartInfos.getPointShopSalesInfo().getGiftInfo().getModel().getName());
                    o1_gift.put("Price", list_ShopingCartInfos.getPointShopSalesInfo().getGiftInfo().getModel().getPrice());
                    o1_gift.put("Integral", list_ShopingCartInfos.getPointShopSalesInfo().getGiftInfo().getModel().getIntegral());
                    giftJsonobject.put("Model", o1_gift);
                    jsonArray.put(giftJsonobject);
                }
            }
            jsonArray.put(goodObject);
            mJsonObject.put("OrderInfo",jsonArray );
            // PayType is 1 for points and 0 for money.
            if(paytypePoint.isChecked())
            {
                mJsonObject.put("PayType",1 );
            }else
            {
                mJsonObject.put("PayType",0 );
            }

            // Category 0 goods split receivers: phones of rows without an address go to toUserInfo
            // and address ids go to addressInfo. With self-pickup, addressInfo holds only the
            // fixed entry "888". Other categories send every receiver's phone in toUserInfo and no
            // addressInfo.
            if(list_ShopingCartInfos.getGoodInfo().getCat()==0)
            {
               if(cbGetself.isChecked())
               {
                       JSONArray jsonArray_ = new JSONArray();
                        jsonArray_.put("888");
                       mJsonObject.put("addressInfo",jsonArray_ );
               }else
               {
                   JSONArray jsonArray_ = new JSONArray();
                   if (WithoutAddress != null) {
                       for (int i = 0; i < WithoutAddress.size(); i++) {
                           // Title rows are skipped by name, so any receiver whose name equals a
                           // title text is left out too.
                           if (!WithoutAddress.get(i).getName().equals("无地址")) {
                               jsonArray_.put(WithoutAddress.get(i).getPhone());
                           }
                       }
                   }
                   JSONArray jsonArray_withaddress=new JSONArray();
                   if(WithAddress!=null)
                   {
                       for (int i = 0; i < WithAddress.size(); i++)
                       {
                           if (!WithAddress.get(i).getName().equals("有地址")) {
                               jsonArray_withaddress.put(WithAddress.get(i).getAddressId());
                           }
                       }
                   }
                   // This checks lists, not real receivers. getValueAndSetList empties a group
                   // that holds only its title, and the self-pickup handler only clears the
                   // groups, so a non-empty group always holds at least one receiver.
                   if((WithAddress==null||WithAddress.size()==0)&&(WithoutAddress==null||WithoutAddress.size()==0))
                   {
                       ToastUtil.showToast("请选择收货人");
                       return;
                   }
                   mJsonObject.put("toUserInfo",jsonArray_ );
                   mJsonObject.put("addressInfo",jsonArray_withaddress );
               }
            }else
            {
                JSONArray jsonArray_ = new JSONArray();
                if (WithoutAddress != null) {
                    for (int i = 0; i < WithoutAddress.size(); i++) {
                        if (!WithoutAddress.get(i).getName().equals("无地址")) {
                            jsonArray_.put(WithoutAddress.get(i).getPhone());
                        }
                    }
                }
                if(WithAddress!=null)
                {
                    for (int i = 0; i < WithAddress.size(); i++) {
                        if (!WithAddress.get(i).getName().equals("有地址")) {
                            jsonArray_.put(WithAddress.get(i).getPhone());
                        }
                    }
                }
                if((WithAddress==null||WithAddress.size()==0)&&(WithoutAddress==null||WithoutAddress.size()==0))
                {
                    ToastUtil.showToast("请选择收货人");
                    return;
                }
                mJsonObject.put("toUserInfo",jsonArray_ );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ShowLoading("正在创建订单...");
        OkHttpUtils.postString()
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(mJsonObject.toString())
                .url(APIConstant.CreateBatchOrder)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure only closes the dialog, and the form stays as it was
                        // so the order can be sent again.
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                       // A reply that is not valid JSON is only logged, and the loading dialog has
                       // already been closed.
                       try {
                           JSONObject object = new JSONObject(response);
                           // An error value of 0 means success. Otherwise the server's msg is
                           // shown and this screen stays open.
                           if (object.getInt("error") == 0)
                                {
                               ArrayList<PointShopOrderInfoList> strings = GsonHelper.getGson().fromJson(object.getJSONArray("items").toString(), new TypeToken<ArrayList<PointShopOrderInfoList>>() {
                                   }.getType());
                               Intent intent = new Intent(ActivityChooseReceiverandMakeOrder.this, ActivityShouyintai_Point.class);

                               ArrayList<ShopingCartInfo> shopingCartInfos = new ArrayList<ShopingCartInfo>();
                               // The cart item's amount is set to the final count before it is
                               // passed on.
                               list_ShopingCartInfos.setAmount(Integer.parseInt(etCount.getText().toString()));
                               shopingCartInfos.add(list_ShopingCartInfos);
                               intent.putExtra("list_ShopingCartInfos", shopingCartInfos);
                               if (cbGetself.isChecked())
                               {
                                   intent.putExtra("count_receiver", 1);
                               } else
                               {
                                   // Subtracts one for each title row still present: the value
                                   // starts at 2 and drops by 1 for each empty group. Groups of
                                   // sizes 3 and 0 give 3 + 0 - 1 = 2 receivers.
                                   int count_receiver = 2;
                                   if (WithoutAddress.size() == 0)
                                       count_receiver--;
                                   if (WithAddress.size() == 0)
                                       count_receiver--;
                                   intent.putExtra("count_receiver", (WithoutAddress.size() + WithAddress.size() - count_receiver));
                               }
                               intent.putExtra("orderinfos", strings);
                               if (paytypePoint.isChecked())
                               {
                                   intent.putExtra("payType", "point");
                               } else
                               {
                                   intent.putExtra("payType", "money");
                               }

                               // This screen finishes before the payment screen starts, so leaving
                               // the payment screen does not come back here.
                               finish();
                               startActivityForResult(intent, RESULT_OK);

                           } else
                           {
                               ToastUtil.showToast(object.getString("msg"));

                           }
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }

                    }
                });

    }
    /**
     * Request 132 brings back the three raw receiver lists from the add screen. They replace the
     * current ones, and the list, counts, gift notice and totals are rebuilt. A null intent
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // Finishes this screen for request code RESULT_OK, the code CreateBatchOrder passes
            // when it starts the payment screen.
            case RESULT_OK:
               finish();
               break;
            case 132:
                if(data!=null)
            {
                data1= (ArrayList<MyContactMan>) data.getSerializableExtra("data1");
                data2=(ArrayList<String[]>)data.getSerializableExtra("data2");
                data3=(ArrayList<String[]>)data.getSerializableExtra("data3");

                getValueAndSetList(data1, data2, data3);
                myadapter_withaddress.myContactMen.clear();
                 all=new ArrayList<MyContactMan>();
                all.addAll(WithAddress);
                all.addAll(WithoutAddress);
                myadapter_withaddress.addandrefresh(all);

                if(!list_ShopingCartInfos.isHasgift())
                {
                    tvReceivercount.setText(getSpanString("共" + (all.size()  - containAddressOrWithOutAddress)+ "个收货人，" + (all.size() - containAddressOrWithOutAddress)*Integer.parseInt(etCount.getText().toString()) + "件商品", "" + (all.size() - containAddressOrWithOutAddress), "" + (all.size() - containAddressOrWithOutAddress)*Integer.parseInt(etCount.getText().toString())));
                }else
                {
                    tvReceivercount.setText(getSpanString("共" + (all.size()  - containAddressOrWithOutAddress)+ "个收货人，" + (all.size() - containAddressOrWithOutAddress)*(Integer.parseInt(etCount.getText().toString())/list_ShopingCartInfos.getPointShopSalesInfo().getNeedBuy()+Integer.parseInt(etCount.getText().toString())) + "件商品", "" + (all.size() - containAddressOrWithOutAddress), "" + (all.size() - containAddressOrWithOutAddress)*(Integer.parseInt(etCount.getText().toString())/list_ShopingCartInfos.getPointShopSalesInfo().getNeedBuy()+Integer.parseInt(etCount.getText().toString()))));

                }

                if(list_ShopingCartInfos.isHasgift())
                {
                    if (Integer.parseInt(etCount.getText().toString()) >= list_ShopingCartInfos.getPointShopSalesInfo().getNeedBuy())
                    {
                        ll_gift_info.setVisibility(View.VISIBLE);
                        tv_gift_info.setText("该商品正在举行活动:" + list_ShopingCartInfos.getPointShopSalesInfo().getName() + "当前获得赠品为:" + list_ShopingCartInfos.getPointShopSalesInfo().getGiftInfo().getModel().getName() + ",数量:" + list_ShopingCartInfos.getPointShopSalesInfo().getGiftInfo().getAmount() * (Integer.parseInt(etCount.getText().toString()) / list_ShopingCartInfos.getPointShopSalesInfo().getNeedBuy()));
                    } else
                    {
                        ll_gift_info.setVisibility(View.GONE);

                    }
                }else
                {
                    ll_gift_info.setVisibility(View.GONE);
                }
                point=list_ShopingCartInfos.getModelInfo().getIntegral()*Integer.parseInt(etCount.getText().toString())*(all.size()  - containAddressOrWithOutAddress);
                price=list_ShopingCartInfos.getModelInfo().getPrice()*Integer.parseInt(etCount.getText().toString())*(all.size()  - containAddressOrWithOutAddress);

                if(paytypeMoney.isChecked())
                    tvTotleprice.setText("￥"+price );
                else
                    tvTotleprice.setText(point+"积分" );
            }
                break;
        }
    }

    /**
     * Rebuilds the two groups from the raw lists. Contacts with a formatted address go under the
     * "有地址" title; all others, plus the data2 and data3 entries, go under "无地址".
     * containAddressOrWithOutAddress counts the titles, and a group left with only its title is
     * emptied and uncounted. For example, one address contact and two data2 entries give groups of
     * 2 and 3 rows, a count of 2, and 5 - 2 = 3 receivers.
     */
    void  getValueAndSetList(ArrayList<MyContactMan> arrayList,ArrayList<String[]>  arrayList2,ArrayList<String[]>  arrayList3)
    {

        containAddressOrWithOutAddress = 2;

        WithAddress = new ArrayList<MyContactMan>();
        WithoutAddress = new ArrayList<MyContactMan>();


        MyContactMan bean_title_2 = new MyContactMan();
        bean_title_2.setName("有地址");

        WithAddress.add(bean_title_2);


        MyContactMan bean_title_3 = new MyContactMan();
        bean_title_3.setName("无地址");
        WithoutAddress.add(bean_title_3);

       if(arrayList!=null)
       {
           for (int i = 0; i < arrayList.size(); i++) {

               // A null or empty formatted address puts the contact in the no-address group. Only
               // the with-address rows keep the address text.
               if (arrayList.get(i).getAddressFomarted() == null || arrayList.get(i).getAddressFomarted().equals(""))
               {
                   MyContactMan bean = new MyContactMan();
                   bean.setName(arrayList.get(i).getName());
                   bean.setPhone(arrayList.get(i).getPhone());
                   bean.setAddressId(arrayList.get(i).getAddressId());
                   if (arrayList.get(i).isDefault()) {
                       bean.setWhereFrom("默认收货人");
                   } else {
                       bean.setWhereFrom("常用收货人");
                   }
                   WithoutAddress.add(bean);

               } else {
                   MyContactMan bean = new MyContactMan();
                   bean.setName(arrayList.get(i).getName());
                   bean.setPhone(arrayList.get(i).getPhone());
                   bean.setAddress(arrayList.get(i).getAddressFomarted());
                   bean.setAddressId(arrayList.get(i).getAddressId());
                   if (arrayList.get(i).isDefault()) {
                       bean.setWhereFrom("默认收货人");
                   } else {
                       bean.setWhereFrom("常用收货人");
                   }

                   WithAddress.add(bean);


               }
           }
       }



        // data2 entries are {name, phone}, and the phone also fills SysIdorPhone.
        if(arrayList2!=null)
        {
            for (int i = 0; i < arrayList2.size(); i++) {
                MyContactMan bean = new MyContactMan();
                bean.setName(arrayList2.get(i)[0]);
                bean.setPhone(arrayList2.get(i)[1]);
                bean.setWhereFrom("手动添加");
                bean.setSysIdorPhone(arrayList2.get(i)[1]);
                WithoutAddress.add(bean);
            }
        }

        if(arrayList3!=null)
        {

            // data3 entries are {name, phone, flag}: flag "0" selects one source label and any
            // other value selects the other. A shorter array stops at the missing index, and the
            // row is still added with whatever fields were set before it.
            for (int i = 0; i < arrayList3.size(); i++) {
                MyContactMan bean = new MyContactMan();
                try {
                    bean.setName(arrayList3.get(i)[0]);
                    bean.setPhone(arrayList3.get(i)[1]);
                    if (arrayList3.get(i)[2].equals("0")) {
                        bean.setWhereFrom("通讯录");
                        bean.setSysIdorPhone(arrayList3.get(i)[1]);
                    } else {
                        bean.setWhereFrom("团队管理");
                        bean.setSysIdorPhone(arrayList3.get(i)[1]);

                    }

                } catch (ArrayIndexOutOfBoundsException e) {

                }

                WithoutAddress.add(bean);
            }
        }

        // A group holding only its title is dropped and its title is taken out of the count.
        if (WithAddress.size() == 1) {
            WithAddress.clear();
            containAddressOrWithOutAddress--;
        }
        if (WithoutAddress.size() == 1) {
            WithoutAddress.clear();
            containAddressOrWithOutAddress--;
        }





    }



    /**
     * Shows cart items as rows with image, name, price, points and amount, reusing rows through
     * the holder kept in each view's tag. Clicking a row's image removes that item from the list
     * the constructor received, which is not copied, and redraws.
     */
    class MyAdapter extends BaseAdapter
    {

        ArrayList<ShopingCartInfo> shopingCartInfos;
        public MyAdapter(ArrayList<ShopingCartInfo> shopingCartInfos)
        {
            this.shopingCartInfos=shopingCartInfos;
        }
        @Override
        public int getCount() {
            return shopingCartInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return shopingCartInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView==null)
            {
                convertView= LayoutInflater.from(ActivityChooseReceiverandMakeOrder.this).inflate(R.layout.item_lswl_makeorder,null);
                holder=new ViewHolder(convertView);
                convertView.setTag(holder);
            }else
            {
                holder= (ViewHolder) convertView.getTag();
            }

            Glide.with(ActivityChooseReceiverandMakeOrder.this).load(shopingCartInfos.get(position).getGoodInfo().getImgUrl()).into(holder.imgImgUrl);
            holder.tvName.setText(shopingCartInfos.get(position).getGoodInfo().getName());
            holder.tvPrice.setText("￥  "+shopingCartInfos.get(position).getGoodInfo().getPrice());
            holder.tvPoint.setText(shopingCartInfos.get(position).getGoodInfo().getIntegral()+"积分");
            holder.etCount.setText(""+shopingCartInfos.get(position).getAmount());
            // A new listener is set on every getView call, so a reused view always removes the
            // position it currently shows.
            holder.imgImgUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopingCartInfos.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }


        /**
         * Holds one row's views, bound by ButterKnife from the row itself in the constructor.
         */
        class ViewHolder
        {
            @Bind(R.id.img_ImgUrl)
            ImageView imgImgUrl;
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.tv_price)
            TextView tvPrice;
            @Bind(R.id.tv_point)
            TextView tvPoint;
            @Bind(R.id.tv_cut)
            TextView tvCut;
            @Bind(R.id.et_count)
            EditText etCount;
            @Bind(R.id.tv_plus)
            TextView tvPlus;
            ViewHolder(View v)
            {
                ButterKnife.bind(this,v);
            }
        }
    }
}
