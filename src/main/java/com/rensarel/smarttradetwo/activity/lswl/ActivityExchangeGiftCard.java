/*
 * Redeems an order for a gift card, either into the user's personal account or into one of the
 * enterprise accounts the user can reach. On create it reads the order id from the intent; without
 * one it shows an exit dialog. Otherwise it builds the views and loads the enterprise list, which
 * passes a permission filter and drops hidden entries before it fills the adapter. Tapping the
 * personal account or a list row opens a confirmation dialog, then posts the exchange. The
 * enterprise list opens and closes with a height animation sized from the container's height,
 * measured once after the first layout.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.lswl.AdapterExchangeGiftCard;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可兑换的企业账号
 */
public class ActivityExchangeGiftCard extends BaseActivity {
    private CheckedTextView ctv_epAccount;
    private View container;
    private ListView listView;
    private AdapterExchangeGiftCard adapter;
    private String orderId;
    /**
     * Height in pixels captured by the layout listener. It stays 0 until the first global layout,
     * so a toggle before then animates to zero height.
     */
    private int lvHeight;
    /**
     * Created lazily on the first startAnimator call and reused afterwards. Its current animated
     * value is the starting point when the list reverses direction.
     */
    private ValueAnimator animator;
    /**
     * Target height of the latest animation. onClick compares it with lvHeight to pick the
     * collapse target.
     */
    private int end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gift_card);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        orderId = getIntent().getStringExtra("id");
        // The exchange request needs this id. Returning here skips initViews, so no adapter or
        // listeners exist and the exit dialog is the only way out.
        if (TextUtils.isEmpty(orderId)) {
            showExitDialog(getString(R.string.gift_card) + getString(R.string.not_exist));
            return;
        }
        initViews();
        getUserEPList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView tv_userAccount = (TextView) findViewById(R.id.tv_userAccount);
        ctv_epAccount = (CheckedTextView) findViewById(R.id.ctv_epAccount);
        container = findViewById(R.id.container);
        listView = (ListView) findViewById(R.id.listView);
        title.setText(getString(R.string.integral) + getString(R.string.exchange));
        tv_userAccount.setOnClickListener(this);
        ctv_epAccount.setOnClickListener(this);
        adapter = new AdapterExchangeGiftCard(this, R.layout.item_adapter_exchange_gift_card);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The message is built from string fragments plus the tapped row's org name. The
                // final position lets the positive button read the same row later.
                String content = getString(R.string.ok) + getString(R.string.exchange) + getString(R.string.reach)
                        + adapter.getItem(position).getOrgName() + getString(R.string.what);
                new AlertDialog(getActivity()).builder().setTitle(getString(R.string.integral) +
                        getString(R.string.exchange)).setMsg(content).setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A non-empty org id makes pointShopExchangeCard send AccountSet 1, the
                        // enterprise account.
                        pointShopExchangeCard(adapter.getItem(position).getOrgId());
                    }
                }).show();
            }
        });
        // Registers the one-shot listener that records the container's height. It goes after
        // container is assigned, because the listener reads that field.
        container.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    //获取所有可转帐企业
    private void getUserEPList() {
        // Both callbacks dismiss this loading dialog before doing anything else.
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                // A network failure closes the screen through the exit dialog instead of leaving
                // an empty list.
                showExitDialog(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int totalPageCount) {
                        List<EpBaseInfo> list = GsonHelper.getGson().
                                fromJson(items, new TypeToken<List<EpBaseInfo>>() {
                                }.getType());
                        // Only the list that PurviewUtil hands back in onGetList for this
                        // operation id reaches the adapter.
                        PurviewUtil.getListFromOperateId(getActivity(), list,
                                "0EBF9E4A-78FD-4783-8C13-D210E432FDEF", new PurviewJudgeListCallback<EpBaseInfo>() {
                            @Override
                            public void onGetList(List<EpBaseInfo> list) {
                                //过滤已经隐藏的列表
                                List<EpBaseInfo> newList = new ArrayList<>();
                                // Drops hidden entries, e.g. of three enterprises with one hidden,
                                // the adapter receives two.
                                for (EpBaseInfo epBaseInfo : list) {
                                    if (!epBaseInfo.isHide())
                                        newList.add(epBaseInfo);
                                }
                                adapter.setListAndRefresh(newList);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int returnState, String message) {
                        showExitDialog(message);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_userAccount:
                String content = getString(R.string.ok) + getString(R.string.exchange) + getString(R.string.reach)
                        + getString(R.string.user_account) + getString(R.string.what);
                new AlertDialog(getActivity()).builder().setTitle(getString(R.string.integral) +
                        getString(R.string.exchange)).setMsg(content).setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty org id selects the personal account: AccountSet becomes 0 and
                        // OrgId is sent empty.
                        pointShopExchangeCard("");

                    }
                }).show();
                break;
            case R.id.ctv_epAccount:
                // With no enterprises loaded, the toggle is refused with a toast, so the animation
                // runs only when rows exist.
                if (adapter.getList() == null || adapter.getList().size() <= 0) {
                    ToastUtil.showToast(getString(R.string.have_not) + getString(R.string.can)
                            + getString(R.string.exchange) + getString(R.string.the) + getString(R.string.org));
                    return;
                }
                // The toggle happens first, so isChecked already reflects the new state when
                // choosing the direction.
                ctv_epAccount.toggle();
                if (ctv_epAccount.isChecked())
                    startAnimator(0, lvHeight);
                else {
                    // If the last target was the full height, the list collapses from wherever it
                    // is now. For example, an expansion stopped at 120 of 300 shrinks 120→0. This
                    // branch reads the animator's value, so it depends on an earlier startAnimator
                    // call having created it.
                    if (end == lvHeight) {
                        startAnimator((Integer) animator.getAnimatedValue(), 0);
                    } else
                        startAnimator((Integer) animator.getAnimatedValue(), lvHeight);
                }
                break;
        }
    }

    //兑换礼品卡
    private void pointShopExchangeCard(String orgId) {
        ShowLoading(R.string.please_waitting);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", orderId);
            jsonObject.put("OrgId", orgId);
            // The account type follows from orgId alone: empty means 0 (personal), anything else
            // means 1 (enterprise).
            jsonObject.put("AccountSet", TextUtils.isEmpty(orgId) ? 0 : 1);//帐户设置,0:个人帐户，1：企业帐户
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the JSON object as a string, sent with the media type held in string
        // resources.
        OkHttpUtils.postString().url(APIConstant.PointShopExchangeCard)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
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
                    public void onSuccess(String items, int totalPageCount) {
                        ToastUtil.showToast(getString(R.string.exchange) + getString(R.string.success));
                        // RESULT_OK tells the calling screen the exchange went through before this
                        // one closes.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int returnState, String message) {
                        // A server-side failure only shows its message, leaving the screen open so
                        // the user can pick another target.
                        ToastUtil.showToast(message);
                    }
                });
            }
        });
    }

    //当涂层创建完成之后获得列表的高度
    private ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            // The removal method depends on the API level: the newer name exists from 16 on.
            // Either way, the listener runs only once.
            if (Build.VERSION.SDK_INT >= 16) {
                container.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            } else {
                container.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
            }
            // The container's height at first layout becomes the full expanded height of the list.
            lvHeight = container.getHeight();
        }

    };

    /**
     * The first call builds a 300 ms int animator with the update listener. Later calls only reset
     * its start and end values, so the listener is attached once.
     */
    private void startAnimator(int start, int end) {
        if (animator == null) {
            animator = ValueAnimator.ofInt(start, end);
            animator.addUpdateListener(updateListener);
            animator.setDuration(300);
        } else animator.setIntValues(start, end);
        animator.start();
        // Stored after start so the next click can tell whether the list was heading open or
        // closed.
        this.end = end;
    }

    /**
     * Writes each animated integer into the list view's layout height. setLayoutParams triggers
     * the relayout that makes the height change visible frame by frame.
     */
    ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Integer value = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = value;
            listView.setLayoutParams(layoutParams);
        }
    };
}
