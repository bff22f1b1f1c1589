/*
 * Common base for the app's activities: it finds title bar views, shows one reusable loading
 * dialog, manages empty-list hints and exposes RxJava lifecycle bindings. Each lifecycle callback
 * pushes the matching ActivityEvent into lifecycleSubject, and bindToLifecycle and bindUntilEvent
 * read that subject to end subscriptions at the right moment. Subclasses call initViews after
 * setting their layout and override onClick, loadList and onRefresh as hooks; loadList is what the
 * empty-list hints run when tapped. GetMySignOrder fetches sign orders, opens ActivitySign or
 * ActivityMain, then closes this activity.
 */
package com.rensarel.smarttradetwo.base;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.epsign.ActivitySign;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.bean.epsign.SignOrder;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.OutsideLifecycleException;
import com.trello.rxlifecycle.RxLifecycle;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * 所有界面的基类：标题栏、加载框、空列表提示、生命周期绑定
 */
public class BaseActivity extends Activity implements View.OnClickListener {
    /**
     * 标题栏
     */
    public TextView title;
    public Button rightButton;
    public Button left_rightButton;
    public View backButton;
    public View btn_news;

    /**
     * Assigned from getFragmentManager in onCreate, so it is null before that call.
     */
    protected FragmentManager fragmentManager;
    protected FragmentTransaction fragmentTransaction;

    /**
     * 发给它的消息交给 onRefresh(Message)
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onRefresh(msg);
        }
    };

    /**
     * Marks the no-data view added by setEmptyView(ViewGroup). Repeated calls find it and add no
     * second view, and reGetRecycleView uses the tag to find and remove it.
     */
    private static final String EMPTY_VIEW_TAG = "base_empty_view";
    /**
     * Created on the first ShowLoading call and reused afterwards, so each activity has at most
     * one loading dialog.
     */
    private ProgressDialog loadingDialog;
    /**
     * A BehaviorSubject keeps the latest event, so a binding made partway through the activity's
     * life starts from its current state, which ACTIVITY_LIFECYCLE needs to pick the ending event.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        fragmentManager = getFragmentManager();
        // Registers this activity with the application object; onDestroy removes it again, so the
        // two calls must stay paired.
        BaseApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // PAUSE, STOP and DESTROY are emitted before the super call, so subscriptions that end at
        // those events stop while the activity is still intact.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        // Dismissed here so the loading dialog does not outlive the window it was shown in.
        dismissDialog();
        BaseApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 取得界面传入的数据
     */
    protected void getIntentData(Bundle savedInstanceState) {
    }

