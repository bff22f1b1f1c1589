/*
 * Reuses ActivityListLocation to show one member's reported locations. It translates the "userId"
 * extra into "memberId", using the signed-in user's id when userId is absent.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.os.Bundle;
import android.text.TextUtils;

import com.rensarel.smarttradetwo.activity.user.ActivityListLocation;
import com.rensarel.smarttradetwo.utils.UserUtil;

/**
 * 轨迹历史：一个成员某一天上报的位置（地图或列表），即 ActivityListLocation。
 * 调用方传 userId（不传为当前用户）、orgId、onlyDateSelect。
 */
public class ActivityReportHistory extends ActivityListLocation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String userId = getIntent().getStringExtra("userId");
        // Written into the intent before super.onCreate runs, which is where the parent starts.
        getIntent().putExtra("memberId", TextUtils.isEmpty(userId) ? UserUtil.getUser(this).getUserId() : userId);
        super.onCreate(savedInstanceState);
    }
}
