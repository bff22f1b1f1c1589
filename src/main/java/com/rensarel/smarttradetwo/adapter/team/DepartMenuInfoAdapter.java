/*
 * Binds a team-management list of departments and related organisations to rows, and turns each
 * row's "more" button into an action sheet filtered by permissions. The host activity supplies the
 * list, the organisation info and a permission result through setListAndRefresh. getView draws
 * each row from that list and stores the row position in the button's tag, which
 * showSingleDpmDialog reads back. Menu entries either open other screens with Gson-serialized
 * extras or post JSON to the server through OkHttpUtils while the host's loading dialog is shown.
 * A successful delete or relation cancel removes the row by position and redraws the list.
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
import com.rensarel.smarttradetwo.activity.team.ActivityEditDepartment;
import com.rensarel.smarttradetwo.activity.team.ActivityTeamManage;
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
import com.rensarel.smarttradetwo.widgets.ActionSheetDialog.SheetItemColor;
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
 * Rows with deptType 4 are drawn and handled as relations to another organisation, with an image,
 * a confirm state and a cancel-relation item; every other type is drawn as an ordinary department
 * with a member count.
 */
public class DepartMenuInfoAdapter extends BaseAdapter {

	/**
	 * Never null once constructed, because every assignment goes through getBeans; getView,
	 * getItem and the menu helpers index into it directly.
	 */
	private  ArrayList<Department> list_department;
	/**
	 * Kept as the concrete activity type rather than a plain Context because the adapter calls its
	 * ShowLoading, dismissDialog, enterDepartment and startActivityForResult.
	 */
	private ActivityTeamManage mContext;
	private LayoutInflater layoutInflater;
	/**
	 * Null until setListAndRefresh runs; showSingleDpmDialog checks it before building any menu,
	 * and the hide helpers read its purviewFramework and purviewPush parts.
	 */
	private PurviewResult purviewResult;
	/**
	 * Organisation the listed departments belong to; its id goes into the delete and cancel
	 * requests and it is serialized into the edit and push intents. It is set only by
	 * setListAndRefresh.
	 */
	private EPBase orgInfo;

	public DepartMenuInfoAdapter(ActivityTeamManage context) {
		// The field is still null at this point, so getBeans yields a fresh empty list and
		// getCount starts at 0.
		list_department = getBeans(list_department);
		this.mContext = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// getBeans guards the count against a null list without reassigning the field.
		return getBeans(list_department).size();
	}

	@Override
	public Object getItem(int position) {
		// Throws for an out-of-range position; callers pass positions that came from getView or
		// from the button tag.
		return list_department.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they shift whenever a row is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up only when a new row is inflated; recycled rows reuse the
		// ViewHolder stored in the view's tag.
		if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(
                    R.layout.item_department_info, parent, false);
            viewHolder.img_head = (ImageView) convertView
                    .findViewById(R.id.img_head);
            viewHolder.tv_caption = (TextView) convertView
                    .findViewById(R.id.tv_caption);
            viewHolder.tv_UserCount = (TextView) convertView
                    .findViewById(R.id.tv_UserCount);
            viewHolder.tv_state = (TextView) convertView
                    .findViewById(R.id.tv_state);
            viewHolder.btn_more = (ImageButton) convertView
                    .findViewById(R.id.btn_more);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // With an empty list the view is returned without binding any data.
        if (list_department != null && !list_department.isEmpty()) {
            // 部门名称
            viewHolder.tv_caption.setText(list_department.get(position)
                    .getName() == null ? "" : list_department.get(position)
                    .getName());
            // 是否是关联对象
            if (list_department.get(position).getDeptType() == 4) {
                // Relation rows hide the member count and load the related organisation's image as
                // a bitmap, with group_icon shown until it loads.
                viewHolder.tv_UserCount.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(list_department.get(position).getRelationOrgImageUrl())
                        .asBitmap().placeholder(R.mipmap.group_icon).into(viewHolder.img_head);
                // 获取当前关联对象的状态
                switch (list_department.get(position).getConfirmState()) {
                    // confirmState 0 shows the relation_no_response text and 3 shows
                    // relation_on_cancel; any other state hides the state label.
                    case 0:
                        viewHolder.tv_state.setVisibility(View.VISIBLE);
                        viewHolder.tv_state.setText(mContext
                                .getString(R.string.relation_no_response));
                        break;
                    case 3:
                        viewHolder.tv_state.setVisibility(View.VISIBLE);
                        viewHolder.tv_state.setText(mContext
                                .getString(R.string.relation_on_cancel));
                        break;
                    default:
                        viewHolder.tv_state.setVisibility(View.GONE);
                        break;
                }
            } else {
                // Resetting the image and both visibilities is needed because a recycled view may
                // come from a relation row and still hold its bitmap and state label.
                viewHolder.img_head.setImageResource(R.mipmap.group_icon);
                viewHolder.tv_UserCount.setVisibility(View.VISIBLE);
                viewHolder.tv_state.setVisibility(View.GONE);
                // Concatenation turns the count into text; if that text is empty the row shows "0"
                // instead.
                String userCount = list_department.get(position).getAllUserCount()
                        + "";
                if(!TextUtils.isEmpty(userCount)){
                    viewHolder.tv_UserCount.setText(userCount);
                }else {
                    viewHolder.tv_UserCount.setText("0");
                }
            }
            // Storing the position in the tag lets one shared listener serve every row; it is set
            // again on each getView so a recycled button points at its current row.
            viewHolder.btn_more.setTag(position);
            viewHolder.btn_more.setOnClickListener(onMoreClickListener);
        }

		return convertView;
	}

