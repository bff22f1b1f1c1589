/*
 * Lists the locally known contacts by nickname, leaving out the logged-in account. A tap opens
 * ChatActivity for that contact with forward_msg_id copied from this activity's own Intent, then
 * closes this screen. users and names are filled in the same loop, so one list position indexes
 * both.
 */
package com.rensarel.hx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.smarttrade.R;
import com.rensarel.smarttradetwo.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发消息：选一个联系人，打开和他的聊天并把消息（extra forward_msg_id）发给他
 */
public class ForwardMessageActivity extends BaseActivity {

    /**
     * Runs parallel to the adapter's names list: entry i is the contact shown in row i.
     */
    private List<EaseUser> users = new ArrayList<EaseUser>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_list);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.hx_forward_to);
        List<String> names = new ArrayList<String>();
        for (EaseUser user : HXHelper.getInstance().getContactList().values()) {
            // Skips the logged-in account, so it never appears as a forwarding target.
            if (!user.getUsername().equals(EMClient.getInstance().getCurrentUser())) {
                users.add(user);
                names.add(user.getNick());
            }
        }
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ForwardMessageActivity.this, ChatActivity.class);
                intent.putExtra("userId", users.get(position).getUsername());
                intent.putExtra("nickName", users.get(position).getNick());
                // The id is passed through unchanged. If this activity was opened without it,
                // ChatActivity receives null for forward_msg_id.
                intent.putExtra("forward_msg_id", getIntent().getStringExtra("forward_msg_id"));
                startActivity(intent);
                finish();
            }
        });
    }
}
