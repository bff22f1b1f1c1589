/*
 * Looks up a group by the groupId extra among the locally cached groups. It shows the group's name
 * and member count in the title and its members by nickname in a list. An unknown id leaves the
 * title unchanged and the list empty.
 */
package com.rensarel.hx.ui;

import android.os.Bundle;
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
 * 群资料：群名和群成员（extra groupId）
 */
public class GroupDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_list);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        final EMGroup group = EMClient.getInstance().groupManager().getGroup(getIntent().getStringExtra("groupId"));
        final List<String> names = new ArrayList<String>();
        // The adapter and the runnable share names, so clearing it, refilling it and then
        // notifying redraws the list in place.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        if (group != null) {
            title.setText(getString(R.string.hx_group_title, group.getGroupName(), group.getAffiliationsCount()));
            // 没发过言的成员不在本地，向服务器查到名字后重新显示
            Runnable showMembers = new Runnable() {
                @Override
                public void run() {
                    names.clear();
                    for (String member : group.getMembers()) {
                        EaseUser user = EaseUserUtils.getUserInfo(member);
                        // A member with no local user info is shown by account name.
                        names.add(user != null ? user.getNick() : member);
                    }
                    adapter.notifyDataSetChanged();
                }
            };
            // Runs once now with what is known locally. The same runnable is then handed to
            // initFriends together with the member list and the group id.
            showMembers.run();
            HXHelper.getInstance().initFriends(group.getMembers(), group.getGroupId(), showMembers);
        }
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
    }
}