	View.OnClickListener onMoreClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A button without a tag is ignored; otherwise the tag is parsed back to the position
			// stored in getView.
			if (v.getTag() != null) {
				int position = Integer.parseInt(v.getTag().toString());
				// 弹出对话框
				showSingleDpmDialog(position);
			}
		}
	};

	/**
	 * Holds the child views looked up once per inflated row, saved as the row view's tag.
	 */
	public static class ViewHolder {
		public ImageView img_head;
		public TextView tv_caption;
		public TextView tv_UserCount;
		public TextView tv_state;// 状态
		public ImageButton btn_more;
	}


	/**
	 * Returns the adapter's own list instance, so changes made by a caller affect the rows shown.
	 */
	public ArrayList<Department> getList() {
		return list_department;
	}

	/**
	 * Appends to the current list; a null argument adds nothing because getBeans turns it into an
	 * empty list. Organisation and permission info stay unchanged.
	 */
	public void addListAndRefresh(ArrayList<Department> list_department) {
		this.list_department.addAll(getBeans(list_department));
		notifyDataSetChanged();
	}

	/**
	 * Replaces the list reference and also stores orgInfo and the permission result; until this is
	 * called with a non-null permission result, the more button only shows the no_purview toast.
	 */
	public void setListAndRefresh(ArrayList<Department> list_department,
                                  EPBase orgInfo, PurviewResult purviewFramework) {
		this.list_department = getBeans(list_department);
		this.orgInfo = orgInfo;
		this.purviewResult = purviewFramework;
		notifyDataSetChanged();
	}

	/**
	 * Maps null to a new empty list and returns any other list as the same instance.
	 */
	private ArrayList<Department> getBeans(ArrayList<Department> list){
		return list == null? new ArrayList<Department>() : list;
	}

	/**
	 * Removes the row and re-stores the same list and info through setListAndRefresh, which
	 * triggers notifyDataSetChanged. Example: removing position 2 from five rows leaves four, and
	 * the former rows 3 and 4 become 2 and 3.
	 */
	public void deleteAndRefreshDepartment(int position) {
		list_department.remove(position);
		setListAndRefresh(list_department, orgInfo, purviewResult);
	}

	private void showSingleDpmDialog(final int position) {
		// Without a permission result no menu is built at all, only the toast.
		if (purviewResult == null) {
			ToastUtil.showToastResId(mContext, R.string.no_purview,
                    Toast.LENGTH_SHORT);
		} else {
			final Department department = list_department.get(position);
			// Relation rows get a two-item sheet, cancel relation and a detail item labelled with
			// the name; other rows get delete, edit and two push items.
			if (department.getDeptType() == 4) {
				// The last argument of each addSheetItem is a hide flag; the cancel item is hidden
				// when relationEp permission is missing. A false result from show() leads to the
				// no_purview toast instead.
				if(!new ActionSheetDialog(mContext)
                        .builder()
                        .addSheetItem(mContext.getString(R.string.cancel_relation),
                                SheetItemColor.Orange,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Confirmation step; only the positive button calls
                                        // cancelRelation, and the negative button's handler is
                                        // empty.
                                        new AlertDialog(mContext)
                                                .builder()
                                                .setMsg(
                                                        mContext.getString(R.string.cancel_relation_tips))
                                                .setPositiveButton(
                                                        null,
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    View v) {
                                                                // 取消关联
                                                                cancelRelation(position);
                                                            }
                                                        })
                                                .setNegativeButton(null, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                }).show();
                                    }
                                },
                                purviewResult.purviewFramework.relationEp.isHasPurview() ? false
                                        : true)
                        .addSheetItem(department.getName(),
                                SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Passes the row's Department to the host's
                                        // enterDepartment.
                                        mContext.enterDepartment(department);
                                    }
                                }, isHideRelationItem(position)).show()) {
                    ToastUtil.showToast(R.string.no_purview);
                }
			} else {
                // Ordinary department sheet titled with its name. Delete and edit share the
                // isHideDepartOperateItem rule, and both push items use the push edit permission
                // on the department id.
                if(!new ActionSheetDialog(mContext).builder()
                        .setTitle(department.getName())
                        .addSheetItem(mContext.getString(R.string.delete),
                                SheetItemColor.Red,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Only the positive button calls deleteDepartment; the
                                        // negative button's handler is empty.
                                        new AlertDialog(mContext)
                                                .builder()
                                                .setMsg(
                                                        mContext.getString(R.string.delete_department_tips))
                                                .setPositiveButton(
                                                        null,
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    View v) {
                                                                // 删除部门
                                                                deleteDepartment(position);
                                                            }
                                                        })
                                                .setNegativeButton(null, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                }).show();
                                    }
                                }, isHideDepartOperateItem(position))
                        .addSheetItem(mContext.getString(R.string.edit_department),
                                SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    // Opens ActivityEditDepartment with request code 22 and
                                    // isCreate false, passing orgInfo and the department as JSON.
                                    // dpmInfoParent holds a Department built from parentId and
                                    // parentName only when parentId is non-empty and differs from
                                    // the organisation id, otherwise an empty string. Example: a
                                    // department whose parentId equals orgInfo.getOrgId() sends ""
                                    // as its parent.
                                    @Override
                                    public void onClick(int which) {
                                        // 编辑部门
                                        mContext.startActivityForResult(
                                                new Intent(
                                                        mContext,
                                                        ActivityEditDepartment.class)
                                                        .putExtra(
                                                                "orgInfo",
                                                                GsonHelper
                                                                        .getGson()
                                                                        .toJson(orgInfo))
                                                        .putExtra("dpmInfoParent",
                                                                !TextUtils.isEmpty(department.getParentId())
                                                                        && !department.getParentId().equals(orgInfo.getOrgId()) ? GsonHelper
                                                                        .getGson()
                                                                        .toJson(new Department(
                                                                                department.getParentId(),
                                                                                department.getParentName()))
                                                                        : "")
                                                        .putExtra(
                                                                "dpmInfo",
                                                                GsonHelper
                                                                        .getGson()
                                                                        .toJson(department))
                                                        .putExtra("isCreate", false),
                                                22);
                                    }
                                }, isHideDepartOperateItem(position))
                        .addSheetItem(mContext.getString(R.string.department_push_with_child),
                                SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    // Push including sub-departments: sends isSubSector true with
                                    // the organisation and department JSON. It is hidden for
                                    // deptType 1 or when the push edit permission on this
                                    // department's id is missing.
                                    @Override
                                    public void onClick(int which) {
                                        //带下级部门推送
                                        Intent intent = new Intent(
                                                mContext,
                                                ActivityAddEnterprisePush.class)
                                                .putExtra("isSubSector", true)
                                                .putExtra(
                                                        "json",
                                                        GsonHelper
                                                                .getGson()
                                                                .toJson(orgInfo))
                                                .putExtra(
                                                        "department",
                                                        GsonHelper
                                                                .getGson()
                                                                .toJson(department));
                                        mContext.startActivity(intent);
                                    }
                                }, isHideEditItem(purviewResult.purviewPush,
                                        department.getDepartId(),
                                        department.getDeptType() == 1))
                        .addSheetItem(
                                department.getDeptType() == 1 ? mContext.getString(R.string.push_department)
                                        : mContext.getString(R.string.department_push_no_child),
                                SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    // Second push item: its label is push_department for deptType
                                    // 1 and department_push_no_child otherwise. It sends
                                    // isSubSector false and is hidden only by a missing push
                                    // permission.
                                    @Override
                                    public void onClick(int which) {
                                        // 公司信息推送或者部门推送
                                        Intent intent = new Intent(
                                                mContext,
                                                ActivityAddEnterprisePush.class)
                                                .putExtra("isSubSector",
                                                        false)
                                                .putExtra(
                                                        "json",
                                                        GsonHelper
                                                                .getGson()
                                                                .toJson(orgInfo))
                                                .putExtra(
                                                        "department",
                                                        GsonHelper
                                                                .getGson()
                                                                .toJson(department));
                                        mContext.startActivity(intent);
                                    }
                                }, isHideEditItem(
                                purviewResult.purviewPush, department.getDepartId(),
                                false)).show()) {
                    // When show() returns false, the noData flag of the permission result picks
                    // the no_purview_and_login message over plain no_purview.
                    ToastUtil.showToast(purviewResult.noData ? R.string.no_purview_and_login : R.string.no_purview);
                }
			}
		}
	}

	/**
	 * Posts the relation cancel for the row's related organisation. The loading dialog is shown
	 * first, and both callbacks dismiss it before doing anything else.
	 */
	private void cancelRelation(final int position) {
		mContext.ShowLoading(mContext.getString(R.string.please_waitting));
		Department department = list_department.get(position);
		JSONObject jsonObject = new JSONObject();
		// A JSONException is only printed; the request is still sent with whatever fields were
		// put.
		try {
			jsonObject.put("RelationOrgId", department.getRelationOrgId());
			jsonObject.put("OrgId", orgInfo.getOrgId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The body is the JSON object as a string, sent with the media type read from resources.
		OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpRelation/CancelRelationEp")
                .mediaType(MediaType.parse(mContext.getString(R.string.media_type)))
                .content(jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        mContext.dismissDialog();
                        ToastUtil.showToastResId(mContext, R.string.http_failure,
                                Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        mContext.dismissDialog();
                        // dealResponseNoItems decides success or failure from the response text.
                        // On success the row at the position captured when the menu opened is
                        // removed; on failure the server's msg is toasted.
                        ResponseUtil.dealResponseNoItems(response,
                                new DealCallBacks() {
                                    @Override
                                    public void onSuccess(String items,
                                                          int total) {
                                        // 取消关联成功
                                        deleteAndRefreshDepartment(position);
                                        ToastUtil
                                                .showToastResId(
                                                        mContext,
                                                        R.string.cancel_relation_success,
                                                        Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onFailure(int error,
                                                          String msg) {
                                        ToastUtil.showToastMessageString(
                                                mContext, msg,
                                                Toast.LENGTH_SHORT);
                                    }
                                });
                    }
                });
	}

	/**
	 * 删除部门
	 */
	private void deleteDepartment(final int position) {
		// Same flow as cancelRelation but for deletion: the JSON body holds OrgId and a
		// one-element DeptIds array with this department's id.
		mContext.ShowLoading(mContext.getString(R.string.please_waitting));
		Department department = list_department.get(position);
		JSONObject jsonObject = new JSONObject();
		// As in cancelRelation, a JSONException is only printed and the request still goes out.
		try {
			jsonObject.put("OrgId", orgInfo.getOrgId());
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(department.getDepartId());
			jsonObject.put("DeptIds", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpDept/DeleteDept?orgId={orgId}&deptId={deptId}")
				.mediaType(MediaType.parse(mContext.getString(R.string.media_type)))
				.content(jsonObject.toString()).build()
				.execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        mContext.dismissDialog();
                        // The failure toasts here use the ToastUtil overloads that take no
                        // context.
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        mContext.dismissDialog();
                        // On success the row at the captured position is removed and
                        // delete_successful is shown; on failure the server's msg is shown.
                        ResponseUtil.dealResponseNoItems(response,
                                new DealCallBacks() {
                                    @Override
                                    public void onSuccess(String items,
                                                          int total) {
                                        // 删除部门成功
                                        deleteAndRefreshDepartment(position);
                                        ToastUtil.showToast(R.string.delete_successful);
                                    }

                                    @Override
                                    public void onFailure(int error,
                                                          String msg) {
                                        ToastUtil.showToast(msg);
                                    }
                                });
                    }
                });
	}

	/**
	 * 是否隐藏部门的编辑、删除选项
	 */
	private boolean isHideDepartOperateItem(int position) {
		// True hides delete and edit for deptType 1, for relations (type 4), or when edit
		// permission is missing for the department's parent id. Example: a type 2 department whose
		// parent lacks edit permission gets neither item.
		return list_department.get(position).getDeptType() == 1
                || list_department.get(position).getDeptType() == 4
                || !PurviewUtil.hasPurview(mContext,
                purviewResult.purviewFramework.edit,
                list_department.get(position).getParentId());
	}

	/**
	 * 是否隐藏关联对象的查看详情选项
	 */
	private boolean isHideRelationItem(int position) {
		// Hides the relation detail item for deptType 1, for a relation still at confirmState 0,
		// or without view permission on the department's own id. Example: an unconfirmed relation
		// with state 0 offers only the cancel item, and only if that item is permitted.
		return list_department.get(position).getDeptType() == 1
                || (list_department.get(position).getDeptType() == 4 && list_department.get(position)
                .getConfirmState() == 0)
                || !PurviewUtil.hasPurview(mContext,
                purviewResult.purviewFramework.view, list_department.get(position)
                        .getDepartId());
	}

	/**
	 * 是否隐藏部门的删除选项
	 */
	private boolean isHideDeleteItem(int position) {
		// Same shape as isHideDepartOperateItem, but checks disable permission against the
		// department's own id instead of edit permission on the parent.
		return list_department.get(position).getDeptType() == 1
                || list_department.get(position).getDeptType() == 4
                || !PurviewUtil.hasPurview(mContext,
                purviewResult.purviewFramework.disable,
                list_department.get(position).getDepartId());
	}

	/**
	 * 是否隐藏部门的编辑选项
	 */
	private boolean isHideEditItem(int position) {
		// Like isHideDepartOperateItem, but tests edit permission on the department's own id; this
		// overload takes a position, the next one a permission block.
		return list_department.get(position).getDeptType() == 1
				|| list_department.get(position).getDeptType() == 4
				|| !PurviewUtil.hasPurview(mContext,	purviewResult.purviewFramework.edit,
                        list_department.get(position).getDepartId());
    }

	/**
	 * 是否隐藏推送选项
	 *
	 * @return 隐藏返回true
	 */
	private boolean isHideEditItem(PurviewSingle purviewSingle, String departId, boolean hidePush) {
		// hidePush short-circuits, so the permission is only queried when hidePush is false.
		// Example: deptType 1 passes true, and the push item with sub-departments is hidden
		// without a permission check.
		return hidePush || !PurviewUtil.hasPurview(mContext, purviewSingle.edit, departId);
	}

	/**
	 * 判断集合是否为空
	 */
	private boolean isEmpty(List list) {
		// Treats null and a size of 0 alike as empty.
		return list == null || list.size() <= 0;
	}

}
