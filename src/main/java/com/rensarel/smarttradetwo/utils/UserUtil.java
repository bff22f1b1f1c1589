/*
 * Stores the logged-in user, the system configuration, the organisation list and the selected
 * organisation as Gson JSON strings in the "user" preference file, and reads them back as objects.
 * The selected-organisation methods build their key from getUser(context).getUserId(), so they
 * depend on a user having been saved with putUser first. The index helpers take that stored
 * selection and find its position in a list the caller already holds. If the selected entry is
 * hidden or lacks a given permission, they fall back to the first entry that is usable, or return
 * -1.
 */
package com.rensarel.smarttradetwo.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.user.ConfigSet;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.utils.purview.PurviewExtra;
import com.rensarel.smarttradetwo.utils.purview.PurviewExtraMulti;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息各种常用方法
 */

public class UserUtil {


    /**
     * 将用户信息转化成json数据保存到SharePreference中
     *
     * @param context
     * @param user
     */
    public static void putUser(Context context, User user) {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(context);
        spUtil.savePreference("user", "user", GsonHelper.getGson().toJson(user));
    }

    /**
     * 清除保存的用户信息
     *
     * @param context
     */
    public static void cleanUser(Context context) {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(context);
        spUtil.removePreference("user", "user");
    }

    /**
     * 获取SharePreference中保存的用户信息
     *
     * @param context
     * @return
     */
    public static User getUser(Context context) {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(context);
        String s = spUtil.getPreference("user", "user");
        User user = GsonHelper.getGson().fromJson(s, User.class);
        return user;
    }

    /**
     * 将系统配置信息存到SharePreference
     *
     * @param context
     * @param config
     */
    public static void putConfigSet(Context context, ConfigSet config) {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(context);
        spUtil.savePreference("user", "config", GsonHelper.getGson().toJson(config));
    }

    /**
     * 获取SharePreference中保存的系统配置信息
     *
     * @param context
     * @return
     */
    public static ConfigSet getConfigSet(Context context) {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(context);
        String json = spUtil.getPreference("user", "config");
        ConfigSet configSet = GsonHelper.getGson().fromJson(json, ConfigSet.class);
        return configSet;
    }

    /**
     * 保存所有组织
     *
     * @param context
     * @param epBaseInfo
     */
    public static void putMyOrgList(Context context, List<EpBaseInfo> epBaseInfo) {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(context);
        spUtil.savePreference("user", "orgList", GsonHelper.getGson().toJson(epBaseInfo));
    }


    /**
     * 获得所有的组织
     *
     * @param context
     * @return
     */
    public static List<EpBaseInfo> getMyOrgList(Context context) {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(context);
        String json = spUtil.getPreference("user", "orgList");
        List<EpBaseInfo> orgList = GsonHelper.getGson().fromJson(json, new TypeToken<List<EpBaseInfo>>() {
        }.getType());
        return orgList;
    }

    /**
     * 保存选中的组织机构
     *
     * @param context
     * @param epBaseInfo
     */
    public static void putSelectOrg(Context context, EPBase epBaseInfo) {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(context);
        // The key is "orgInfo," plus the current user id, so each user keeps a separate selection.
        // Both putSelectOrg overloads write to the same key.
        spUtil.savePreference("user", "orgInfo," + getUser(context).getUserId(), GsonHelper.getGson().toJson(epBaseInfo));
    }


    /**
     * 保存选中的组织机构
     *
     * @param context
     * @param epBaseInfo
     */
    public static void putSelectOrg(Context context, EpBaseInfo epBaseInfo) {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(context);
        spUtil.savePreference("user", "orgInfo," + getUser(context).getUserId(), GsonHelper.getGson().toJson(epBaseInfo));
    }

    /**
     * 获得当前选择的组织机构
     *
     * @param context
     * @return
     */
    public static EPBase getSelectOrg(Context context) {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(context);
        // The value may have been written from either EPBase or EpBaseInfo. Gson fills only the
        // EPBase fields whose JSON names match.
        String json = spUtil.getPreference("user", "orgInfo," + getUser(context).getUserId());
        EPBase orgInfo = GsonHelper.getGson().fromJson(json, EPBase.class);
        return orgInfo;
    }

    /**
     * 获取选中的组织机构的index，未找到时为0
     *
     * @param context
     * @param orgList
     * @return
     */
    public static <T> int getSelectedOrgIndex(Context context, List<T> orgList) {
        int index = 0;
        EPBase selectOrg = UserUtil.getSelectOrg(context);
        // A missing selection and an empty list both give 0, the same result as "not found", so
        // callers cannot tell these cases apart.
        if (selectOrg == null || orgList == null || orgList.size() == 0) {
            return 0;
        }

        // Only the first element's type is checked. After that, every element is cast to
        // PurviewExtra, and any other list type returns 0. Example: ids [a, b, c] with selected
        // orgId b returns 1.
        if (orgList.get(0) instanceof PurviewExtra) {
            for (T org : orgList) {
                if (((PurviewExtra) org).getId().equals(selectOrg.getOrgId())) {
                    return index;
                }
                index++;
            }
        }
        return 0;
    }

