package com.rensarel.hx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.rensarel.smarttrade.R;
import com.rensarel.smarttradetwo.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊里输入“@”时选择群成员，返回所选成员的账号（extra username）
 */
public class PickAtUserActivity extends BaseActivity {

    private List<String> members = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_list);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.hx_pick_at_user);
        EMGroup group = EMClient.getInstance().groupManager().getGroup(getIntent().getStringExtra("groupId"));
        List<String> names = new ArrayList<String>();
        if (group != null) {
            for (String member : group.getMembers()) {
                if (!member.equals(EMClient.getInstance().getCurrentUser())) {
                    members.add(member);
                    EaseUser user = EaseUserUtils.getUserInfo(member);
                    names.add(user != null ? user.getNick() : member);
                }
            }
        }
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("username", members.get(position)));
                finish();
            }
        });
    }
}
