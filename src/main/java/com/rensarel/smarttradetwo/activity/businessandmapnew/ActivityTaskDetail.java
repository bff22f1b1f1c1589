/*
 * Edits one merchant record. The screen loads the record whose id came in, fills the form, and
 * lets the user set a location either from the last known device position or from a separate map
 * screen. On OK it checks the input, asks the server whether the name is taken, and then submits
 * the edit. id and orgId come from the intent or the saved state and are written back in
 * onSaveInstanceState, so they survive re-creation. posEpInfo and myChoosedLocation are shared by
 * the load callback, the location handlers and CheckName, which refuses to submit until both are
 * set; a successful edit is sent on the RxBus as event 4 before the screen finishes.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.ActivityEvent;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivityChooseMap;
import com.rensarel.smarttradetwo.activity.businessandmapnew.retrofit.okhttpcookiemanger.RetrofitHelper;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpInfo;
import com.rensarel.smarttradetwo.bean.hotel.Coord;
import com.rensarel.smarttradetwo.location.MyLocation;
import com.rensarel.smarttradetwo.utils.Events;
import com.rensarel.smarttradetwo.utils.RxBus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ActivityTaskDetail extends BaseActivity {
    @Bind(R.id.ll_name)
    LinearLayout llName;
    @Bind(R.id.ll_address)
    LinearLayout llAddress;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_address)
    EditText etAddress;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.ll_phone)
    LinearLayout llPhone;
    @Bind(R.id.btn_ok)
    Button btnOk;
    @Bind(R.id.ima_currentlocation)
    ImageView imaCurrentlocation;
    @Bind(R.id.btn_choosemap)
    Button btnChoosemap;
    @Bind(R.id.et_contactname)
    EditText etContactname;
    @Bind(R.id.ll_contactname)
    LinearLayout llContactname;
    @Bind(R.id.et_eptype)
    EditText etEptype;
    @Bind(R.id.ll_eptype)
    LinearLayout llEptype;
    @Bind(R.id.et_epnum)
    EditText etEpnum;
    @Bind(R.id.ll_epnum)
    LinearLayout llEpnum;
    /**
     * Record id and organisation id, passed as they stand to the server calls; either is null if
     * the starting intent lacks that extra.
     */
    String id, orgId;
    /**
     * Built once in onCreate from the application's last known position, and stays null if there
     * was none.
     */
    private MyLocation myCurrentLoction;
    /**
     * The location that will be submitted. It is set by the loaded record, the map screen or the
     * current-location button, whichever ran last.
     */
    private MyLocation myChoosedLocation;
    /**
     * Null until the load succeeds. CheckName uses it as a guard and takes the owner org id and
     * the pos id for the edit from it.
     */
    PosEpInfo posEpInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskdetail);
        ButterKnife.bind(this);

        // On re-creation the ids come from the bundle written in onSaveInstanceState; on first
        // start they come from the intent extras.
        if (savedInstanceState != null) {
            id = savedInstanceState.getString("id");
            orgId = savedInstanceState.getString("orgId");
        } else
        {
            id = getIntent().getStringExtra("id");
            orgId = getIntent().getStringExtra("orgId");
        }
        // With no last known location, both location fields stay null until the record loads or the
        // user picks a point on the map; pressing OK before that only shows a prompt.
        if (BaseApplication.getInstance().getmBDLocation() != null) {
            myCurrentLoction = new MyLocation(BaseApplication.getInstance().getmBDLocation().getLatitude(), BaseApplication.getInstance().getmBDLocation().getLongitude(), BaseApplication.getInstance().getmBDLocation().getAddress().address);
            // The chosen location starts as the same object as the current one, until the loaded
            // record puts the merchant's stored place there.
            myChoosedLocation = myCurrentLoction;
        }
        // initViews also starts loading the record, so id has to be set before this call.
        initViews();

    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("编辑商户");
        // Each click stream is bound to the activity lifecycle, so its subscription ends with the
        // screen.
        RxView.clicks(btnOk)
                .compose(this.<Void>bindToLifecycle())
                .compose(this.<Void>applySchedulers_ImmeMain())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        CheckName();
                    }
                });
        RxView.clicks(btnChoosemap)
                .map(new Func1<Void, Intent>() {
                    @Override
                    public Intent call(Void aVoid) {
                        return new Intent(ActivityTaskDetail.this, ActivityChooseMap.class);
                    }
                })
                .compose(this.<Intent>bindToLifecycle())
                .compose(this.<Intent>applySchedulers_ImmeMain())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent i) {
                        // The listener for event 1 is registered before the map screen starts, so
                        // the result sent back from it is not missed. It stays registered until
                        // this activity is destroyed.
                        RxBus.with(ActivityTaskDetail.this)
                                .setEvent(1)
                                .setEndEvent(ActivityEvent.DESTROY)
                                .onNext(new Action1<Events<?>>() {
                                    @Override
                                    public void call(Events<?> events) {
                                        // The map screen sends a Bundle with "address", "Lat"
                                        // and "Lon"; an absent double reads as 0.0.
                                        Bundle bundle = (Bundle) events.getContent();
                                        etAddress.setText(bundle.getString("address"));
                                        myChoosedLocation = (new MyLocation(bundle.getDouble("Lat"), bundle.getDouble("Lon"), bundle.getString("address")));
                                    }
                                }).onError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ToastUtil.showToast(throwable.toString());
                            }
                        }).create();
                        startActivity(i);
                    }
                });

        RxView.clicks(imaCurrentlocation)
                .compose(this.<Void>bindToLifecycle())
                .compose(this.<Void>applySchedulers_ImmeMain())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Does nothing when no last known position was available at start.
                        if (myCurrentLoction != null) {
                            etAddress.setText(myCurrentLoction.getAddress());
                            myChoosedLocation = myCurrentLoction;
                        }

                    }
                });

        getShadowPosInfo(id);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("id", id);
        outState.putString("orgId", orgId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Loads the record by id. A Result with error 0 counts as success; anything else shows the
     * server's message, and a failed request shows the exception message. On success the form
     * fields are filled from the record, and the chosen location is replaced by the record's
     * stored coordinates when it has any.
     */
    void getShadowPosInfo(String posId) {
        RetrofitHelper.getPosService().getShadowPosInfo(posId)
                .compose(this.<Result<PosEpInfo>>bindToLifecycle())
                .compose(this.<Result<PosEpInfo>>applySchedulers_IoMain())
                .subscribe(new Action1<Result<PosEpInfo>>() {
                    @Override
                    public void call(Result<PosEpInfo> result) {
                        if (result.getError() == 0) {
                            posEpInfo = result.getItems();
                            etName.setText(result.getItems().getName());
                            etAddress.setText(result.getItems().getAddress());
                            etPhone.setText(result.getItems().getPhone());
                            etContactname.setText(posEpInfo.getUserInfo().getFullName());
                            etEpnum.setText(posEpInfo.getTobaccoLicenseId());
                            // Submitting without choosing a place keeps the merchant's own place and address.
                            if (posEpInfo.getLoc() != null)
                                myChoosedLocation = new MyLocation(posEpInfo.getLoc().getLat(), posEpInfo.getLoc().getLng(), posEpInfo.getAddress());

                        } else {
                            Toast.makeText(ActivityTaskDetail.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(ActivityTaskDetail.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Validates and submits the form in order, and each check returns early with a toast: first
     * the phone, then the loaded record, then the chosen location. A server-side name check runs
     * before the edit itself is sent.
     */
    void CheckName() {
        try {
            String phone = etPhone.getText().toString();
            // The phone must be exactly 11 characters and start with 1. For example, "13800138000"
            // passes, while "1380013800" (10 characters) and "23800138000" fail.
            if (("" + phone).length() != 11 || !("" + phone).startsWith("1")) {
                Toast.makeText(ActivityTaskDetail.this, "请输入11位正确电话号码", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception ex) {
            Toast.makeText(ActivityTaskDetail.this, "电话只能是数字", Toast.LENGTH_SHORT).show();
            return;
        }

        if (posEpInfo == null) {
            Toast.makeText(ActivityTaskDetail.this, "商户信息未加载", Toast.LENGTH_SHORT).show();
            return;
        }
        if (myChoosedLocation == null) {
            Toast.makeText(ActivityTaskDetail.this, "请选择位置", Toast.LENGTH_SHORT).show();
            return;
        }
        // The address sent is the one stored with the chosen location, not the text in etAddress.
        // The org id is the record's owning org rather than the orgId field, and epType is always
        // sent as 2.
        final EditPosBean editPosBean = new EditPosBean();
        Coord coord = new Coord();
        coord.setLat(myChoosedLocation.getLat());
        coord.setLng(myChoosedLocation.getLon());
        EditPosBean.UpdateEpInfoRequest updateEpInfoRequest = editPosBean.new UpdateEpInfoRequest(coord, myChoosedLocation.getAddress(), etEpnum.getText().toString());
        editPosBean.setEpInfo(updateEpInfoRequest);
        editPosBean.setOrgId(posEpInfo.getOwnOrgId());
        editPosBean.setEpType(2);
        editPosBean.setPhone(etPhone.getText().toString());
        editPosBean.setPosName(etName.getText().toString());
        editPosBean.setUserName(etContactname.getText().toString());
        editPosBean.setIgnoreUserInOrgAlert(false);
        // The name count is queried with orgId and id; a total above zero means another merchant
        // already uses that name.
        RetrofitHelper.getPosService().getPosNameCount(etName.getText().toString(), orgId, id)
                .compose(this.<Result<String>>bindToLifecycle())
                .compose(this.<Result<String>>applySchedulers_IoMain())
                .flatMap(new Func1<Result<String>, Observable<Result<PosEpInfo>>>() {
                    @Override
                    public Observable<Result<PosEpInfo>> call(Result<String> stringResult) {
                        Observable observable = null;
                        // Returning Observable.empty ends the chain without calling the result
                        // handler, so the screen stays open after the duplicate-name toast.
                        if (stringResult.getTotal() > 0) {
                            Toast.makeText(ActivityTaskDetail.this, "已存在该名称的商户", Toast.LENGTH_SHORT).show();
                            observable = Observable.empty();
                        } else {
                            // Only this branch sends the edit request, with the record's pos id
                            // and the bean built above.
                            observable = RetrofitHelper.getPosService().editPos(posEpInfo.getPosId(), editPosBean)
                                    .compose(ActivityTaskDetail.this.<Result<PosEpInfo>>bindToLifecycle())
                                    .compose(ActivityTaskDetail.this.<Result<PosEpInfo>>applySchedulers_IoMain());
                        }
                        return observable;
                    }
                })
                .subscribe(new Action1<Result<PosEpInfo>>() {
                    @Override
                    public void call(Result<PosEpInfo> posEpInfoResult) {
                        // On success the updated record is sent as event 4 under the key
                        // "posinfo", so listeners on that event receive it before this screen
                        // finishes.
                        if (posEpInfoResult.getError() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("posinfo", posEpInfoResult.getItems());
                            RxBus.getInstance().send(4, bundle);
                            Toast.makeText(ActivityTaskDetail.this, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(ActivityTaskDetail.this, posEpInfoResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(ActivityTaskDetail.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view fields set by ButterKnife.bind in onCreate.
        ButterKnife.unbind(this);
    }
}
