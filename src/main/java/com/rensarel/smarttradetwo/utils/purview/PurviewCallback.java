/*
 * Receives the results of PurviewUtil.getUserPurview. onGetList always comes first. It is followed
 * by onGetResult or onFailure only when an organisation id was given.
 */
package com.rensarel.smarttradetwo.utils.purview;

import com.rensarel.smarttradetwo.bean.team.UserPurview;

import java.util.List;

/**
 * 取得用户权限的回调
 */
public abstract class PurviewCallback {

    /**
     * 指定组织的权限
     */
    public abstract void onGetResult(PurviewResult result);

    public abstract void onFailure(String msg);

    /**
     * 用户在所有组织的权限
     */
    public void onGetList(List<UserPurview> list) {
    }
}
