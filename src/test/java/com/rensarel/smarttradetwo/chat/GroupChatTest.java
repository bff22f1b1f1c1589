/*
 * Each test seeds a message from another member, logs in the app user, opens the group
 * conversation from the messages home, checks it opens as a group chat titled with the group's
 * name, and replies. Delivery is checked by switching the chat session to each member in turn and
 * reading the last message of that group conversation, null meaning the member got nothing. The
 * second test first creates the group through the management screens: it adds a permission record
 * on the server, checks a department, saves, and takes the new group's id from the server's
 * EpChatGroup records.
 */
package com.rensarel.smarttradetwo.chat;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.hx.ui.HXMainActivity;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.group_administration.ActivityGroupChoseDepar;
import com.rensarel.smarttradetwo.activity.group_administration.ActivityGroupDetail;
import com.rensarel.smarttradetwo.activity.group_administration.ActivityGroupList;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Views;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Group chat with the app's own groups: a group conversation of the messages home (the "my" tab's news button) opens
 * the chat screen as a group chat (chatType 2), titled with the group's name; what is sent there reaches the other
 * members of the group as the app's server keeps it: the enterprise's group (its confirmed members), and a group
 * made in 聊天群管理 (the members of its department and the departments under it).
 */
public class GroupChatTest extends ChatScreens {

    @Test
    public void enterpriseGroupConversationOpensGroupChatAndMembersGetTheMessage() {
        // The message is sent before the app user logs in, so it waits in the conversation and the
        // chat screen opens with one row.
        sendInGroup("13800000002", "李娜", "group-ep-1", "明天九点开会");
        ActivityMain main = App.myTab("13800000001", "123456");

        ChatActivity chat = openGroupChat(main, "group-ep-1", "仁萨尔商贸有限公司");
        ListView messages = ChatScreens.messages(chat);
        // Row 0 is the seeded message; its sender label comes from the "userName" attribute, not
        // the sender's id.
        View first = messages.getAdapter().getView(0, null, messages);
        assertEquals("李娜", ((TextView) first.findViewById(R.id.tv_userid)).getText().toString());
        // Waits for the enterprise request the chat screen makes before sending the reply.
        Idle.until("the group's enterprise", () -> server.calls().contains("api/App/Ep/GetUserEPList"));

        ChatScreens.send(chat, "收到");

        // Two rows: the seeded message and the reply.
        assertEquals(2, messages.getAdapter().getCount());
        // Every listed member must have the reply from the app user as their last message; each
        // lastMessage call switches the session, so the loop leaves it on the last user checked.
        for (String member : new String[]{"13800000002", "13800000009", "13800000021", "13800000022", "13800000004"}) {
            EMMessage received = lastMessage(member, "group-ep-1");
            // The member id is the assertion message, so a failure names the member.
            assertEquals(member, "13800000001", received.getFrom());
            assertEquals(member, "收到", ChatScreens.text(received));
        }
        // This user is an applicant not yet confirmed, so no conversation of the group may exist
        // for them.
        assertNull("an applicant not yet confirmed", lastMessage("13800000003", "group-ep-1"));
    }

