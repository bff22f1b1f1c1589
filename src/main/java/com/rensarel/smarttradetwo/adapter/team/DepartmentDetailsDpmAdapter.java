/*
 * Lists the child departments of one department and offers per-row actions through an action
 * sheet. The hosting ActivityDepartmentDetails passes in the current department, its children and
 * a permission result through setListAndRefresh. getView draws related-enterprise rows (deptType
 * 4) differently from ordinary departments, and each row's more button opens showSingleDpmDialog.
 * That dialog picks which items to offer from the department type and PurviewUtil checks, then
 * either navigates (enter, edit, push) or asks for confirmation and posts a cancel-relation or
 * delete request. A successful request removes the row from the adapter's list through
 * deleteAndRefreshDepartment.
 */
package com.rensarel.smarttradetwo.adapter.team;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.push_center.ActivityAddEnterprisePush;
import com.rensarel.smarttradetwo.activity.team.ActivityDepartmentDetails;
import com.rensarel.smarttradetwo.activity.team.ActivityEditDepartment;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewSingle;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.ActionSheetDialog;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 部门信息详情类
 */
public class DepartmentDetailsDpmAdapter extends BaseAdapter {
    /**
     * Used both as the Context for inflation, dialogs and strings and as the activity that shows
     * and dismisses the loading dialog, enters a sub-department and starts other screens.
     */
    private ActivityDepartmentDetails context;
    /**
     * Sent as OrgId in both POST requests and serialized with Gson into the extras of the edit and
     * push screens.
     */
    private EPBase orgInfo;
    /**
     * 当前部门信息
     */
    private Department department;
    /**
     * 下一级 部门信息
     */
    private List<Department> departments;
    /**
     * Stays null until setListAndRefresh runs. The action sheets dereference it, but rows exist
     * only after that call, because the list starts empty.
     */
    private PurviewResult purviewResult;

    private LayoutInflater inflater;//得到一个LayoutInfalter对象用来导入布局

    public DepartmentDetailsDpmAdapter(ActivityDepartmentDetails context, EPBase orgInfo) {
        this.context = context;
        this.orgInfo = orgInfo;
        // this.departments is still null at this point, so getBeans returns a new empty list and
        // getCount reports 0 until setListAndRefresh supplies data.
        this.departments = getBeans(this.departments);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference rather than a copy, because getBeans returns the same
     * object when it is non-null. Rows later removed by deleteAndRefreshDepartment therefore also
     * disappear from the caller's list. A null list becomes an empty one.
     */
    public void setListAndRefresh(Department department, List<Department> list, PurviewResult purviewFramework) {
        this.department = department;
        this.departments = getBeans(list);
        this.purviewResult = purviewFramework;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return departments.size();
    }

    @Override
    public Object getItem(int position) {
        return departments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row index; nothing maps it to a department id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view is inflated only when no recycled one is offered; its child views are cached in a
        // ViewHolder stored as the tag, so recycled rows skip the findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_adapter_team_dpm_details_type_dmp, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            viewHolder.btn_more = (ImageButton) convertView.findViewById(R.id.btn_more);
            viewHolder.tv_caption = (TextView) convertView.findViewById(R.id.tv_caption);
            viewHolder.tv_UserCount = (TextView) convertView.findViewById(R.id.tv_UserCount);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Department department = departments.get(position);
        viewHolder.tv_caption.setText(department.getName());

        if (department.getDeptType() == 4) {//如果该部门是关联企业
            viewHolder.tv_UserCount.setVisibility(View.GONE);
            // 替换为网络头像
            Glide.with(context).load(department.getRelationOrgImageUrl())
                    .asBitmap()
                    .placeholder(R.mipmap.group_icon)
                    .into(viewHolder.img_head);
            // Only confirmState 0 and 3 get a status label; every other state hides it, so a
            // recycled row never keeps a stale label.
            switch (department.getConfirmState()) {
                case 0:
                    viewHolder.tv_state.setVisibility(View.VISIBLE);
                    viewHolder.tv_state.setText(context.getString(R.string.relation_no_response));
                    break;
                case 3:
                    viewHolder.tv_state.setVisibility(View.VISIBLE);
                    viewHolder.tv_state.setText(context.getString(R.string.relation_on_cancel));
                    break;
                default:
                    viewHolder.tv_state.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Rows are recycled, so this branch resets the icon, count visibility and status label
            // that a related-enterprise row may have left on the same view.
            viewHolder.img_head.setImageResource(R.mipmap.group_icon);
            viewHolder.tv_UserCount.setVisibility(View.VISIBLE);
            viewHolder.tv_state.setVisibility(View.GONE);
            // The integer count is turned into text by string concatenation, so 12 members show as
            // "12".
            String countAll = departments.get(position).getAllUserCount() + "";
            if (!TextUtils.isEmpty(countAll)) {
                viewHolder.tv_UserCount.setText(countAll);
            } else {
                viewHolder.tv_UserCount.setText("0");
            }
        }
        // The position travels in the button tag because one listener instance serves every row
        // and cannot capture a position itself.
        viewHolder.btn_more.setTag(position);
        viewHolder.btn_more.setOnClickListener(onMoreClickListener);
        return convertView;
    }

    /**
     * Shared by all rows; it reads the row index back from the tag set in getView and opens that
     * row's action sheet.
     */
    View.OnClickListener onMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds a boxed Integer, so parsing its toString yields the original position.
            int position = Integer.parseInt(v.getTag().toString());
            showSingleDpmDialog(position);
        }
    };

