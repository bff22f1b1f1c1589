/*
 * Lets the user pick another member of the chat group named by extra groupId. Members come from
 * the locally cached EMGroup, minus the current user. A Runnable rebuilds the shown names from
 * cached user info, falling back to the raw account. It runs once right away and is also handed to
 * HXHelper.initFriends. members and names share indexes, which maps a tapped row back to an
 * account.
 */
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
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.smarttrade.R;
import com.rensarel.smarttradetwo.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊里输入“@”时选择群成员，返回所选成员的账号（extra username）
 */
public class PickAtUserActivity extends BaseActivity {

    /**
     * Group accounts minus the current user, in the group's member order; a list row position
     * indexes into it.
     */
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
        // Looked up in the local group cache; if absent, group is null and the screen stays empty.
        EMGroup group = EMClient.getInstance().groupManager().getGroup(getIntent().getStringExtra("groupId"));
        final List<String> names = new ArrayList<String>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        if (group != null) {
            for (String member : group.getMembers()) {
                if (!member.equals(EMClient.getInstance().getCurrentUser())) {
                    members.add(member);
                }
            }
            // 没发过言的成员不在本地，向服务器查到名字后重新显示
            Runnable showMembers = new Runnable() {
                @Override
                public void run() {
                    // Cleared and refilled rather than appended, so a later run replaces the
                    // earlier names instead of doubling them.
                    names.clear();
                    for (String member : members) {
                        EaseUser user = EaseUserUtils.getUserInfo(member);
                        names.add(user != null ? user.getNick() : member);
                    }
                    adapter.notifyDataSetChanged();
                }
            };
            // Run at once so the list fills immediately with whatever names are already cached.
            showMembers.run();
            // showMembers is passed along so initFriends can rebuild the names again later.
            HXHelper.getInstance().initFriends(members, group.getGroupId(), showMembers);
        }
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads members, not names, so the account is returned even when a nickname is
                // displayed.
                setResult(RESULT_OK, new Intent().putExtra("username", members.get(position)));
                finish();
            }
        });
    }
}
