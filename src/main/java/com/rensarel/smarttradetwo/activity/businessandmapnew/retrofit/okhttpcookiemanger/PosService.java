/*
 * Declares the Retrofit endpoints for point-of-sale records, their task run histories, report
 * records and name counts, which RetrofitHelper binds to the PosEp base URL. Each method only
 * describes a request, and every result arrives wrapped in Result inside an RxJava Observable.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew.retrofit.okhttpcookiemanger;

import com.rensarel.smarttradetwo.activity.businessandmapnew.EditPosBean;
import com.rensarel.smarttradetwo.activity.businessandmapnew.HistoryTaskBean;
import com.rensarel.smarttradetwo.activity.businessandmapnew.SearchPosBean;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpInPlanInfo;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpInfo;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpReportInfo;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpRunHistory;
import com.rensarel.smarttradetwo.utils.okhttp.Result;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PosService {
    /***
     * 获取营销点信息
     * @param PosId
     * @return
     */
    @GET("getShadowPosInfo")
    Observable<Result<PosEpInfo>> getShadowPosInfo(@Query("id") String PosId);

    /**
     * The run history id is sent under the query name id, as getShadowPosInfo does for the point's
     * id.
     */
    @GET("getPosTaskHistoryInfoById")
    Observable<Result<PosEpRunHistory>> getPosTaskHistoryInfoById(@Query("id") String RunHistoryId);


    /**
     * posId travels in the URL while the paging values go in the form body, so page 2 of size 20
     * posts pageIndex=2&pageSize=20.
     */
    @FormUrlEncoded
    @POST("getPosTaskHistoryList")
    Observable<Result<ArrayList<PosEpRunHistory>>> getPosTaskHistoryList(@Query("posId") String PosId, @Field("pageIndex") int pageIndex, @Field("pageSize") int pageSize);

    @GET("getReportMobanInfoById")
    Observable<Result<PosEpReportInfo>> getReportMobanInfoById(@Query("id") String ReportMobanId);

    /**
     * The bean is written as the request body by the converter configured on the Retrofit builder,
     * so that converter must be able to serialize it.
     */
    @POST("getUserTaskHistoryList")
    Observable<Result<ArrayList<PosEpRunHistory>>> getUserTaskHistoryList(@Body HistoryTaskBean historyTaskBean);

    @GET("getUserOnCycleRunTaskList")
    Observable<Result<ArrayList<PosEpInPlanInfo>>> getUserOnCycleRunTaskList(@Query("orgId") String orgId);

    /**
     * All three values are query parameters, and Retrofit leaves out any that is null instead of
     * sending it empty.
     */
    @GET("getPosNameCount")
    Observable<Result<String>> getPosNameCount(@Query("posName") String posName, @Query("orgId") String orgId, @Query("posId") String PosId);

    @POST("searchShadowPos")
    Observable<Result<ArrayList<PosEpInfo>>>searchShadowPos(@Body SearchPosBean body);

    @POST("searchUsersPos")
    Observable<Result<ArrayList<PosEpInfo>>>searchUsersPos(@Body SearchPosBean searchPosBean);

    /**
     * Combines a query parameter naming the point with a body holding the edits, and yields the
     * point as the server returns it.
     */
    @POST("editPos")
    Observable<Result<PosEpInfo>>editPos(@Query("posId") String posId, @Body EditPosBean body);

}
