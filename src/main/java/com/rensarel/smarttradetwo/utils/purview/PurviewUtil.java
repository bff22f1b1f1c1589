/*
 * Loads the current user's permissions for every organisation and caches them as JSON in the
 * user_purview preference under the user id. It then answers permission questions from that list.
 * getUserPurview serves the cache when there is one and otherwise calls the server. Both paths end
 * in deliver, which first reports the whole list and then, for an organisation id, a PurviewResult
 * built by judgeTeamPurview. The hasPurview overloads read the cache or a single Purview and
 * compare ranges of department ids, where "-1" means every department. The getListFromOperateId
 * methods mark organisation rows as hidden or permitted.
 */
package com.rensarel.smarttradetwo.utils.purview;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.DepartmentBase;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.Purview;
import com.rensarel.smarttradetwo.bean.team.UserPurview;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.APPConstants;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 用户权限：从服务器取用户在各组织的权限，存在首选项 user_purview（键为用户 id），并按操作 id 判断权限
 */
public class PurviewUtil {

    /**
     * 从缓存取用户权限，没有缓存时从服务器取
     *
     * @param orgId 为空时只回调 onGetList
     */
    public static void getUserPurview(BaseActivity activity, String orgId, PurviewCallback callback) {
        // The cache is null only when nothing is stored for this user. A stored empty list counts
        // as a cache, so the server is not asked again.
        List<UserPurview> list = getCachedPurview(activity);
        if (list == null) {
            getUserPurviewFromServer(activity, orgId, callback);
        } else {
            deliver(activity, list, orgId, callback);
        }
    }

    public static void getUserPurviewFromServer(BaseActivity activity, String orgId, PurviewCallback callback) {
        // Same request without closing a loading dialog.
        getUserPurviewFromServer(activity, orgId, false, callback);
    }

    /**
     * 从服务器取用户权限并存入缓存
     *
     * @param dismissDialog 收到回复后关闭界面的加载框
     */
    public static void getUserPurviewFromServer(final BaseActivity activity, final String orgId, final boolean dismissDialog,
                                                final PurviewCallback callback) {
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Purview/GetUserPurview")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The dialog is closed before any callback, on failure as well as success,
                        // so the screen is never left showing it.
                        if (dismissDialog) {
                            activity.dismissDialog();
                        }
                        // On a network failure nothing is cached and onGetList is not called.
                        callback.onFailure(activity.getString(R.string.http_failure));
                    }

