/*
 * Declares a Retrofit multipart upload endpoint, which RetrofitHelper binds to the files base URL.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew.retrofit.okhttpcookiemanger;

import com.rensarel.smarttradetwo.bean.businessandmap_new.UploadFileResponse;
import com.rensarel.smarttradetwo.utils.okhttp.Result;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * path is sent as its own part, and each entry of maps becomes a further part named by its key.
 */
public interface FileService {

    /****
     * 上传文件
     * @param path
     * @param maps
     * @return
     */
    @POST("uploadFiletoLocation")
    @Multipart
    Observable<Result<UploadFileResponse>> uploadFiletoLocation(@Part("path") int path, @PartMap Map<String, RequestBody> maps);
}