    @Test
    public void groupMadeInChatGroupManagementGetsItsDepartmentsMembers() throws Exception {
        // Adds a permission record for the app user on the server before the login, which the
        // group management screens read.
        server.add("UserPurview", "{\"UserId\":\"user-1\",\"OrgId\":\"ep-1\",\"Purviews\":[{\"ModelId\":\"\","
                + "\"OperId\":\"0EBF9E4A-78FD-4783-8C13-D210E432FDEI\",\"HasPurview\":true,\"Ranges\":[\"-1\"]}]}");
        ActivityMain main = App.myTab("13800000001", "123456");
        ActivityGroupList groups = App.start(App.myMenu(main, "聊天群管理"), ActivityGroupList.class);
        final ListView list = groups.findViewById(R.id.swipe_target);
        Idle.until("the groups", () -> Views.shows(list, "仁萨尔商贸有限公司-销售部"));
        Views.tap(groups.findViewById(R.id.addButton));
        ActivityGroupDetail detail = App.start(App.next(groups), ActivityGroupDetail.class);
        Views.tap(detail.findViewById(R.id.btnRelatedDpartments));
        Intent toDepartments = App.next(detail);
        ActivityGroupChoseDepar departments = App.start(toDepartments, ActivityGroupChoseDepar.class);
        final ListView tree = departments.findViewById(R.id.swipe_target);
        Idle.until("the departments", () -> Views.shows(tree, "销售部"));
        // Checks the department by tapping the check box in a row built for that department's
        // position.
        Views.tapIn(tree, tree.getAdapter().getView(Views.rowOf(tree, "销售部"), null, tree), R.id.img_check);
        Views.tap(departments.findViewById(R.id.rightButton));
        // Hands the department screen's result back to the detail screen that started it.
        App.handBack(departments, toDepartments, detail);
        Views.tap(detail.findViewById(R.id.rightButton));
        // Saving finishes the detail screen, so its finishing marks the group as stored.
        Idle.until("the group saved", detail::isFinishing);
        String groupId = null;
        // Keeps the last GroupId that is not group-1; with that group and one new group on record
        // the loop ends on the new id, and it stays null if there is no other record.
        for (JSONObject group : records("EpChatGroup")) {
            groupId = group.getString("GroupId").equals("group-1") ? groupId : group.getString("GroupId");
        }
        // The seeded message gives the new group a conversation in the messages home.
        sendInGroup("13800000009", "赵敏", groupId, "新群建好了");

        ChatActivity chat = openGroupChat(main, groupId, "仁萨尔商贸有限公司-销售部");
        ChatScreens.send(chat, "收到");

        // A member of the sub-department and one of the department itself both get the reply; a
        // user outside those departments gets nothing.
        EMMessage received = lastMessage("13800000002", groupId);
        assertEquals("a member of the department under it", "收到", ChatScreens.text(received));
        assertEquals("收到", ChatScreens.text(lastMessage("13800000009", groupId)));
        assertNull("not of the department", lastMessage("13800000004", groupId));
    }

    /** A member of the group sends the text there (as the other end of the chat), then leaves this device's chat. */
    private static void sendInGroup(String member, String name, String groupId, String text) {
        ChatScreens.chatLoginAs(member);
        EMMessage message = EMMessage.createTxtSendMessage(text, groupId);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setAttribute("userName", name);
        EMClient.getInstance().chatManager().sendMessage(message);
        EMClient.getInstance().logout(false, ChatScreens.NO_CALLBACK);
    }

    /** Opens the group's conversation from the "my" tab's news button: a group chat titled with the group's name. */
    private static ChatActivity openGroupChat(ActivityMain main, String groupId, String name) {
        // Each call taps the news button again and builds a new messages home from the started
        // intent.
        Views.tap(main.findViewById(R.id.btn_news));
        HXMainActivity home = App.start(App.started(main), HXMainActivity.class);
        ListView conversations = home.findViewById(R.id.list_conversation);
        int position = ChatScreens.rowOf(conversations, groupId);
        View row = conversations.getAdapter().getView(position, null, conversations);
        // The row must already show the group's name before the chat opens.
        assertEquals(name, ((TextView) row.findViewById(R.id.name)).getText().toString());

        Views.clickRow(conversations, position);

        Intent intent = App.started(home);
        // The chat screen must be asked for a group chat with chatType 2; an absent extra reads as
        // 0 and fails here.
        assertEquals(2, intent.getIntExtra("chatType", 0));
        ChatActivity chat = ChatScreens.openChat(intent);
        assertEquals(name, ((TextView) chat.findViewById(R.id.title)).getText().toString());
        return chat;
    }

    /** The last message of the user's conversation of the group, or null (none); the chat session becomes his. */
    private static EMMessage lastMessage(String user, String groupId) {
        ChatScreens.chatLoginAs(user);
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(groupId);
        // getConversation gives null when the user has no conversation of the group, and that null
        // is returned so callers can assert nothing arrived.
        return conversation == null ? null : conversation.getLastMessage();
    }
}