                    @Override
                    public void onResponse(String response) {
                        if (dismissDialog) {
                            activity.dismissDialog();
                        }
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // When items is missing, fromJson gets null and returns null. It
                                // is replaced by an empty list, so "[]" is cached and later calls
                                // read the cache instead of asking the server.
                                List<UserPurview> list = GsonHelper.getGson().fromJson(items,
                                        new TypeToken<List<UserPurview>>() {
                                        }.getType());
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                // Keying by the current user id keeps one user's permissions from
                                // being served to another on the same device.
                                new SharePreferenceUtil(activity).savePreference(APPConstants.SHARE_USER_PURVIEW,
                                        UserUtil.getUser(activity).getUserId(), GsonHelper.getGson().toJson(list));
                                // The freshly parsed list is delivered directly rather than read
                                // back from the preference.
                                deliver(activity, list, orgId, callback);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // A server-side error passes the server's msg through as is, and
                                // the cache keeps whatever it held before.
                                callback.onFailure(msg);
                            }
                        });
                    }
                });
    }

    private static List<UserPurview> getCachedPurview(Context context) {
        String data = new SharePreferenceUtil(context).getPreference(APPConstants.SHARE_USER_PURVIEW,
                UserUtil.getUser(context).getUserId());
        return GsonHelper.getGson().fromJson(data, new TypeToken<List<UserPurview>>() {
        }.getType());
    }

    private static void deliver(Context context, List<UserPurview> list, String orgId, PurviewCallback callback) {
        // onGetList runs even when an organisation id follows, so a caller can receive both
        // onGetList and then onFailure.
        callback.onGetList(list);
        if (StringHelper.isEmpty(orgId)) {
            return;
        }
        List<Purview> purviews = getOrgPurviews(list, orgId);
        // If the user has no entry for orgId, or the entry is empty, the caller gets the
        // no_purview message as a failure instead of a result with everything off.
        if (purviews == null || purviews.isEmpty()) {
            callback.onFailure(context.getString(R.string.no_purview));
        } else {
            callback.onGetResult(judgeTeamPurview(purviews));
        }
    }

    private static List<Purview> getOrgPurviews(List<UserPurview> list, String orgId) {
        if (list == null) {
            return null;
        }
        for (UserPurview userPurview : list) {
            // The first entry for orgId wins, and orgId must not be null because equals is called
            // on it.
            if (orgId.equals(userPurview.getOrgId())) {
                return userPurview.getPurviews();
            }
        }
        return null;
    }

    /**
     * 按操作 id 把权限分到各功能模块
     */
    public static PurviewResult judgeTeamPurview(List<Purview> purviews) {
        Map<String, Purview> map = new HashMap<>();
        if (purviews != null) {
            for (Purview purview : purviews) {
                // 没有操作 id 的是模块本身的权限
                map.put(StringHelper.isEmpty(purview.getOperId()) ? purview.getModelId() : purview.getOperId(), purview);
            }
        }
        // Each id below is matched exactly against the map keys. set fills view from the first id
        // and edit from the second, and the following lines fill the other operations of a module
        // one at a time. An id that is not in the map gives a fresh no-permission Purview.
        PurviewResult result = new PurviewResult();
        set(result.purviewFramework, map, "02F76DC9-EB04-4933-A24E-1EF1201A1EBA", "03ECC16F-5968-D7AB-566F-18263445BAF3");
        result.purviewFramework.disable = get(map, "04CCD6F8-2F07-4870-B6EC-7AE4F2922EA8");
        result.purviewFramework.relationEp = get(map, "04CCD6F8-2F07-4870-B6EC-7AE4F2922EA9");
        result.purviewFramework.approval = get(map, "04393FD9-E80A-4A5A-B649-03B51236CFAC");
        set(result.purviewPush, map, "0543DD20-8B53-4FC3-B49A-6021A76AC57C", "054EBAAA-6968-4A76-AB4E-8166305656B2");
        set(result.purviewRollCall, map, "05685D06-C6EF-45E1-B686-55A868710D64", "05BD3A06-E0B9-4D8A-9E82-276513519D46");
        set(result.purviewLocationReport, map, "06FAB357-6422-4B67-B1C5-5720C391AD97", "072E8ED2-266E-4D1E-9E06-AAE4604AFCBF");
        set(result.purviewLocationCurrent, map, "076A0A9D-F066-40B8-BBA0-800C2EBEEA8A", "07C62E13-A9A0-4E15-AD74-340DC070C016");
        set(result.purviewTripRecent, map, "091DF3B4-D16E-49DB-8217-C86948D6DF70", "0991565F-2B46-4992-93B4-9046FAD158C0");
        // Credit and activity get only edit, so their view stays the default no-permission.
        result.purviewCredit.edit = get(map, "0EBF9E4A-78FD-4783-8C13-D210E432FDEA");
        result.purviewActive.edit = get(map, "0EBF9E4A-78FD-4783-8C13-D210E432FDEG");
        set(result.purviewChatManage, map, "0EBF9E4A-78FD-4783-8C13-D210E432FDEJ", "0EBF9E4A-78FD-4783-8C13-D210E432FDEI");
        // Balance and points use view and use rather than view and edit.
        result.purviewPayBalance.view = get(map, "0DA11E9C-02A3-4A86-A034-EDDBCE018EC8");
        result.purviewPayBalance.use = get(map, "0DA2C7B3-071B-4CCC-93FB-E59EBDD7370E");
        result.purviewPayIntegral.view = get(map, "0E112F28-347D-4538-BCD1-217B562EEA2C");
        result.purviewPayIntegral.use = get(map, "0E66A303-BD68-429B-987D-EC567937AC5A");
        result.purviewOrder.view = get(map, "0EBF9E4A-78FD-4783-8C13-D210E432FDEC");
        set(result.purviewPowerManager, map, "0EA9353C-A9CC-44E9-9E14-485196CC26D8", "0EBF9E4A-78FD-4783-8C13-D210E432FDEF");
        set(result.purviewOrgCard, map, "0AC2B593-2310-4C16-96FB-264EFE4A6E4F", "0C7A4E61-3AD1-4839-82FB-FD613BE4980B");
        set(result.purviewPublishCenter, map, "0C7C2422-C45F-49F3-9E1F-DF601673FD8B", "0C878EA6-754C-4B6A-BC19-4359BBAFBA64");
        set(result.purviewStoreMap, map, "0D935206-50D0-45C7-9F4D-8E67502CB8F3", "0D9C246D-5218-4C6E-B341-91EF715251FE");
        // The store map also gets a use permission in addition to its view and edit pair.
        result.purviewStoreMap.use = get(map, "04CCD6F8-2F07-4870-B6EC-7AE4F2922EAA");
        set(result.purviewLottery, map, "0EBF9E4A-78FD-4783-8C13-D210E432FDEE", "0EBF9E4A-78FD-4783-8C13-D210E432FDED");
        // Hotel and flight booking get view and approval. Travel policy gets only view.
        result.purviewHotelBook.view = get(map, "01C62B2B-4F0D-4E26-BF02-FEC3BFBA980F");
        result.purviewHotelBook.approval = get(map, "01CBDBB7-5632-4259-A716-0E2FC46F6FDB");
        result.purviewPlaneBook.view = get(map, "0139EC4C-8C4F-4B35-A9F2-288C576E80BA");
        result.purviewPlaneBook.approval = get(map, "013E1E44-97C2-4618-88FC-EC94DBA51FDE");
        result.purviewTravelPolicy.view = get(map, "04B14190-B527-14CC-20A2-157136525101");
        // The company shop gets only editService and editPublisher, and its other operations stay
        // off.
        result.purviewCompanyShop.editService = get(map, "7448D70A-1D71-429F-9C01-248A6C15BCE8");
        result.purviewCompanyShop.editPublisher = get(map, "A50884A5-BF8D-49C8-837F-658E62B615A4");
        return result;
    }

    private static void set(PurviewSingle single, Map<String, Purview> map, String viewId, String editId) {
        single.view = get(map, viewId);
        single.edit = get(map, editId);
    }

    private static Purview get(Map<String, Purview> map, String id) {
        Purview purview = map.get(id);
        // A found Purview is the same object held in the cached list, not a copy. A missing one is
        // replaced by a new default.
        return purview == null ? noPurview() : purview;
    }

    /**
     * 没有配置的权限
     */
    static Purview noPurview() {
        // A new object is made on every call, so no two fields share a default instance.
        Purview purview = new Purview();
        purview.setHasPurview(false);
        purview.setRanges(new ArrayList<String>());
        return purview;
    }

    /**
     * 缓存中用户在组织 orgId 的操作 operId 对部门 deptId 是否有权限
     */
    public static boolean hasPurview(Context context, String orgId, String deptId, String operId) {
        // Reads only the cache and makes no request. With no cache, or no entry for orgId, the
        // answer is false.
        List<Purview> purviews = getOrgPurviews(getCachedPurview(context), orgId);
        if (purviews == null) {
            return false;
        }
        for (Purview purview : purviews) {
            // The first Purview with a matching operId decides. operId must not be null.
            if (operId.equals(purview.getOperId())) {
                return hasPurview(context, purview, deptId);
            }
        }
        return false;
    }

    /**
     * 有权限且范围包含全部部门（"-1"）或部门 deptId
     */
    public static boolean hasPurview(Context context, Purview purview, String deptId) {
        // ranges ["-1"] allows any deptId. ranges ["d1"] allows "d1" but not "d2". If hasPurview
        // is false, the answer is false whatever the ranges hold.
        return purview.isHasPurview() && purview.getRanges() != null
                && (purview.getRanges().contains("-1") || purview.getRanges().contains(deptId));
    }

    /**
     * 同上，对象是自己时有权限就可以
     */
    public static boolean hasPurview(Context context, Purview purview, String deptId, String userId) {
        // With ranges ["d1"], deptId "d2" and userId equal to the logged-in user, the result is
        // true, because holding the operation is enough for oneself.
        return hasPurview(context, purview, deptId) || (purview.isHasPurview() && isSelf(context, userId));
    }

    public static boolean hasPurview(Context context, Purview purview, List<String> deptIds, String userId) {
        // Any one allowed department is enough. A null list skips straight to the "-1" and self
        // checks.
        if (deptIds != null) {
            for (String deptId : deptIds) {
                if (hasPurview(context, purview, deptId)) {
                    return true;
                }
            }
        }
        // 范围是全部部门（"-1"）时也包括不在任何部门的员工
        return hasPurview(context, purview, "-1") || purview.isHasPurview() && isSelf(context, userId);
    }

    /**
     * 对员工所在的任一部门有权限
     */
    public static boolean hasPurview(Context context, Purview purview, DepartmentUser user) {
        // When the employee has no departments, deptIds stays empty, so only the "-1" range or
        // being oneself can grant access.
        List<String> deptIds = new ArrayList<>();
        if (user.getDepartments() != null) {
            for (DepartmentBase department : user.getDepartments()) {
                deptIds.add(department.getDepartId());
            }
        }
        return hasPurview(context, purview, deptIds, user.getUserId());
    }

    private static boolean isSelf(Context context, String userId) {
        // A null userId is never treated as the current user.
        return userId != null && userId.equals(UserUtil.getUser(context).getUserId());
    }

    /**
     * 把没有操作 operId 权限的组织标为隐藏
     */
    public static <T extends PurviewExtra> void getListFromOperateId(BaseActivity activity, final List<T> list, final String operId,
                                                                     final PurviewJudgeListCallback<T> callback) {
        // Passing a null orgId makes deliver call only onGetList, so onGetResult and the
        // no_purview failure never happen here.
        getUserPurview(activity, null, new PurviewCallback() {
            @Override
            public void onGetResult(PurviewResult result) {
            }

            @Override
            public void onFailure(String msg) {
                // A failed request is handled as if the user had no permissions, so every row is
                // hidden and callback still gets the list.
                onGetList(new ArrayList<UserPurview>());
            }

            @Override
            public void onGetList(List<UserPurview> userPurviews) {
                if (list != null) {
                    for (T t : list) {
                        // hasOperPurview checks only the hasPurview flag, not the department
                        // ranges.
                        t.setHide(!hasOperPurview(userPurviews, t.getId(), operId));
                    }
                }
                callback.onGetList(list);
            }
        });
    }

    /**
     * 每个组织按 operIds 的顺序记下是否有权限；没有第一个权限的组织标为隐藏
     */
    public static <T extends PurviewExtraMulti> void getListFromOperateId(BaseActivity activity, final List<T> list,
                                                                          final PurviewJudgeListCallback<T> callback, final String... operIds) {
        // Each T must also implement PurviewExtra, because it is cast for its id and hide flag.
        // operIds must hold at least one id, because the first result decides visibility.
        getUserPurview(activity, null, new PurviewCallback() {
            @Override
            public void onGetResult(PurviewResult result) {
            }

            @Override
            public void onFailure(String msg) {
                onGetList(new ArrayList<UserPurview>());
            }

            @Override
            public void onGetList(List<UserPurview> userPurviews) {
                if (list != null) {
                    for (T t : list) {
                        String orgId = ((PurviewExtra) t).getId();
                        for (int i = 0; i < operIds.length; i++) {
                            // For operIds "A" and "B", where the organisation has A granted and no
                            // B entry, this stores true at 0 and false at 1, and the row stays
                            // visible.
                            t.setPurview(i, hasOperPurview(userPurviews, orgId, operIds[i]));
                        }
                        ((PurviewExtra) t).setHide(!t.getPurviewList().get(0));
                    }
                }
                callback.onGetList(list);
            }
        });
    }

    private static boolean hasOperPurview(List<UserPurview> userPurviews, String orgId, String operId) {
        List<Purview> purviews = getOrgPurviews(userPurviews, orgId);
        if (purviews != null) {
            for (Purview purview : purviews) {
                // The first entry with this operId decides. If there is none, or the organisation
                // is absent, the answer is false.
                if (operId.equals(purview.getOperId())) {
                    return purview.isHasPurview();
                }
            }
        }
        return false;
    }
}