    /**
     * Builds one of two action sheets for the tapped row. Each addSheetItem call ends with a
     * boolean computed from the department type and permissions, and that boolean is true for
     * items that should not be offered. If show() returns false, a no-permission toast is shown
     * instead.
     */
    private void showSingleDpmDialog(final int position) {
        final Department subDepartment = departments.get(position);
        // The cancel-relation item depends only on relationEp permission, and the item named after
        // the enterprise, which enters it, depends on isHideRelationItem. Cancelling goes through
        // a confirmation dialog whose negative button does nothing.
        if (subDepartment.getDeptType() == 4) {//如果该子部门属于关联企业
            if (!new ActionSheetDialog(context).builder()
                    .addSheetItem(context.getString(R.string.cancel_relation), ActionSheetDialog.SheetItemColor.Orange
                            , new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    new AlertDialog(context)
                                            .builder().setMsg(context.getString(R.string.cancel_relation_tips))
                                            .setPositiveButton(null, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    cancelRelation(position);
                                                }
                                            }).setNegativeButton(null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                                }
                            }, purviewResult.purviewFramework.relationEp.isHasPurview() ? false : true)
                    .addSheetItem(subDepartment.getName(), ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            context.enterDepartment(subDepartment);
                        }
                    }, isHideRelationItem(position))
                    .show()) {
                //全无权限的提示
                ToastUtil.showToast(R.string.no_purview);
            }
        } else {
            // Ordinary departments get four items: delete and edit, both governed by
            // isHideDepartOperateItem; push with children, which is suppressed for deptType 1; and
            // push without children, whose label switches to push_department for deptType 1.
            if (!new ActionSheetDialog(context).builder().setTitle(subDepartment.getName())
                    .addSheetItem(context.getString(R.string.delete), ActionSheetDialog.SheetItemColor.Red
                            , new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    new AlertDialog(context)
                                            .builder().setMsg(context.getString(R.string.delete_department_tips))
                                            .setPositiveButton(null, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    deleteDepartment(position);
                                                }
                                            }).setNegativeButton(null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                                }
                            }, isHideDepartOperateItem(position))
                    .addSheetItem(context.getString(R.string.edit_department), ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int i) {
                            // Request code 22 routes the edit result back to the activity's
                            // onActivityResult. The field department goes out as the parent and
                            // the tapped child as dpmInfo, so the edit screen sees both levels.
                            context.startActivityForResult(new Intent(context, ActivityEditDepartment.class)
                                            .putExtra("orgInfo", GsonHelper.getGson().toJson(orgInfo))
                                            .putExtra("dpmInfoParent", GsonHelper.getGson().toJson(department))//选择部门上一级信息
                                            .putExtra("dpmInfo", GsonHelper.getGson().toJson(subDepartment))//选择部门信息
                                            .putExtra("isCreate", false)
                                    , 22);
                        }
                    }, isHideDepartOperateItem(position))
                    .addSheetItem(context.getString(R.string.department_push_with_child), ActionSheetDialog.SheetItemColor.Black
                            , new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Both push items open the same screen with the same JSON
                                    // extras and differ only in isSubSector: true here, false in
                                    // the item below.
                                    Intent intent = new Intent(context, ActivityAddEnterprisePush.class)
                                            .putExtra("json", GsonHelper.getGson().toJson(orgInfo))
                                            .putExtra("department", GsonHelper.getGson().toJson(subDepartment))
                                            .putExtra("isSubSector", true);
                                    context.startActivity(intent);
                                }
                            }, isHideEditItem(purviewResult.purviewPush, subDepartment.getDepartId(), subDepartment.getDeptType() == 1))
                    .addSheetItem(subDepartment.getDeptType() == 1 ? context.getString(R.string.push_department) : context.getString(R.string.department_push_no_child), ActionSheetDialog.SheetItemColor.Black
                            , new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent(context, ActivityAddEnterprisePush.class)
                                            .putExtra("json", GsonHelper.getGson().toJson(orgInfo))
                                            .putExtra("department", GsonHelper.getGson().toJson(subDepartment))
                                            .putExtra("isSubSector", false);
                                    context.startActivity(intent);
                                }
                            }, isHideEditItem(purviewResult.purviewPush, subDepartment.getDepartId(), false))
                    .show()) {
                // When purviewResult.noData is true, the toast uses the message that also mentions
                // logging in.
                ToastUtil.showToast(purviewResult.noData ? R.string.no_purview_and_login : R.string.no_purview);
            }
        }
    }

    /**
     * 判断是否控制部门相关操作权限item
     */
    private boolean isHideDepartOperateItem(int position) {
        // Delete and edit are suppressed for deptType 1 and 4, and otherwise require edit
        // permission on the row's parent id. Example: a deptType 2 row whose parent grants edit
        // permission returns false, so both items appear.
        return departments.get(position).getDeptType() == 1 ||
                departments.get(position).getDeptType() == 4
                || (!PurviewUtil.hasPurview(context, purviewResult.purviewFramework.edit, departments.get(position).getParentId()));
    }

    /**
     * 判断是否控制关联操作权限item
     */
    private boolean isHideRelationItem(int position) {
        // The enter item is suppressed for deptType 1, for related enterprises still at
        // confirmState 0, and when view permission on the row's own id is missing. Example:
        // deptType 4, confirmState 3, view permission granted returns false, so the item is shown.
        return departments.get(position).getDeptType() == 1
                || (departments.get(position).getDeptType() == 4 && departments.get(position).getConfirmState() == 0)
                || !PurviewUtil.hasPurview(context, purviewResult.purviewFramework.view, departments.get(position).getDepartId());
    }

    /**
     * 判断是否控制部门推送相关item
     *
     * @param purviewSingle 权限分类
     * @param departId      部门id
     * @param hidePush      必须隐藏
     */
    private boolean isHideEditItem(PurviewSingle purviewSingle, String departId, boolean hidePush) {
        // hidePush short-circuits the permission check. Example: the push-with-children item for a
        // deptType 1 row passes true and is suppressed whatever the push edit permission says.
        return hidePush || !PurviewUtil.hasPurview(context, purviewSingle.edit, departId);
    }

    private void cancelRelation(final int position) {
        // The loading dialog opens before the request, and both onError and onResponse dismiss it
        // before handling the outcome.
        context.ShowLoading(context.getString(R.string.please_waitting));

        final Department department = departments.get(position);

        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, and the request is still sent with whatever fields were
        // put before it was thrown.
        try {
            jsonObject.put("RelationOrgId", department.getRelationOrgId());
            jsonObject.put("OrgId", orgInfo.getOrgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpRelation/CancelRelationEp")
                .mediaType(MediaType.parse(context.getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        context.dismissDialog();
                        ToastUtil.showToastResId(context, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        context.dismissDialog();
                        // ResponseUtil.dealResponseNoItems routes the body to onSuccess or
                        // onFailure. Failure shows the server's message, while a transport error
                        // in onError shows the generic http_failure text.
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String response, int totalCount) {
                                // The row is removed using the position captured when the action
                                // sheet was opened.
                                deleteAndRefreshDepartment(position);
                                ToastUtil.showToast(R.string.cancel_relation_success);
                            }

                            @Override
                            public void onFailure(int state, String msg) {
                                ToastUtil.showToastMessageString(context, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    private void deleteDepartment(final int position) {
        context.ShowLoading(context.getString(R.string.please_waitting));

        final Department subDepartment = departments.get(position);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId", orgInfo.getOrgId());
            // The body carries the single department id inside a DeptIds array, alongside OrgId.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(subDepartment.getDepartId());

            jsonObject.put("DeptIds", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Follows the same loading, dismiss and dispatch pattern as cancelRelation, with a
        // delete-specific success toast.
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpDept/DeleteDept?orgId={orgId}&deptId={deptId}")
                .mediaType(MediaType.parse(context.getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        context.dismissDialog();
                        ToastUtil.showToastResId(context, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        context.dismissDialog();
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String response, int totalCount) {
                                deleteAndRefreshDepartment(position);
                                ToastUtil.showToastResId(context, R.string.delete_successful, Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onFailure(int state, String msg) {
                                ToastUtil.showToastMessageString(context, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * 删除并刷新当前部门
     **/
    public void deleteAndRefreshDepartment(int position) {
        // remove(Object) drops the first element equal to the one at this index, then the list
        // view redraws. An index outside the list throws from get before anything is removed.
        departments.remove(departments.get(position));
        notifyDataSetChanged();
    }

    /**
     * Substitutes a fresh empty list for null so that getCount and get never see a null list; a
     * non-null list is returned as the same object.
     */
    private <T> List<T> getBeans(List<T> list) {
        return null == list ? new ArrayList<T>() : list;
    }

    private boolean isEmpty(List list) {
        return null == list || list.size() <= 0;
    }


    /**
     * Caches one row's child views so getView can rebind a recycled row without looking them up
     * again.
     */
    class ViewHolder {
        ImageButton btn_more;
        TextView tv_caption;
        TextView tv_UserCount;
        TextView tv_state;
        ImageView img_head;
    }

}
