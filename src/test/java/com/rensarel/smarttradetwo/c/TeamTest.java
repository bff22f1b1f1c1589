package com.rensarel.smarttradetwo.c;

import android.app.Fragment;
import android.content.Intent;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.team.ActivityDepartmentDetails;
import com.rensarel.smarttradetwo.activity.team.ActivityTeamManage;
import com.rensarel.smarttradetwo.activity.team.FragmentTeamManage;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.rensarel.smarttradetwo.c.CApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Issue 10 jobs 1-7: the organisation as ActivityTeamManage (FragmentHome's team tile) shows it, and what an admin
 * does from there to members, departments and related organisations.
 */
@RunWith(ServerTestRunner.class)
public class TeamTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.shared();
        server.reset();
    }

    /** Logs the admin in, taps the team tile and opens ActivityTeamManage with its department page loaded. */
    private ActivityTeamManage teamManage() {
        ActivityMain main = main(ADMIN, ADMIN_PASSWORD);
        ActivityTeamManage team = start(homeTile(main, R.mipmap.home_img_tdgl), ActivityTeamManage.class);
        final ListView departments = page(team, 0);
        Idle.until("the departments", () -> shows(departments, "销售部"));
        return team;
    }

    /** The list of the team page (0 departments, 1 staff). */
    static ListView page(ActivityTeamManage team, int position) {
        List<FragmentTeamManage> pages = new ArrayList<>();
        for (Fragment f : team.getFragmentManager().getFragments()) {
            if (f instanceof FragmentTeamManage) {
                pages.add((FragmentTeamManage) f);
            }
        }
        for (FragmentTeamManage f : pages) {
            if (f.getArguments().getInt("position") == position) {
                return (ListView) f.getView().findViewById(R.id.swipe_target);
            }
        }
        throw new AssertionError("no team page " + position);
    }

    @Test
    public void browseDepartmentsStaffAndSubDepartments() {
        ActivityTeamManage team = teamManage();
        ListView departments = page(team, 0);
        assertTrue(rows(departments).toString(), shows(departments, "市场部"));
        assertTrue(rows(departments).toString(), shows(departments, "东方物流有限公司"));
        final ListView staff = page(team, 1);
        Idle.until("the staff", () -> shows(staff, "孙丽"));
        assertTrue(rows(staff).toString(), shows(staff, "李娜"));

        tapRow(departments, "销售部");
        final ActivityDepartmentDetails details = start(next(team), ActivityDepartmentDetails.class);
        Idle.until("the sub-department", () -> texts(details.getWindow().getDecorView()).contains("华东销售组"));
        assertTrue(texts(details.getWindow().getDecorView()).toString(), texts(details.getWindow().getDecorView()).contains("张伟"));
    }
}
