/*
 * Mirrors BaseActivity for fragments. It pushes ActivityEvent values into its own lifecycleSubject
 * from the fragment callbacks, keeps one reusable loading dialog tied to the host activity, and
 * reuses BaseActivity's static empty-list helpers. Because the subject carries ActivityEvent
 * values rather than fragment events, bindToLifecycle uses BaseActivity.ACTIVITY_LIFECYCLE to
 * choose each ending event. Subclasses override initViews, onClick and loadList as hooks.
 */
package com.rensarel.smarttradetwo.base;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * 所有 Fragment 的基类：加载框、空列表提示、生命周期绑定
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * onCreateView 里加载的根视图
     */
    protected View fragmentView;

    private ProgressDialog loadingDialog;
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only CREATE through DESTROY are emitted, and the view and attach steps push nothing, so
        // bindings follow the fragment's create, start, resume, pause, stop and destroy calls.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Emitted before super, as in BaseActivity, so subscriptions ending at PAUSE, STOP or
        // DESTROY stop before the fragment goes on shutting down.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        // Dismissed here so the dialog does not outlive the fragment.
        dismissDialog();
        super.onDestroy();
    }

    protected void initViews() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 重新加载列表（点击加载失败的空列表提示时调用）
     */
    protected void loadList() {
    }

    public void ShowLoading(String msg) {
        // getActivity returns null while the fragment is not attached, so the dialog is skipped
        // then as well as while the host is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 列表为空时的提示，state 同 BaseActivity.setEmptyView
     */
    public void setEmptyView(ListView listView, String state, ViewGroup parent) {
        // The host activity serves as the context for any new hint view, and tapping a load-failed
        // hint runs this fragment's loadList.
        BaseActivity.showEmptyView(getActivity(), listView, state, parent, new Runnable() {
            @Override
            public void run() {
                loadList();
            }
        });
    }

    public void removeEmptyView(ListView listView) {
        BaseActivity.hideEmptyView(listView);
    }

    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // A stream bound after RESUME ends at PAUSE; unlike BaseActivity, this class offers no
        // bindUntilEvent.
        return RxLifecycle.bind(lifecycleSubject, BaseActivity.ACTIVITY_LIFECYCLE);
    }

    public <T> Observable.Transformer<T, T> applySchedulers_IoMain() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public <T> Observable.Transformer<T, T> applySchedulers_ImmeMain() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.immediate()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
