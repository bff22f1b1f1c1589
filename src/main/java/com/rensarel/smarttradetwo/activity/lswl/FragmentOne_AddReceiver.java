/*
 * Loads a company's department tree from the server and shows its root nodes in a list with a
 * check-all box, for picking receivers. initViews finds the widgets, starts the request and
 * watches the host activity's search box; typing any text switches the host to its employee tab by
 * swapping in FragmentTwo_AddReceiver. The reply is parsed into Department objects, turned into
 * Node objects by setdata, and handed to AdapterForPLTJ together with the check-all box and the
 * activity's right button. The host must be an ActivityChooseEmployeeFromTeammanger, because
 * several of its fields are read through a cast.
 */
package com.rensarel.smarttradetwo.activity.lswl;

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
import com.rensarel.smarttradetwo.activity.businessandmap.Node;
import com.rensarel.smarttradetwo.adapter.lswl.AdapterForPLTJ;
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
import java.util.List;

import okhttp3.Call;

public class FragmentOne_AddReceiver extends Fragment {

    private CheckBox                  cb_checkall;//且是否选择
    private ListView                  m_listview;//所有的元素

    /**
     * Holds only the root departments; deeper departments become nodes created with their parent
     * but are not added here.
     */
    private ArrayList<Node> m_Nodelist = new ArrayList<Node>(); //顶层节点

    AdapterForPLTJ  adapterForSetQyclgl;
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initViews looks its widgets up from it.
        view = inflater.inflate(R.layout.fragment_shone, container, false);
        initViews();

        return view;
    }

    public void initViews() {//findViewByID
        m_listview = (ListView) view.findViewById(R.id.mListView);
        cb_checkall = (CheckBox) view.findViewById(R.id.cb_checkall);

        //第一次刷新必须将所有的分组和人员数据一次性获取到
        GetChildDepart();

        ((ActivityChooseEmployeeFromTeammanger)getActivity()).edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text does nothing, and a detached fragment skips the switch. The employee
                // tab button is disabled once it is selected.
                if (!s.toString().equals("") && getActivity() != null) {
                    ((ActivityChooseEmployeeFromTeammanger) getActivity()).btn_department.setChecked(false);
                    ((ActivityChooseEmployeeFromTeammanger) getActivity()).btn_employee.setChecked(true);
                    ((ActivityChooseEmployeeFromTeammanger) getActivity()).btn_department.setEnabled(true);
                    ((ActivityChooseEmployeeFromTeammanger) getActivity()).btn_employee.setEnabled(false);
                    FragmentManager fragmentManager = getActivity().getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.clgl_content, new FragmentTwo_AddReceiver(), null);
                    // commitAllowingStateLoss lets the swap go through even after the activity has
                    // saved its state, at the cost of the swap not being kept in that saved state.
                    ft.commitAllowingStateLoss();
                }
            }
        });
    }


    @Override
    public void onResume() {
        // Each time the fragment resumes, the host's list of chosen users is cleared after the
        // super call.
        super.onResume();
        ((ActivityChooseEmployeeFromTeammanger)getActivity()).list_DUserInfos_Choosed.clear();

    }


    /**
     * 部门人员获取
     */
    protected void GetChildDepart() {
        // Cleared first so that a repeated load does not append a second copy of the root nodes.
        m_Nodelist.clear();
        // The empty pId asks for the tree starting from its top.
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpDept/GetChildDepart")
                .addParams("orgId", ((ActivityChooseEmployeeFromTeammanger) getActivity()).orgid)
                .addParams("queryType", "7")
                .addParams("pId", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast_Short(e.toString(), (BaseActivity) getActivity());
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int count) {
                                // The activity can be gone by the time the reply arrives, so both
                                // the dialog call and the adapter setup are guarded.
                                if (getActivity() != null)
                                    ((BaseActivity) getActivity()).dismissDialog();
                                List<Department> DepartMentInfolist = GsonHelper.getGson().fromJson(items,
                                        new TypeToken<ArrayList<Department>>() {
                                        }.getType());
                                // A null parent marks this first level as the roots.
                                setdata(((ArrayList<Department>) DepartMentInfolist), null);

                                if (getActivity() != null) {
                                    adapterForSetQyclgl = new AdapterForPLTJ(getActivity(), m_Nodelist, cb_checkall, ((BaseActivity) getActivity()).rightButton);
                                    m_listview.setAdapter(adapterForSetQyclgl);//加载listView
                                }
                            }

                            // A failure reply is ignored, and the list stays as it was.
                            @Override
                            public void onFailure(int error, String msg) {

                            }
                        });
                    }
                });
    }

    /**
     * Walks the tree depth first. Each department becomes a Node built with its parent node, and
     * only first-level nodes go into m_Nodelist. It recurses only into child lists that are
     * non-null and non-empty. For A with child B, and B with child C, m_Nodelist gets A, B is
     * built with parent A, and C with parent B.
     */
    private void setdata(ArrayList<Department> departMentInfolist, Node no) { //递归生成所有的节点
        Node node = null;
        for (int i = 0; i < departMentInfolist.size(); i++) {
            node = new Node(no, departMentInfolist.get(i).getName() ,departMentInfolist.get(i).getParentId(),departMentInfolist.get(i).getDepartId(),departMentInfolist.get(i).getUserCount(),departMentInfolist.get(i).getRelationOrgId(),departMentInfolist.get(i).getRelationOrgImageUrl() ,departMentInfolist.get(i).getConfirmState());
            if (no == null) {
                m_Nodelist.add(node);
            }
            if (departMentInfolist.get(i).getChildren() != null&&departMentInfolist.get(i).getChildren().size() != 0) {
                setdata(departMentInfolist.get(i).getChildren(), node);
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
