/*
 * Shows a list of staff passed in as JSON, lets the user change it through ActivityAddStaff, and
 * returns the final list as JSON. The shown list holds a blank entry first, followed by the people
 * from the userInfo extra. intoChoseStaff opens the picker, and its result under request code 4
 * rebuilds the shown list. The confirm button returns the adapter's list with result code 3.
 */
package com.rensarel.smarttradetwo.activity.epsign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.epsign.NamedStaffAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityNamedStaff extends BaseActivity {
    private TextView addStaff;

    private ListView listView;

    private NamedStaffAdapter namedStaffAdapter;

    //人员数据
    private List<DepartmentUser> Users = new ArrayList<>();

    /**
     * Only the chosen people, without the blank first entry; this is what ActivityAddStaff
     * receives.
     */
    private List<DepartmentUser> lists;

    private EPBase ePBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_named_staff);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.title_named_staff);
        rightButton.setText(R.string.ok);
        rightButton.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void loadList() {
        super.loadList();
        DepartmentUser departmentUser = new DepartmentUser();
        departmentUser.setPositionType(0);
        Users.add(departmentUser);

        String json = getIntent().getStringExtra("userInfo");
        lists = GsonHelper.getGson().fromJson(json, new TypeToken<List<DepartmentUser>>() {
        }.getType());
        // A missing or empty userInfo leaves only the blank entry on screen.
        if (lists != null && lists.size() > 0) {
            Users.addAll(lists);
        }

        json = getIntent().getStringExtra("orgInfo");
        ePBase = GsonHelper.getGson().fromJson(json, new TypeToken<EPBase>() {
        }.getType());

        namedStaffAdapter = new NamedStaffAdapter(this);
        namedStaffAdapter.setLists(Users);


        listView.setAdapter(namedStaffAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                List<DepartmentUser> list = namedStaffAdapter.getLists();
                Intent data = new Intent();
                data.putExtra("userInfo", GsonHelper.getGson().toJson(list));
                // Result code 3 carries the adapter's current list serialized to JSON.
                setResult(3, data);
                finish();
                break;
        }
    }

    /**
     * 添加人员
     */
    public void intoChoseStaff() {
        Intent intent = new Intent(this, ActivityAddStaff.class);
        intent.putExtra("operId", getIntent().getStringExtra("operId"));
        intent.putExtra("ePBase", ePBase);
        if (lists != null) {
            // The Serializable cast relies on Gson having built an ArrayList for the List type.
            intent.putExtra("users", (Serializable) lists);
        }
        startActivityForResult(intent, 4);
    }

    /**
     * 删除人员
     */
    public void deletChoseStaff(DepartmentUser departmentUser) {
        if (lists != null) {
            // Only lists changes here, matched through DepartmentUser.equals; Users and the
            // adapter are not touched, so this affects what the next intoChoseStaff passes on.
            lists.remove(departmentUser);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4://选择人员返回
                if (data != null) {
                    String json = data.getStringExtra("userInfo");
                    // lists is replaced even when the result is empty. Users is rebuilt, blank
                    // entry first, only when the new list has people, so an empty pick keeps the
                    // old rows on screen.
                    lists = GsonHelper.getGson().fromJson(json, new TypeToken<List<DepartmentUser>>() {
                    }.getType());
                    if (lists != null && lists.size() > 0) {
                        Users.clear();
                        DepartmentUser departmentUser = new DepartmentUser();
                        departmentUser.setPositionType(0);
                        Users.add(departmentUser);

                        Users.addAll(lists);
                        namedStaffAdapter.setLists(Users);
                        namedStaffAdapter.notifyDataSetChanged();

                    }
                }
                break;
        }
    }
}
