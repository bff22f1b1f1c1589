/*
 * Declares a parameterless GET endpoint returning organisation records, bound by RetrofitHelper to
 * the web manager base URL rather than an app one.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew.retrofit.okhttpcookiemanger;

import com.rensarel.smarttradetwo.bean.lswl.BaseOrgInfo;
import com.rensarel.smarttradetwo.utils.okhttp.Result;

import java.util.ArrayList;

import retrofit2.http.GET;

import rx.Observable;

public interface PosManagerService {
    /***
     * 经营管理
     * @return
     */
    @GET("SearchShopOrgList")
    Observable<Result<ArrayList<BaseOrgInfo>>> SearchShopOrgList();
}
