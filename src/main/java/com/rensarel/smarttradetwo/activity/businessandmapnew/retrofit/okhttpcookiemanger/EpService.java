/*
 * Declares the Retrofit endpoint that fetches the user's enterprise list, posted as a form request
 * and returned as an RxJava Observable.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew.retrofit.okhttpcookiemanger;

import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.utils.okhttp.Result;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface EpService {

    /**
     * ConfirmState goes into the form-encoded body as true or false.
     */
    @FormUrlEncoded
    @POST("GetUserEps")
    Observable<Result<ArrayList<EpBaseInfo>>> GetUserEps(@Field("ConfirmState")boolean ConfirmState);


}
