/*
 * Shows a paged, pull-to-refresh list of PosEpInfo records, fetched using the org, keyword, region
 * and state filters held by the host ActivityShManage, in one of two display modes. The plain
 * adapter opens a detail screen on tap. The edit adapter shows checkmarks and a bottom bar with a
 * select-all box and a confirm or delete button. Paging state lives in PageIndex and PageSize.
 * Selection lives both in choosedPosEpInfos and in each record's select flag, and setDataSelect
 * reconciles the two after every load and every select-all. The activity is cast to
 * ActivityShManage throughout, so the fragment needs that host.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmapnew.retrofit.okhttpcookiemanger.RetrofitHelper;
import com.rensarel.smarttradetwo.activity.customer.MyCustomAdapter;
import com.rensarel.smarttradetwo.activity.customer.OnItemClickListener;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpInfo;
import com.rensarel.smarttradetwo.bean.member.LocationInfo;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.bean.user.District;
import com.rensarel.smarttradetwo.bean.user.Province;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FragmentShManage extends BaseFragment {
    View view;
    /**
     * Values matched against PosEpInfo.getAuthState() in both adapters' switch; any other state
     * writes nothing, so a recycled row keeps the status text and color it was last given.
     */
    final int Unauthorized = 0;
    final int Authenticating = 1;
    final int Authenticated = 2;
    @Bind(R.id.ll_addsh)
    LinearLayout llAddsh;
    /**
     * Both adapters show the same records. ContentRvAdapter uses item_shmanger and opens details
     * on tap; EditContentRvAdapter uses item_shmanger2 and toggles selection. Every choice between
     * them in this class uses the same rule: isSelect or isEdit picks the edit adapter.
     */
    MyCustomAdapter<PosEpInfo> ContentRvAdapter;
    MyCustomAdapter<PosEpInfo> EditContentRvAdapter;
    @Bind(R.id.swipe_target)
    RecyclerView mRecycleView;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Selection mode: hides the add row, labels the bottom button as confirm, and sends the chosen
     * records back as the activity result instead of deleting them.
     */
    boolean isSelect;
    @Bind(R.id.ll_main)
    LinearLayout llMain;
    /**
     * When true, hides the add row, disables opening details on tap, and makes searchUsersPos call
     * the service's searchUsersPos endpoint instead of searchShadowPos.
     */
    boolean shadoworparterment = false;
    TextView tv_delete_saleman_batch;
    boolean isEdit = false;

    /**
     * initViews reads this flag for the add row and the button label, so it has to be set before
     * the view is created for those to match.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShadoworparterment(boolean shadoworparterment) {
        this.shadoworparterment = shadoworparterment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shmanage, null, false);
        ButterKnife.bind(this, view);

        initViews();
        return view;
    }

    /**
     * posEpInfos holds the loaded records: it is replaced by a page-1 result and extended by later
     * pages. choosedPosEpInfos holds the selected records and is seeded from the intent.
     */
    ArrayList<PosEpInfo> posEpInfos;
    ArrayList<PosEpInfo> choosedPosEpInfos;
    CheckBox check_selected_all;
    /**
     * PageIndex is 1-based; reLoadList resets it to 1 and LoadMore advances it by one before
     * requesting.
     */
    int PageSize = 10;
    int PageIndex = 1;

    @Override
    protected void initViews() {
        super.initViews();
        // The add row is shown only when neither flag is set.
        if (shadoworparterment || isSelect) {
            llAddsh.setVisibility(View.GONE);
        } else {
            llAddsh.setVisibility(View.VISIBLE);
        }

        // Starts the selection from the launching intent's "list" extra when present, so records
        // chosen earlier arrive pre-selected once setDataSelect matches their ids; otherwise it
        // starts empty.
        choosedPosEpInfos = (ArrayList<PosEpInfo>) (getActivity().getIntent().getSerializableExtra("list") == null ? new ArrayList<PosEpInfo>() : getActivity().getIntent().getSerializableExtra("list"));
        //  添加
        RxView.clicks(llAddsh)
                .compose(this.<Void>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.immediate())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Opens the add screen with the host's orgid and passes the host class's
                        // simple name as fromWhere.
                        Intent intent = new Intent(getActivity(), ActivityAddNewCheck.class)
                                .putExtra("orgid", ((ActivityShManage) getActivity()).orgid)
                                .putExtra("fromWhere", getActivity().getClass().getSimpleName());
                        startActivity(intent);
                    }
                });

        // Pull-down refresh restarts from page 1; pull-up load-more asks for the next page.
        swipeToLoadLayout
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        reLoadList();
                    }
                });

        swipeToLoadLayout
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        LoadMore();
                    }
                });
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Draws a 1px light-gray line under each item. getItemOffsets reserves mydevider (1px)
        // below every item, and onDraw fills that strip across the padded width of the list.
        mRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int mydevider = 1;
            private Paint dividerPaint = new Paint();

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                int childCount = parent.getChildCount();
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                dividerPaint.setColor(Color.LTGRAY);
                // The bound childCount - 1 skips the last visible child, which keeps its 1px
                // offset but gets no line drawn under it.
                for (int i = 0; i < childCount - 1; i++) {
                    View view = parent.getChildAt(i);
                    float top = view.getBottom();
                    float bottom = view.getBottom() + mydevider;
                    c.drawRect(left, top, right, bottom, dividerPaint);
                }
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = mydevider;
            }
        });
        // Binds name, formatted last update time, address, phone and a colored auth status into
        // item_shmanger for each row.
        ContentRvAdapter = new MyCustomAdapter<PosEpInfo>(getActivity(), posEpInfos, R.layout.item_shmanger) {

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                ((TextView) holder.itemView.findViewById(R.id.txt_name)).setText(Datas.get(position).getName());

                ((TextView) holder.itemView.findViewById(R.id.txt_lastdate)).setText(TimeHelper.formatServerTime(Datas.get(position).getLastUpdateDate()));
                // A null or empty address shows the fixed "no location" text instead of a blank
                // row.
                if (Datas.get(position).getAddress() == null || Datas.get(position).getAddress().equals("")){
                    ((TextView) holder.itemView.findViewById(R.id.txt_lastplace)).setText("暂无位置信息");
                }else {
                    ((TextView) holder.itemView.findViewById(R.id.txt_lastplace)).setText(Datas.get(position).getAddress());
                }
                ((TextView) holder.itemView.findViewById(R.id.txt_phone)).setText(Datas.get(position).getPhone());
                switch (Datas.get(position).getAuthState()) {
                    case Unauthorized:
                        ((TextView) holder.itemView.findViewById(R.id.txt_status)).setText("未认证");
                        ((TextView) holder.itemView.findViewById(R.id.txt_status)).setTextColor(Color.RED);

                        break;
                    case Authenticating:
                        ((TextView) holder.itemView.findViewById(R.id.txt_status)).setText("认证中");
                        ((TextView) holder.itemView.findViewById(R.id.txt_status)).setTextColor(Color.GRAY);

                        break;
                    case Authenticated:
                        ((TextView) holder.itemView.findViewById(R.id.txt_status)).setText("已认证");
                        ((TextView) holder.itemView.findViewById(R.id.txt_status)).setTextColor(Color.BLUE);

                        break;
                }
            }
        };
        ContentRvAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
                // In shadoworparterment mode taps do nothing; otherwise the tapped record is
                // passed to ActivityShDetail as "posinfo".
                if (!shadoworparterment) {
                    Intent intent = new Intent(getActivity(), ActivityShDetail.class);
                    intent.putExtra("posinfo", ContentRvAdapter.getDate().get(position));
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View v, int position, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {

            }
        });

        // Same binding as ContentRvAdapter on item_shmanger2, plus a checkmark that mirrors the
        // record's select flag.
        EditContentRvAdapter = new MyCustomAdapter<PosEpInfo>(getActivity(), posEpInfos, R.layout.item_shmanger2) {

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                ((TextView) holder.itemView.findViewById(R.id.txt_name)).setText(Datas.get(position).getName());

                ((TextView) holder.itemView.findViewById(R.id.txt_lastdate)).setText(TimeHelper.formatServerTime(Datas.get(position).getLastUpdateDate()));
                // The checkmark is set explicitly in both branches so a recycled row never keeps
                // the previous record's state.
                if (Datas.get(position).isSelect()) {
                    ((CheckedTextView) holder.itemView.findViewById(R.id.cb_choose)).setChecked(true);
                } else {
                    ((CheckedTextView) holder.itemView.findViewById(R.id.cb_choose)).setChecked(false);
                }
                if (Datas.get(position).getAddress() == null || Datas.get(position).getAddress().equals("")){
                    ((TextView) holder.itemView.findViewById(R.id.txt_lastplace)).setText("暂无位置信息");
                }else {
                    ((TextView) holder.itemView.findViewById(R.id.txt_lastplace)).setText(Datas.get(position).getAddress());
                }
                ((TextView) holder.itemView.findViewById(R.id.txt_phone)).setText(Datas.get(position).getPhone());
                switch (Datas.get(position).getAuthState()) {
                    case Unauthorized:
                        ((TextView) holder.itemView.findViewById(R.id.txt_status)).setText("未认证");
                        ((TextView) holder.itemView.findViewById(R.id.txt_status)).setTextColor(Color.RED);

                        break;
                    case Authenticating:
                        ((TextView) holder.itemView.findViewById(R.id.txt_status)).setText("认证中");
                        ((TextView) holder.itemView.findViewById(R.id.txt_status)).setTextColor(Color.GRAY);

                        break;
                    case Authenticated:
                        ((TextView) holder.itemView.findViewById(R.id.txt_status)).setText("已认证");
                        ((TextView) holder.itemView.findViewById(R.id.txt_status)).setTextColor(Color.BLUE);

                        break;
                }
            }
        };
        EditContentRvAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
                // Tapping toggles the record's flag and keeps choosedPosEpInfos and the select-all
                // box in step with it.
                if (((PosEpInfo) ((MyCustomAdapter) adapter).getDate().get(position)).isSelect()) {
                    ((PosEpInfo) ((MyCustomAdapter) adapter).getDate().get(position)).setSelect(false);
                    // Deselecting removes every chosen entry with the same posId, including copies
                    // that came from the intent, and skips entries whose posId is null.
                    Iterator<PosEpInfo> s = choosedPosEpInfos.iterator();
                    while (s.hasNext()) {
                        PosEpInfo item = s.next();
                        if (item.getPosId() != null && item.getPosId().equals(((PosEpInfo) ((MyCustomAdapter) adapter).getDate().get(position)).getPosId()))
                            s.remove();
                    }
                    check_selected_all.setChecked(false);
                } else {
                    ((PosEpInfo) ((MyCustomAdapter) adapter).getDate().get(position)).setSelect(true);
                    choosedPosEpInfos.add((PosEpInfo) ((MyCustomAdapter) adapter).getDate().get(position));
                    // The select-all box is ticked once the chosen count equals the loaded count.
                    // Example: with 10 records loaded and 9 chosen, selecting the tenth gives 10
                    // == 10.
                    if(choosedPosEpInfos.size() == ((MyCustomAdapter) adapter).getDate().size())
                        check_selected_all.setChecked(true);
                }
                // Only the tapped row is rebound.
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onItemLongClick(View v, int position, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {

            }
        });

        // The bottom bar is inflated once into the view field and then added to or removed from
        // llMain by initList.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.view_bottom_selectall, null, false);
        check_selected_all = (CheckBox) view.findViewById(R.id.check_selected_all);
        tv_delete_saleman_batch = (TextView) view.findViewById(R.id.tv_delete_saleman_batch);
        if (isSelect) {
            tv_delete_saleman_batch.setText("确定");
        } else {
            tv_delete_saleman_batch.setText("删除");
        }
        RxView.clicks(check_selected_all)
                .compose(this.<Void>bindToLifecycle())
                .compose(this.<Void>applySchedulers_ImmeMain())
                .map(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        // The state is read after the click has toggled the box, so true means the
                        // user has just ticked it.
                        return check_selected_all.isChecked();
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            // Ticking copies every loaded record into the selection. If nothing
                            // has loaded yet, posEpInfos is null and the selection stays empty.
                            choosedPosEpInfos.clear();
                            if (posEpInfos != null) {
                                choosedPosEpInfos.addAll(posEpInfos);
                            }
                        } else {
                            choosedPosEpInfos.clear();
                        }
                        // setDataSelect then sets each loaded record's flag from the new selection
                        // before the active adapter redraws.
                        setDataSelect();

                        (isSelect ? EditContentRvAdapter : (isEdit ? EditContentRvAdapter : ContentRvAdapter)).notifyDataSetChanged();
                    }
                });
        RxView.clicks(tv_delete_saleman_batch)
                .compose(this.<Void>bindToLifecycle())
                .compose(this.<Void>applySchedulers_ImmeMain())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // In selection mode the chosen records are returned as JSON under "data"
                        // with RESULT_OK, and the activity finishes; otherwise the chosen records
                        // are deleted on the server.
                        if (isSelect) {
                            Intent intent = new Intent();
                            intent.putExtra("data", new Gson().toJson(choosedPosEpInfos));
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        } else {
                            deleteShadowPos();
                        }
                    }
                });
        // The request is started before initList attaches the active adapter and the bottom bar;
        // the results are put into the adapter later by searchUsersPos.
        loadList();
        initList();
    }

    public void initList() {
        // Attaches whichever adapter the mode selects and hands it the current posEpInfos.
        mRecycleView.setAdapter(isSelect ? EditContentRvAdapter : (isEdit ? EditContentRvAdapter : ContentRvAdapter));
        (isSelect ? EditContentRvAdapter : (isEdit ? EditContentRvAdapter : ContentRvAdapter)).setListAndRefresh(posEpInfos);
        mRecycleView.getAdapter().notifyDataSetChanged();
        // The bottom select bar appears only when isSelect or isEdit is true.
        if (isSelect) {
            llMain.addView(view);
        } else {
            if (isEdit) {
                llMain.addView(view);
            } else {
                llMain.removeView(view);
            }
        }

    }

    @Override
    protected void loadList() {
        super.loadList();
        swipeToLoadLayout.setRefreshing(true);
        swipeToLoadLayout.setLoadMoreEnabled(true);
        searchUsersPos(((ActivityShManage) getActivity()).orgid, ((ActivityShManage) getActivity()).keyword);
    }

    void reLoadList() {
        PageIndex = 1;
        loadList();
    }

    /**
     * The page is advanced before the request. A failed request rolls it back.
     */
    void LoadMore() {
        PageIndex += 1;
        loadList();
    }

    void clear() {
        (isSelect ? EditContentRvAdapter : (isEdit ? EditContentRvAdapter : ContentRvAdapter)).clearList();
    }

    /**
     * First collects the posIds of choosedPosEpInfos. Once that has completed, it clears the flag
     * on every record of the active adapter, sets it again on records whose posId is in that set,
     * and then redraws. Example: chosen ids {A, C} and loaded A, B, C leave A and C flagged and B
     * unflagged.
     */
    void setDataSelect() {
        final ArrayList<String> Ids = new ArrayList<>();

        Observable.from(choosedPosEpInfos)
                .compose(this.<PosEpInfo>bindToLifecycle())
                .subscribe(new Subscriber<PosEpInfo>() {
                    @Override
                    public void onCompleted() {// 全部的id，然后就是遍历然后设置这些id的数据的isselect为true

                        Observable.from(isSelect ? EditContentRvAdapter.getDate() : (isEdit ? EditContentRvAdapter.getDate() : ContentRvAdapter.getDate()))
                                .compose(FragmentShManage.this.<PosEpInfo>bindToLifecycle())
                                .flatMap(new Func1<PosEpInfo, Observable<PosEpInfo>>() {
                                    @Override
                                    public Observable<PosEpInfo> call(PosEpInfo posEpInfo) {
                                        // The flag is reset before the filter, so records that
                                        // were deselected end up false even though the filter
                                        // drops them.
                                        posEpInfo.setSelect(false);
                                        return Observable.just(posEpInfo);
                                    }
                                })
                                .filter(new Func1<PosEpInfo, Boolean>() {
                                    @Override
                                    public Boolean call(PosEpInfo posEpInfo) {
                                        // Matching is by posId rather than by object, so chosen
                                        // entries that came from the intent or from an earlier
                                        // page result still flag the freshly loaded records that
                                        // share their id.
                                        return Ids.contains(posEpInfo.getPosId());
                                    }
                                })
                                .compose(FragmentShManage.this.<PosEpInfo>bindToLifecycle())
                                .subscribe(new Subscriber<PosEpInfo>() {
                                    @Override
                                    public void onCompleted() {

                                        (isSelect ? EditContentRvAdapter : (isEdit ? EditContentRvAdapter : ContentRvAdapter)).notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(PosEpInfo posEpInfo) {
                                        posEpInfo.setSelect(true);
                                    }
                                });


                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PosEpInfo posEpInfo) {
                        Ids.add(posEpInfo.getPosId());
                    }
                });
    }


    private void searchUsersPos(String orgId, String keyword) {
        SearchPosBean entity;
        // Missing region choices are replaced by empty beans, so the getters below run on blank
        // objects instead of null.
        Province province = ((ActivityShManage) getActivity()).choosedProvince != null ? ((ActivityShManage) getActivity()).choosedProvince : new Province();
        City city = ((ActivityShManage) getActivity()).choosedCity != null ? ((ActivityShManage) getActivity()).choosedCity : new City();
        District district = ((ActivityShManage) getActivity()).choosedDistrict != null ? ((ActivityShManage) getActivity()).choosedDistrict : new District();

        LocationInfo locationInfo = new LocationInfo(province.getProvinceId(), district.getDistrictName(), district.getDistrictId(), city.getCityName(),
                city.getCityId(), province.getProvinceName());
        // The request carries the current PageIndex and PageSize of 10, so page 3 asks for the
        // third block of 10 records.
        entity = new SearchPosBean(orgId, keyword, locationInfo, ((ActivityShManage) getActivity()).Posstate != "" ? ((ActivityShManage) getActivity()).Posstate : "", PageIndex, PageSize);

        (shadoworparterment ? RetrofitHelper.getPosService().searchUsersPos(entity) : RetrofitHelper.getPosService().searchShadowPos(entity))
                .compose(this.<Result<ArrayList<PosEpInfo>>>bindToLifecycle())
                .compose(this.<Result<ArrayList<PosEpInfo>>>applySchedulers_IoMain())
                .subscribe(new Action1<Result<ArrayList<PosEpInfo>>>() {
                    @Override
                    public void call(Result<ArrayList<PosEpInfo>> arrayListResult) {
                        // ButterKnife.unbind in onDestroyView nulls the bound fields, so a result
                        // that arrives after the view is gone is ignored.
                        if (null != swipeToLoadLayout){
                            swipeToLoadLayout.stopRefresh();
                            swipeToLoadLayout.stopLoadMore();
                           if (isSelect) {
                            // Page 1 replaces both posEpInfos and the adapter list; later pages
                            // append to both. Example: page 1 with 10 items, then page 2 with 4,
                            // leaves 14 rows.
                            if (PageIndex == 1) {
                                posEpInfos = arrayListResult.getItems();
                                EditContentRvAdapter.setListAndRefresh(arrayListResult.getItems());
                            } else {
                                posEpInfos.addAll(arrayListResult.getItems());
                                EditContentRvAdapter.addListAndRefresh(arrayListResult.getItems());
                            }
                            // While select-all is ticked, newly loaded records join the selection
                            // too, and a page-1 load clears it first. Example: page 1 brings 10
                            // and page 2 brings 5, giving 15 chosen.
                            if(check_selected_all.isChecked()) {
                                if (PageIndex == 1) {
                                    choosedPosEpInfos.clear();
                                }
                                choosedPosEpInfos.addAll(arrayListResult.getItems());
                            }
                        }
                        else {
                            if (isEdit) {
                                if (PageIndex == 1) {
                                    posEpInfos = arrayListResult.getItems();
                                    EditContentRvAdapter.setListAndRefresh(arrayListResult.getItems());
                                } else {
                                    posEpInfos.addAll(arrayListResult.getItems());
                                    EditContentRvAdapter.addListAndRefresh(arrayListResult.getItems());
                                }
                                if(check_selected_all.isChecked()) {
                                    if (PageIndex == 1) {
                                        choosedPosEpInfos.clear();
                                    }
                                    choosedPosEpInfos.addAll(arrayListResult.getItems());
                                }
                            } else {
                                if (PageIndex == 1) {
                                    posEpInfos = arrayListResult.getItems();
                                    ContentRvAdapter.setListAndRefresh(arrayListResult.getItems());
                                } else {
                                    posEpInfos.addAll(arrayListResult.getItems());
                                    ContentRvAdapter.addListAndRefresh(arrayListResult.getItems());
                                }

                            }
                        }
                        // Hands the page index, page size and the server's total count to the
                        // layout's load-more handling.
                        swipeToLoadLayout.closedLoadmore(PageIndex, PageSize, arrayListResult.getTotal());
                        // Re-applies the selection flags to the records that were just loaded.
                        setDataSelect();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Load errors show the exception message, stop the refresh indicators and
                        // step the page index back so the failed page is requested again.
                        if (PageIndex > 1) {
                            // Example: a failed request for page 3 leaves PageIndex at 2, so the
                            // next load-more asks for page 3 again. Page 1 is never stepped below
                            // 1.
                            PageIndex -= 1;
                        }
                        if (null != swipeToLoadLayout) {
                            swipeToLoadLayout.stopRefresh();
                            swipeToLoadLayout.stopLoadMore();
                        }
                        Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void deleteShadowPos() {
        // With nothing chosen, no request is sent and only the please_choose toast is shown.
        if (choosedPosEpInfos != null && choosedPosEpInfos.size() != 0) {
            // The request body has the form {"orgId": host orgid, "ids": [posId, ...]} and is
            // built from choosedPosEpInfos in order.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orgId", ((ActivityShManage) getActivity()).orgid);
                JSONArray jsonArray = new JSONArray();
                for (PosEpInfo item : choosedPosEpInfos) {
                    jsonArray.put(item.getPosId());
                }
                jsonObject.put("ids", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkHttpUtils
                    .postString()
                    .mediaType(MediaType.parse(getString(R.string.media_type)))
                    .content(jsonObject.toString())
                    .url(APIConstant.deleteShadowPos)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showToast(R.string.http_failure);
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject responseJson = new JSONObject(response);
                                // "error" equal to 0 counts as success and reloads from page 1;
                                // any other value shows the server's "msg". A body that cannot be
                                // parsed shows the http_sjjxsb toast.
                                if (responseJson.getInt("error") == 0) {
                                    ToastUtil.showToast("删除成功");
                                    reLoadList();
                                } else {
                                    ToastUtil.showToast(responseJson.getString("msg"));
                                }
                            } catch (JSONException e) {
                                ToastUtil.showToast(R.string.http_sjjxsb);
                            }
                        }
                    });
        } else {
            ToastUtil.showToast(R.string.please_choose);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume puts the layout back into the refreshing state; the refresh listener set in
        // initViews is what routes a refresh to reLoadList.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the four bound views through the generated ViewBinder, which is why the
        // load callbacks check swipeToLoadLayout for null.
        ButterKnife.unbind(this);
    }
}
