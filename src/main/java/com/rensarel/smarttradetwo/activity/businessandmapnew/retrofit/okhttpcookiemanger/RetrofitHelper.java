/*
 * Builds Retrofit proxies for the endpoint interfaces, each bound to its own base URL under the
 * shared host. Every getter goes through createApi, so all services share the application's
 * builder setup and nothing is cached.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew.retrofit.okhttpcookiemanger;

import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.utils.APIConstant;

import retrofit2.Retrofit;

public class RetrofitHelper {
    /**
     * Computed once at class load, so later changes to RENSAREL_HOST are not seen; the host needs
     * a trailing slash since paths are appended directly.
     */
    static String PosBaseUrl = APIConstant.RENSAREL_HOST + "api/App/PosEp/";
    static String  fileBaseUrl = APIConstant.RENSAREL_HOST + "api/App/Files/";
    static String epBaseUrl = APIConstant.RENSAREL_HOST + "api/App/Ep/";
    static String epSignUrl = APIConstant.RENSAREL_HOST + "api/App/EpSign/";
    static String PosManagerUrl = APIConstant.RENSAREL_HOST+"api/Web/PcManagerUser/";

    /**
     * 获取营销点网络请求类
     *
     * @return
     */
    public static PosService getPosService() {
        return createApi(PosService.class, PosBaseUrl);
    }
    /**
     * 获取上传文件网络请求类
     *
     * @return
     */
    public static FileService getFileService() {
        return createApi(FileService.class,fileBaseUrl);
    }

    /**
     * 获取我的企业
     * @return
     */
    public static EpService getEpService(){
        return createApi(EpService.class,epBaseUrl);
    }

    public static EpSignService getEpSignService(){
        return createApi(EpSignService.class,epSignUrl);
    }
    /***
     * 网格管理‘’后台管理‘
     * @return
     */
    public static PosManagerService getPosManagerService(){
        return createApi(PosManagerService.class,PosManagerUrl);
    }






    /**
     * Retrofit requires baseUrl to end in a slash, which each field does, and resolves relative
     * paths such as getShadowPosInfo against it.
     */
    private static <T> T createApi(Class<T> clazz, String baseUrl) {
        Retrofit retrofit = BaseApplication.getInstance().getretrofitInstence()
                .baseUrl(baseUrl)
                .build();
        return retrofit.create(clazz);
    }


}
