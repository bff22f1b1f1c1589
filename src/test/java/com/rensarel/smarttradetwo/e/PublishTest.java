package com.rensarel.smarttradetwo.e;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.publish.ActivityChooseHospital;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishCenter;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishMine;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.bean.hospital.SysCategoryHospitalInfo;
import com.rensarel.smarttradetwo.bean.publish.GetMyCategory;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing (issue 17): managing my publications from FragmentMy's "my publications", and choosing a
 * hospital as the help screens do.
 */
@RunWith(ServerTestRunner.class)
public class PublishTest {
    private StubServer server;
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        server = StubServer.shared();
        server.reset();
        main = EApp.main();
    }

    @Test
    public void deleteOneOfMyPublications() {
        ActivityPublishCenter center = EApp.start(EApp.myMenu(main, "我已发布"), ActivityPublishCenter.class);
        center.findViewById(R.id.layout_hotel).performClick();
        ActivityPublishMine mine = EApp.start(EApp.next(center), ActivityPublishMine.class);
        final ListView rows = (ListView) mine.findViewById(R.id.swipe_target);
        Idle.until("my publications", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals("办公用品批发", ((GetMyCategory) rows.getAdapter().getItem(0)).getCaption());

        mine.onItemClick(0, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        Idle.until("the publication deleted", () -> !server.records("Category").contains("category-1"));
        Idle.until("the row gone", () -> rows.getAdapter().getCount() == 0);
    }

    @Test
    public void chooseAHospitalGroupedByProvince() {
        Activity help = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityChooseHospital choose = Robolectric.buildActivity(ActivityChooseHospital.class,
                new Intent(help, ActivityChooseHospital.class).putExtra("fromWhere", "ActivityHelpBase")).setup().get();
        final ListView rows = (ListView) choose.findViewById(R.id.swipe_target);
        // Three hospitals in two provinces: a province row before each province's hospitals.
        Idle.until("the hospitals", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
        assertEquals("上海市", ((SysCategoryHospitalInfo) rows.getAdapter().getItem(0)).getProvinceName());
        assertEquals("北京市", ((SysCategoryHospitalInfo) rows.getAdapter().getItem(3)).getProvinceName());

        rows.performItemClick(rows, 1, 1);
        assertTrue(choose.isFinishing());
        SysCategoryHospitalInfo chosen = (SysCategoryHospitalInfo) shadowOf(choose).getResultIntent().getSerializableExtra("SysCategoryHospitalInfo");
        assertEquals("hospital-1", chosen.getHospitalId());
        assertTrue(server.calls().contains("api/App/Category/SearchCategoryHospitalList"));
    }
}
