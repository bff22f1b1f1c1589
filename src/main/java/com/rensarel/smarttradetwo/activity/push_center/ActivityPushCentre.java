/*
 * Shows the user's push messages for one organisation at a time, split into a received fragment
 * and a sent fragment. On creation it requests the user's confirmed organisations. When they
 * arrive, it preselects the one whose id came in the intent (otherwise the first), builds the
 * drop-down organisation picker, gives both fragments that organisation and shows the received
 * one. Picking another organisation or switching tabs compares a fragment's organisation id with
 * the current one, and hands over the new organisation and starts a refresh only when they differ.
 * The loading dialog opened here stays up after a non-empty list arrives and is closed by the
 * fragment when its first list request ends.
 */
package com.rensarel.smarttradetwo.activity.push_center;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ActivityPushCentre extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private FragmentIReceived fragmentIReceived;
    private FragmentISendOut fragmentISendOut;
    private RelativeLayout setBtn;

    /**
     * Organisations returned by the server; null until the first successful response.
     */
    private List<EpBaseInfo> list_ep;
    /**
     * Index into list_ep of the selected organisation; stays 0 when the intent carries no id or no
     * organisation matches it.
     */
    private int orgIndex = 0;

    private View shadowView;
    private ListPopupWindow mOrgPopupWindow;
    private RelativeLayout btn_orgTitle;
    private ListPopupAdapter<EpBaseInfo> mTeamOrgListAdapter;
    private TextView tv_companyTitle;
    /**
     * Position in fragments of the fragment now shown, or -1 before the first switch, so
     * switchFragment knows there is nothing to hide yet.
     */
    private int currentSelectIndex=-1;
    /**
     * Organisation id taken from the intent extra "OrderId" and compared with getOrgId to pick the
     * starting organisation.
     */
    private String Id;
    /**
     * The selected organisation; each fragment keeps its own reference, and comparing the two org
     * ids decides whether that fragment must reload.
     */
    private EpBaseInfo epBaseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments are not restored: they need the organisation, which is loaded again below.
        super.onCreate(null);
        setContentView(R.layout.activity_push_centre);
        //设置状态栏颜色
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
        // The fragments are built only after this request succeeds, so a radio-button change
        // before then is ignored.
        getMyOrgList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        Id=getIntent().getStringExtra("OrderId");
        setBtn = (RelativeLayout) findViewById(R.id.setBtn);
        setBtn.setOnClickListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);

        shadowView = findViewById(R.id.shadowView);
        btn_orgTitle = (RelativeLayout) findViewById(R.id.btn_orgTitle);
        tv_companyTitle = (TextView) findViewById(R.id.tv_companyTitle);
        btn_orgTitle.setOnClickListener(this);

    }

    @Override
    protected void loadList() {
        super.loadList();
        // Runs once the organisation list has arrived, and only when it holds an organisation.
        mTeamOrgListAdapter.setDataAndRefresh(list_ep, orgIndex);
        tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
        epBaseInfo=list_ep.get(orgIndex);
        fragments=new ArrayList<>();
        fragmentManager=getFragmentManager();
        fragmentIReceived=new FragmentIReceived();
        fragmentISendOut=new FragmentISendOut();

        // Both fragments get the organisation before being added, because FragmentIReceived reads
        // it in onCreateView to label its adapter and build its first request.
        fragmentISendOut.setEpBaseInfo(epBaseInfo);
        fragmentIReceived.setEpBaseInfo(epBaseInfo);
        fragments.add(fragmentIReceived);
        fragments.add(fragmentISendOut);
        // Shows the received list first; the sent fragment is added only when its tab is first
        // chosen.
        switchFragment(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.setBtn:
                startActivity(new Intent(this,ActivityEnterprisePushList.class));
                break;

            case R.id.btn_orgTitle:  //点击选择公司
                // The popup exists only after a non-empty organisation list has loaded, so taps
                // before that do nothing.
                if (mOrgPopupWindow != null)
                    mOrgPopupWindow.showAsDropDown(tv_companyTitle, 0, 1);
                break;

        }

    }

    /**
     * Fragments are tagged with their class name, so one added earlier is found again and shown
     * instead of being added twice; the previous one is hidden, not removed, so its list and page
     * state survive a tab change. Example: going from received (0) to sent (1) the first time adds
     * sent under its tag and hides received; going back finds received by tag and shows it.
     */
    private void switchFragment(int position) {
        FragmentTransaction fragmentTransaction =
                fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(fragments.get(position).getClass().getName());
        if (fragment != null) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.flFragment, fragments.get(position),
                    fragments.get(position)
                            .getClass().getName());
        }
        if(currentSelectIndex!=-1){
            fragmentTransaction.hide(fragments.get(currentSelectIndex));
        }
        currentSelectIndex=position;
        fragmentTransaction.commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tab changes before the organisation list has loaded find no fragments and are ignored.
        if (fragments == null) return;
        switch (checkedId){
            case R.id.iReceived: //我收到的
                switchFragment(0);
                // The newly shown fragment may still hold an older organisation, because
                // onOrgSelected updates only the visible one; it is brought up to date here and
                // set refreshing, the same call the fragment's own tab taps use to reload.
                if(!((FragmentIReceived)fragments.get(0)).getEpBaseInfo().getOrgId().equals(epBaseInfo.getOrgId())){
                    ((FragmentIReceived)fragments.get(0)).setEpBaseInfo(epBaseInfo);
                    // The layout is null until the fragment's view exists; in that case
                    // onCreateView loads with the organisation just set.
                    if (((FragmentIReceived)fragments.get(0)).getSwipeToLoadLayout()!=null)
                        ((FragmentIReceived)fragments.get(0)).getSwipeToLoadLayout().setRefreshing(true);
                }
                break;
            case R.id.iSendOut:  //我发出的
                switchFragment(1);
                if(!((FragmentISendOut)fragments.get(1)).getEpBaseInfo().getOrgId().equals(epBaseInfo.getOrgId())){

                    ((FragmentISendOut)fragments.get(1)).setEpBaseInfo(epBaseInfo);
                    if (((FragmentISendOut)fragments.get(1)).getSwipeToLoadLayout()!=null)
                        ((FragmentISendOut)fragments.get(1)).getSwipeToLoadLayout().setRefreshing(true);
                }

                break;
        }
    }
    private void getMyOrgList() {
        // On success this dialog stays open; initOrgList closes it when the list is empty,
        // otherwise a fragment closes it once its first request ends.
        ShowLoading(getString(R.string.please_waitting));
        String url = APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList";
        OkHttpUtils.get().url(url).addParams("confirmState", "true").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                // Nothing can be shown without the organisation list, so a network error leads to
                // the exit dialog instead of a toast.
                showExitDialog(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total) {
                        list_ep = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EpBaseInfo>>() {
                        }.getType());
                        initOrgList();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        dismissDialog();
                        ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * Lets the fragments close this activity's loading dialog.
     */
    public void closeDialog() {
        dismissDialog();
    }

    private void initOrgList(){
        // Looks for the organisation whose id matches the intent extra; on an empty list the loop
        // does nothing and the empty case is handled just after.
        if (!TextUtils.isEmpty(Id)){
            for(int i=0;i<list_ep.size();i++){
                if(Id.equals(list_ep.get(i).getOrgId())){
                    orgIndex=i;
                    break;
                }
            }
        }
        if (list_ep.isEmpty()) {
            dismissDialog();
            return;
        }
        tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
        // The popup and its adapter must exist before loadList, which fills the adapter.
        initOrgListPopupWindow();
        loadList();
    }
    private void initOrgListPopupWindow() {
        mTeamOrgListAdapter = new ListPopupAdapter<>(this);
        mOrgPopupWindow = new ListPopupWindow(this, mTeamOrgListAdapter, shadowView);
        mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onOrgSelected(position);
            }
        });
    }

    /**
     * Only the fragment being shown is updated and refreshed at once; the hidden one is synced
     * when its tab is chosen in onCheckedChanged. Example: with received shown, picking
     * organisation B reloads received for B, while sent keeps A until the user opens it.
     */
    private void onOrgSelected(int position) {
        orgIndex = position;
        mTeamOrgListAdapter.setDataAndRefresh(list_ep, orgIndex);
        tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
        epBaseInfo=list_ep.get(orgIndex);
        mOrgPopupWindow.dismiss();
        switch (currentSelectIndex){
            case 0:
                if(!((FragmentIReceived)fragments.get(0)).getEpBaseInfo().getOrgId().equals(epBaseInfo.getOrgId())){
                    ((FragmentIReceived)fragments.get(0)).setEpBaseInfo(epBaseInfo);
                    ((FragmentIReceived)fragments.get(0)).getSwipeToLoadLayout().setRefreshing(true);
                }
                break;
            case 1:
                if(!((FragmentISendOut)fragments.get(1)).getEpBaseInfo().getOrgId().equals(epBaseInfo.getOrgId())){
                    ((FragmentISendOut)fragments.get(1)).setEpBaseInfo(epBaseInfo);
                    if (((FragmentISendOut)fragments.get(1)).getSwipeToLoadLayout()!=null)
                        ((FragmentISendOut)fragments.get(1)).getSwipeToLoadLayout().setRefreshing(true);
                }
                break;

        }


    }

}
