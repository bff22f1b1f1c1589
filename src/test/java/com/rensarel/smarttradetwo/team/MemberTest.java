/*
 * Drives the member directory that opens from a home-screen tile. directory logs the admin in with
 * main and waits for the companies. Each test then taps a company or a category button and follows
 * the screen that opens. The chat case is checked only through the intent that was started, while
 * other screens are started with start. Click counters and follow records are written on the
 * server asynchronously, so the tests poll the stored records with Idle.until.
 */
package com.rensarel.smarttradetwo.team;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.member.ActivityBbxxDetailCp;
import com.rensarel.smarttradetwo.activity.member.ActivityCompanyInfoShow;
import com.rensarel.smarttradetwo.activity.member.ActivityListWofbByID;
import com.rensarel.smarttradetwo.activity.member.ActivityMemberDirectory;
import com.rensarel.smarttradetwo.activity.member.ActivityMemberDirectoryInfo;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;

import org.junit.Test;

import static com.rensarel.smarttradetwo.team.TeamApp.*;
import static com.rensarel.smarttradetwo.testutil.App.homeTile;
import static com.rensarel.smarttradetwo.testutil.App.next;
import static com.rensarel.smarttradetwo.testutil.App.start;
import static com.rensarel.smarttradetwo.testutil.App.started;
import static com.rensarel.smarttradetwo.testutil.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The member directory (FragmentHome's tile), a company's profile with following it, and the
 * published business information with one message opened.
 */
public class MemberTest extends ServerCase {

    /** Logs the admin in, taps the member directory tile and waits for the companies. */
    private ActivityMemberDirectory directory() {
        ActivityMain main = main(ADMIN, ADMIN_PASSWORD);
        // The tile is found by its label from the string resource, so the test follows the text
        // the home screen shows.
        final ActivityMemberDirectory directory = start(homeTile(main, main.getString(R.string.home_member_directory)), ActivityMemberDirectory.class);
        final ListView list = directory.findViewById(R.id.swipe_target);
        // Seeing one known company in the list shows that the directory has loaded.
        Idle.until("the companies", () -> shows(list, "东方物流有限公司"));
        return directory;
    }

    @Test
    public void companyThatTakesMessagesOpensChatWithItsContact() {
        ActivityMemberDirectory directory = directory();
        ListView list = directory.findViewById(R.id.swipe_target);
        assertTrue(rows(list).toString(), shows(list, "仁萨尔商贸有限公司"));

        // This company takes messages, so tapping its row starts a chat instead of opening its
        // profile.
        clickRow(list, "华盛文具有限公司");

        // The chat activity is never started here; only the intent and its extras are checked.
        Intent chat = started(directory);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed to the company's contact through userId, and the company's id
        // travels in orgid.
        assertEquals("13800000003", chat.getStringExtra("userId"));
        assertEquals("ep-2", chat.getStringExtra("orgid"));
        // Opening the company also raises its stored click count. That write is asynchronous, so
        // the record is polled until it reads 6.
        Idle.until("the click count", () -> server.records("Ep").contains("\"ClickNum\":6"));
    }

    @Test
    public void companyProfileCanBeFollowedAndUnfollowed() {
        ActivityMemberDirectory directory = directory();
        clickRow((ListView) directory.findViewById(R.id.swipe_target), "东方物流有限公司");
        final ActivityCompanyInfoShow profile = start(next(directory), ActivityCompanyInfoShow.class);
        final TextView follow = profile.findViewById(R.id.tv_gz);
        // The profile's content and its follow label load separately, so both are awaited before
        // the follow button is tapped.
        Idle.until("the profile", () -> texts(profile.getWindow().getDecorView()).contains("准时送达") && "关注".equals(follow.getText().toString()));
        // The profile also lists the company's contact person.
        assertTrue(texts(profile.getWindow().getDecorView()).contains("李娜"));

        click(profile, R.id.btn_gz);
        Idle.until("followed", () -> "已关注".equals(follow.getText().toString()));
        // Following stores a UserCollection record that points at the company's id, ep-3.
        assertTrue(server.records("UserCollection"), server.records("UserCollection").contains("\"ObjectId\":\"ep-3\""));

        click(profile, R.id.btn_gz);
        Idle.until("unfollowed", () -> "关注".equals(follow.getText().toString()));
        // Unfollowing removes that record again.
        assertFalse(server.records("UserCollection").contains("\"ObjectId\":\"ep-3\""));

        click(profile, R.id.btn_history_info);
        final ActivityListWofbByID published = start(next(profile), ActivityListWofbByID.class);
        final ListView messages = published.findViewById(R.id.swipe_target);
        Idle.until("its published messages", () -> shows(messages, "同城仓储配送"));
        // The history lists only this company's messages. A product message published by another
        // company must be absent.
        assertFalse(shows(messages, "A4复印纸批发"));
    }

    @Test
    public void productSupplyListOpensOneMessage() {
        ActivityMemberDirectory directory = directory();
        // The product button narrows the directory's messages to product supplies.
        click(directory, R.id.btn_product);
        final ActivityMemberDirectoryInfo info = start(next(directory), ActivityMemberDirectoryInfo.class);
        final ListView list = info.findViewById(R.id.swipe_target);
        Idle.until("the product messages", () -> shows(list, "A4复印纸批发"));
        // The message published by the company followed in the previous test is not a product
        // message, so it must be absent.
        assertFalse(shows(list, "同城仓储配送"));

        clickRow(list, "A4复印纸批发");
        final ActivityBbxxDetailCp detail = start(next(info), ActivityBbxxDetailCp.class);
        // The detail loads after it opens, so its description is awaited before the brand and the
        // publisher are checked.
        Idle.until("the message", () -> texts(detail.getWindow().getDecorView()).contains("70克A4复印纸，整箱批发。"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("晨光"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("仁萨尔商贸有限公司"));
        // Opening the message also raises its stored click count, which is polled until it reads
        // 21.
        Idle.until("the click count", () -> server.records("CategoryMessage").contains("\"ClickNum\":21"));
    }
}
