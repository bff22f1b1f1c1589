/*
 * Declares one Retrofit GET endpoint returning an enterprise list wrapped in Result as an RxJava
 * Observable.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew.retrofit.okhttpcookiemanger;

import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.utils.okhttp.Result;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface EpSignService {

    /**
     * onlySelfManager is appended to the URL as a true or false query parameter.
     */
    @GET("getMyInPOSUserManagerTypeEpBase")
    Observable<Result<ArrayList<EpBaseInfo>>>getMyInPOSUserManagerTypeEpBase(@Query("onlySelfManager")boolean onlySelfManager);
}