    /**
     * 找到标题栏的控件（界面没有的控件为 null）
     */
    protected void initViews() {
        // Relies on findViewById, so initViews only works after setContentView. Title bar views
        // missing from a layout stay null and are skipped when listeners are attached below.
        title = (TextView) findViewById(R.id.header_title);
        rightButton = (Button) findViewById(R.id.rightButton);
        left_rightButton = (Button) findViewById(R.id.left_rightButton);
        backButton = findViewById(R.id.backButton);
        btn_news = findViewById(R.id.btn_news);
        View[] views = {rightButton, left_rightButton, backButton, btn_news};
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; a subclass that overrides onClick keeps back
        // navigation only if it calls super.
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 重新加载列表（点击加载失败的空列表提示时调用）
     */
    protected void loadList() {
    }

    /**
     * mHandler 收到的消息
     */
    protected void onRefresh(Message msg) {
    }

    /**
     * Lets code inside anonymous classes reach this activity; it returns this, typed as
     * BaseActivity.
     */
    public BaseActivity getActivity() {
        return this;
    }

    public void ShowLoading(String msg) {
        // Does nothing once the activity is finishing, so no dialog is opened over a closing
        // screen.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // The message is updated even when the dialog is already visible, so a second call only
        // changes the text.
        loadingDialog.setMessage(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void ShowLoading(int resId) {
        ShowLoading(getString(resId));
    }

    /**
     * Does nothing when no dialog was ever created or it is already hidden, so callers may call it
     * at any time.
     */
    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 展示提示框，确定后关闭界面
     */
    public void showExitDialog(String content) {
        // AlertDialog here is the app's widgets class, used through its builder; pressing the
        // positive button closes this activity.
        new AlertDialog(this).builder()
                .setTitle(getString(R.string.prompt))
                .setMsg(content)
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
    }

    public void showExitDialog(int resId) {
        showExitDialog(getString(resId));
    }

    /**
     * 带标题的提示框，确定时执行 okListener
     *
     * @param showCancel 同时显示取消按钮（文字为 cancelText，为空时为“取消”）
     */
    public void showTipsTitleAndBtnDialog(String title, String msg, String okText, boolean showCancel, String cancelText,
                                          View.OnClickListener okListener) {
        // When showCancel is false only the positive button is added; otherwise the negative
        // button is added with no listener of its own.
        AlertDialog dialog = new AlertDialog(this).builder()
                .setTitle(title)
                .setMsg(msg)
                .setPositiveButton(okText, okListener);
        if (showCancel) {
            dialog.setNegativeButton(cancelText, null);
        }
        dialog.show();
    }

    /**
     * 获取签单,有签单则跳转到签单页面，否则进入主界面
     */
    public void GetMySignOrder() {
        // Sends a GET to APIConstant.GetMySignOrder. A network error only shows a toast and leaves
        // this activity open, while any server reply ends in finish().
        OkHttpUtils.get().url(APIConstant.GetMySignOrder).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToastResId(getApplicationContext(), R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(final String response) {
                Log.e("--response", "GetMySignOrder-->" + response);
                // ResponseUtil.dealResponse passes the reply on, either to onSuccess with the
                // items JSON and a total or to onFailure with an error code and message.
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // items is parsed as a JSON array of SignOrder. A null or empty result
                        // opens ActivityMain instead, as a server failure also does.
                        ArrayList<SignOrder> list_SignOrder = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<SignOrder>>() {
                        }.getType());
                        if (list_SignOrder != null && list_SignOrder.size() > 0) {
                            Intent intent = new Intent(getApplicationContext(), ActivitySign.class);
                            intent.putExtra("list_SignOrder", list_SignOrder);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), ActivityMain.class);
                            startActivity(intent);
                        }
                        // Finishing after startActivity keeps this activity out of the back stack
                        // whichever page was opened.
                        finish();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        startActivity(new Intent(getApplicationContext(), ActivityMain.class));
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Treats null the same as an empty list, so callers need no separate null check.
     */
    public boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 列表为空时的提示
     *
     * @param state "1" 加载失败（点击重新加载），"0" 暂无数据，"" 清除，其他文字原样显示
     */
    public void setEmptyView(ListView listView, String state, ViewGroup parent) {
        // Delegates to the shared static helper and wires the tap-to-reload action to this
        // activity's loadList.
        showEmptyView(this, listView, state, parent, new Runnable() {
            @Override
            public void run() {
                loadList();
            }
        });
    }

    public void setEmptyView(ListView listView, String state) {
        // Uses the list view's own parent as the container for the hint, so the list must sit
        // directly inside a ViewGroup.
        setEmptyView(listView, state, (ViewGroup) listView.getParent());
    }

    public void removeEmptyView(ListView listView) {
        hideEmptyView(listView);
    }

    /**
     * 下拉刷新控件里的列表为空时，隐藏其中的控件，在它的父控件里显示“暂无数据”，点击时重新加载
     */
    public void setEmptyView(ViewGroup refreshLayout) {
        // The hint goes into the refresh layout's parent, not into the refresh layout itself, so
        // it stays visible while every child of the refresh layout is set to GONE.
        ViewGroup parent = (ViewGroup) refreshLayout.getParent();
        // The tag lookup means repeated calls add at most one hint view.
        if (parent.findViewWithTag(EMPTY_VIEW_TAG) == null) {
            TextView emptyView = new TextView(this);
            emptyView.setTag(EMPTY_VIEW_TAG);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setText(R.string.base_empty_no_data);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadList();
                }
            });
            parent.addView(emptyView);
        }
        // Hides the children rather than refreshLayout itself, so reGetRecycleView can restore
        // them by making each child VISIBLE again.
        for (int i = 0; i < refreshLayout.getChildCount(); i++) {
            refreshLayout.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * 取消 setEmptyView(ViewGroup)：去掉“暂无数据”，重新显示下拉刷新控件里的控件
     */
    public void reGetRecycleView(ViewGroup refreshLayout) {
        ViewGroup parent = (ViewGroup) refreshLayout.getParent();
        View emptyView = parent.findViewWithTag(EMPTY_VIEW_TAG);
        if (emptyView != null) {
            parent.removeView(emptyView);
        }
        for (int i = 0; i < refreshLayout.getChildCount(); i++) {
            refreshLayout.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by BaseActivity and BaseFragment. A null or empty state hides the hint, and "1" shows
     * the load-failed text and makes a tap run reload. "0" shows the no-data text, and any other
     * string is shown as given: for example, "Timeout" appears word for word and the hint cannot
     * be clicked.
     */
    static void showEmptyView(Context context, ListView listView, String state, ViewGroup parent, final Runnable reload) {
        if (state == null || state.length() == 0) {
            hideEmptyView(listView);
            return;
        }
        // Reuses an empty view already attached to the list, so that view must be a TextView.
        // Otherwise a new one is created, added to parent and registered as the list's empty view,
        // which the ListView shows only while its adapter is empty.
        TextView emptyView = (TextView) listView.getEmptyView();
        if (emptyView == null) {
            emptyView = new TextView(context);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(emptyView);
            listView.setEmptyView(emptyView);
        }
        if ("1".equals(state)) {
            emptyView.setText(R.string.base_empty_load_failed);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload.run();
                }
            });
        } else {
            emptyView.setText("0".equals(state) ? context.getString(R.string.base_empty_no_data) : state);
            // setClickable(false) is needed as well, because clearing the listener after an
            // earlier "1" state leaves the view clickable.
            emptyView.setOnClickListener(null);
            emptyView.setClickable(false);
        }
    }

    /**
     * The view is first detached from the list, then hidden and removed from its parent, so the
     * next showEmptyView call creates a fresh one.
     */
    static void hideEmptyView(ListView listView) {
        View emptyView = listView.getEmptyView();
        if (emptyView != null) {
            listView.setEmptyView(null);
            emptyView.setVisibility(View.GONE);
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
        }
    }

    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends the stream at the event that ACTIVITY_LIFECYCLE pairs with the latest emitted
        // event; for example, a stream bound after RESUME stops at PAUSE.
        return RxLifecycle.bind(lifecycleSubject, ACTIVITY_LIFECYCLE);
    }

    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        // Ends the stream when the given event is emitted, whatever the current state.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    public <T> Observable.Transformer<T, T> applySchedulers_IoMain() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // Upstream work runs on the io scheduler, and results reach subscribers on the
                // Android main thread.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public <T> Observable.Transformer<T, T> applySchedulers_ImmeMain() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // The subscription runs on the calling thread; only delivery moves to the main
                // thread.
                return observable.subscribeOn(Schedulers.immediate()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 每个事件对应的结束事件
     */
    static final Func1<ActivityEvent, ActivityEvent> ACTIVITY_LIFECYCLE = new Func1<ActivityEvent, ActivityEvent>() {
        @Override
        public ActivityEvent call(ActivityEvent lastEvent) {
            // Maps the latest event to the one that ends bindings made at that point: START and
            // PAUSE end at STOP, RESUME ends at PAUSE, and CREATE and STOP end at DESTROY. After
            // DESTROY there is no later event, so binding then throws OutsideLifecycleException.
            switch (lastEvent) {
                case CREATE:
                    return ActivityEvent.DESTROY;
                case START:
                    return ActivityEvent.STOP;
                case RESUME:
                    return ActivityEvent.PAUSE;
                case PAUSE:
                    return ActivityEvent.STOP;
                case STOP:
                    return ActivityEvent.DESTROY;
                default:
                    throw new OutsideLifecycleException("Cannot bind to Activity lifecycle when outside of it.");
            }
        }
    };
}
