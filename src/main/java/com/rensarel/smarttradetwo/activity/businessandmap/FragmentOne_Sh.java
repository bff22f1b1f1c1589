/*
 * Lists the organisation's departments as a tree for picking in
 * ActivityChooseDepartmentoremployee, and hands off to the employee view when the user types a
 * filter. initViews starts an asynchronous department fetch; on success setdata turns the nested
 * Department list into Node objects, keeping the top-level ones in m_Nodelist, and only then is
 * AdapterForSH attached to the list. Any non-empty text in the host's filter box switches the
 * host's toggle buttons to employee mode and swaps this fragment for FragmentTwo_sh. Each resume
 * empties the host's list of chosen users.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmap.AdapterForSH;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class FragmentOne_Sh extends Fragment {
    View view;
    private ListView m_listview;
    /**
     * Only top-level departments are added here; nested ones are built with their parent Node
     * passed to the constructor.
     */
    private ArrayList<Node> m_Nodelist = new ArrayList<>();
    private CheckBox cb_checkall;
    /**
     * Created only after a successful fetch, so the list is blank until then.
     */
    AdapterForSH adapterForSetQyclgl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shone, container, false);
        initViews();
        return view;
    }

    public void initViews() {
        m_listview = (ListView) view.findViewById(R.id.mListView);
        cb_checkall = (CheckBox) view.findViewById(R.id.cb_checkall);
        // The fetch is asynchronous; the adapter is set in its success callback, not here.
        GetChildDepart();
        ActivityChooseDepartmentoremployee activity = (ActivityChooseDepartmentoremployee) getActivity();
        // The watcher is registered on the host's shared filter box, so typing there affects this
        // fragment.
        activity.edt_filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text does nothing, so clearing the filter does not return to the
                // department view.
                if (!s.toString().equals("")) {
                    // The watcher can fire after this fragment has been replaced and detached,
                    // when getActivity is null.
                    if (getActivity() != null) {
                        ((ActivityChooseDepartmentoremployee) getActivity()).btn_department.setChecked(false);
                        ((ActivityChooseDepartmentoremployee) getActivity()).btn_employee.setChecked(true);
                        ((ActivityChooseDepartmentoremployee) getActivity()).btn_department.setEnabled(true);
                        ((ActivityChooseDepartmentoremployee) getActivity()).btn_employee.setEnabled(false);
                        FragmentManager fragmentManager = getActivity().getFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.replace(R.id.clgl_content, new FragmentTwo_sh(), null);
                        // Allows the swap even if the activity has already saved its state, at the
                        // cost of losing the swap on restore.
                        ft.commitAllowingStateLoss();
                    }

                }

            }
        });

    }

    /**
     * Every time this fragment becomes visible, the host's chosen-user list is cleared, dropping
     * selections made before.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((ActivityChooseDepartmentoremployee) getActivity()).list_DUserInfos_Choosed.clear();
    }

    private void GetChildDepart() {
        // orgId comes from the host activity's "orgid" intent extra; pId is empty and queryType is
        // fixed at 7.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/EpDept/GetChildDepart")
                .addParams("orgId", getActivity().getIntent().getStringExtra("orgid"))
                .addParams("queryType", "7")
                .addParams("pId", "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToast_Short(e.toString(), (BaseActivity) getActivity());
            }

            @Override
            public void onResponse(String response) {

                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // The host's loading dialog is dismissed only on this success path.
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).dismissDialog();
                        }
                        ArrayList<Department> DepartMentInfolist = GsonHelper.getGson().fromJson(items, new TypeToken<
                                ArrayList<Department>>() {
                        }.getType());
                        // A null parent marks these as roots, so only they go into m_Nodelist.
                        setdata(DepartMentInfolist, null);
                        if (getActivity() != null) {
                            // The adapter also gets the check-all box and the host's right button.
                            adapterForSetQyclgl = new AdapterForSH(getActivity(), m_Nodelist, cb_checkall, ((BaseActivity) getActivity()).rightButton);

                            m_listview.setAdapter(adapterForSetQyclgl);
                        }

                    }

                    @Override
                    public void onFailure(int error, String msg) {

                    }
                });
            }
        });
    }

    /**
     * Depth-first walk: for A with children B and C, and D under B, only A lands in m_Nodelist, B
     * and C are built with parent A, and D with parent B.
     */
    private void setdata(ArrayList<Department> DepartMentInfolist, Node no) {
        for (int i = 0; i < DepartMentInfolist.size(); i++) {
            Node node = new Node(no, DepartMentInfolist.get(i).getName(), DepartMentInfolist.get(i).
                    getParentId(), DepartMentInfolist.get(i).getDepartId(),
                    DepartMentInfolist.get(i).getUserCount(), DepartMentInfolist.get(i).getRelationOrgId(),
                    DepartMentInfolist.get(i).getRelationOrgImageUrl(), DepartMentInfolist.get(i).getConfirmState());
            if (no == null) {
                m_Nodelist.add(node);
            }
            // Recursion stops at a department whose children are null or empty.
            if (DepartMentInfolist.get(i).getChildren() != null && DepartMentInfolist.get(i).getChildren().size() != 0) {
                setdata(DepartMentInfolist.get(i).getChildren(), node);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