    /**
     * 获得可选中的组织（对于组织隐藏的用户）
     *
     * @param context
     * @param orgList
     */
    public static int getNotHideOrgIndex(Context context, List<EPBase> orgList) {
        // For an empty list this returns 0, so the emptiness check that follows still runs before
        // get(orgIndex) is called.
        int orgIndex = getSelectedOrgIndex(context, orgList);
        if (orgList.isEmpty()) {
            return -1;
        }
        // When the selected entry is hidden, the first non-hidden entry is used instead. Example:
        // hide flags [true, true, false] with the selection at 0 gives 2.
        if (orgList.get(orgIndex).isHide()) {
            int index = 0;
            for (EPBase orgInfo : orgList) {
                if (!orgInfo.isHide()) {
                    orgIndex = index;
                    break;
                }
                index++;
            }

            // If every entry is hidden, the loop never reassigns orgIndex, so it still points at a
            // hidden entry and -1 is returned.
            if (orgList.get(orgIndex).isHide()) {
                return -1;
            }
        }
        return orgIndex;
    }

    /**
     * 获得可选中的组织（对于组织隐藏的用户）
     *
     * @param context
     * @param orgList
     */
    public static int getNotHideOrgIndex(Context context, ArrayList<EpBaseInfo> orgList) {
        // Same logic as the List<EPBase> overload, applied to EpBaseInfo entries.
        int orgIndex = getSelectedOrgIndex(context, orgList);
        if (orgList.isEmpty()) {
            return -1;
        }
        if (orgList.get(orgIndex).isHide()) {
            int index = 0;
            for (EpBaseInfo orgInfo : orgList) {
                if (!orgInfo.isHide()) {
                    orgIndex = index;
                    break;
                }
                index++;
            }

            if (orgList.get(orgIndex).isHide()) {
                return -1;
            }
        }
        return orgIndex;
    }

    /**
     * 获取可见的组织机构
     *
     * @param context
     * @param orgList
     * @param purviewIndex 权限的index
     * @return
     */
    public static <T> int getVisibleOrgIndex(Context context, List<T> orgList, int purviewIndex) {
        int orgIndex = getSelectedOrgIndex(context, orgList);
        if (orgList == null || orgList.size() == 0) {
            return -1;
        }
        T t = orgList.get(orgIndex);
        if (t instanceof PurviewExtraMulti) {
            PurviewExtraMulti pem = (PurviewExtraMulti) t;
            // A purviewIndex outside the entry's permission list, or an entry that is not
            // PurviewExtraMulti, gives -1.
            if (purviewIndex >= 0 && purviewIndex < pem.getPurviewList().size()) {
                if (!pem.getPurviewList().get(purviewIndex)) {
                    int index = 0;
                    // Every element is cast to PurviewExtraMulti and read at purviewIndex. The
                    // first one with that permission flag set to true is chosen.
                    for (T org : orgList) {
                        if (((PurviewExtraMulti) org).getPurviewList().get(purviewIndex)) {
                            orgIndex = index;
                            break;
                        }
                        index++;
                    }

                    // If no entry grants the permission, orgIndex still refers to the original
                    // entry, whose flag is false, so -1 is returned. Example: flags [false, true]
                    // with the selection at 0 gives 1.
                    if (!((PurviewExtraMulti) orgList.get(orgIndex)).getPurviewList().get(purviewIndex)) {
                        return -1;
                    }
                }
            } else
                return -1;
        } else
            return -1;
        return orgIndex;
    }

    /**
     * 转化EpBaseInfo为EPBase
     *
     * @param list
     */
    public static List<EPBase> exchangeEpBaseInfo(List<EpBaseInfo> list) {
        // The conversion round-trips through JSON, so fields carry over only by matching JSON name
        // and fields with no counterpart are dropped.
        return GsonHelper.getGson().fromJson(GsonHelper.getGson().toJson(list), new TypeToken<List<EPBase>>() {
        }.getType());
    }

    /**
     * 转化EPBase为EpBaseInfo
     *
     * @param list
     */
    public static List<EpBaseInfo> exchangeEpBase(List<EPBase> list) {
        return GsonHelper.getGson().fromJson(GsonHelper.getGson().toJson(list), new TypeToken<List<EpBaseInfo>>() {
        }.getType());
    }

}
