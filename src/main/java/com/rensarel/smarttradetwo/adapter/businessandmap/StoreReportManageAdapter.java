/*
 * Binds report templates to rows, each with a check image, a caption, a save button and a
 * drag-sortable flow of the template's keys driven by its own key adapter, whose drag, delete and
 * dialog events come back to this class. Dragging a key marks its template modified so the save
 * button shows; saving posts the new key order and marks the row modified again if the request
 * fails. Deletes go through one request: type 0 removes whole templates and their rows by
 * position, type 1 removes one key and reports through the key adapter's callback. Check state is
 * kept on each template and in the allChecked flag, and the server calls and dialogs use the
 * activity passed as context.
 */
package com.rensarel.smarttradetwo.adapter.businessandmap;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivityStoreReportManage;
import com.rensarel.smarttradetwo.bean.businessandmap.PosMobanInfo;
import com.rensarel.smarttradetwo.bean.businessandmap.PosMobankeyInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;
import com.rensarel.smarttradetwo.widgets.flowlayout.DragFlowAdapter;
import com.rensarel.smarttradetwo.widgets.flowlayout.DragFlowLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreReportManageAdapter extends CommonAdapterUtil<PosMobanInfo> implements DragFlowAdapter.DragLayoutItemListener<PosMobankeyInfo>, View.OnClickListener {
    public static final int TYPE_VIEW = 1;
    public static final int TYPE_EDIT = 2;
    /**
     * Row mode; TYPE_EDIT shows the check image, and the value is also passed to each row's key
     * adapter.
     */
    private int mType = TYPE_VIEW;
    /**
     * Cleared while a key adapter's dialog is open, so no row's flow layout accepts drag touches
     * during that time.
     */
    private boolean touchable = true;
    private OnItemCheckedChangeListener onItemcheckedChangeListener;
    /**
     * While true, every row bound by fillData is forced checked; a click that unchecks any row
     * clears it.
     */
    private boolean allChecked;
    /**
     * Null unless the context is ActivityStoreReportManage; loading dialogs, the add and rename
     * dialogs and saving a renamed caption all go through it.
     */
    private ActivityStoreReportManage aty;

    public StoreReportManageAdapter(Context context, int layoutId) {
        super(context, layoutId);
        if (context instanceof ActivityStoreReportManage) {
            aty = (ActivityStoreReportManage) context;
        }
    }

    /**
     * Any value other than TYPE_EDIT, for example 0 or 5, falls back to TYPE_VIEW; the refresh
     * rebinds every row with the new mode.
     */
    public void setType(int type) {
        switch (type) {
            case TYPE_EDIT:
                mType = TYPE_EDIT;
                break;
            case TYPE_VIEW:
            default:
                mType = TYPE_VIEW;
                break;
        }
        notifyDataSetChanged();
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
        notifyDataSetChanged();
    }

    @Override
    protected void fillData(final ViewHolderUtil holder, int position) {
        final PosMobanInfo info = getItem(position);
        CheckableImageView img_check = (CheckableImageView) holder.getView(R.id.img_check);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        final Button btn_save = (Button) holder.getView(R.id.btn_save);
        final TextView tv_tips = (TextView) holder.getView(R.id.tv_tips);
        final DragFlowLayout flowLayout = (DragFlowLayout) holder.getView(R.id.flowLayout);
        flowLayout.setTouchable(touchable);
        // Only forces checked, never unchecked: with allChecked false each row keeps its own flag.
        if (allChecked)
            info.setChecked(true);
        img_check.setChecked(info.isChecked());
        // The position tags let the shared onCheckClickListener and onClick find this row's
        // template when its check image or caption is clicked.
        img_check.setTag(position);
        img_check.setOnClickListener(onCheckClickListener);
        tv_name.setText(info.getCaption());
        tv_name.setTag(position);
        tv_name.setOnClickListener(this);
        // The save button shows only while the template is marked modified, which onItemDragEnd
        // and a failed save set.
        btn_save.setVisibility(info.isModified() ? View.VISIBLE : View.GONE);
        // A new add footer is built on every bind; its click opens the add dialog for this row's
        // template through the activity.
        View btn_add = LayoutInflater.from(mContext).inflate(R.layout.view_add, flowLayout, false);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aty != null) {
                    aty.showAddFiledDialog(info);
                }
            }
        });
        flowLayout.addFooterView(btn_add);
        flowLayout.stopDrag();
        switch (mType) {
            case TYPE_EDIT:
                img_check.setVisibility(View.VISIBLE);
                break;
            case TYPE_VIEW:
            default:
                img_check.setVisibility(View.INVISIBLE);
                break;
        }
        // A new key adapter is made on every bind over this template's key list, receiving the row
        // position and the current mode; this class listens for its drag, delete and dialog
        // events.
        final DragFlowAdapter<PosMobankeyInfo> adapter = new DragFlowAdapter<PosMobankeyInfo>(mContext, info.getKeys(), flowLayout, position, R.layout.view_flow_layout_text_with_del);
        adapter.setType(mType);
        adapter.setListener(this);
        flowLayout.setAdapter(adapter);
        flowLayout.setItemClickListener(new DragFlowLayout.ItemClickListener() {
            @Override
            public void onClick(int position) {

            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort is sent from the child adapter's current order, and the row is marked
                // unmodified at once; a failed save marks it modified again.
                saveSort(adapter.getData(), info);
                info.setModified(false);
                btn_save.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_name:
                int position = (int) v.getTag();
                final PosMobanInfo info = getItem(position);
                DialogUtil.getGeneralEditTextContentDialog(aty, 0.8F, false, InputType.TYPE_CLASS_TEXT, 20, "设置报表模板标题", "请输入模板标题", info.getCaption(), "取消", "确定", new DialogUtil.DialogEditTextCallBack() {
                    @Override
                    public void ok(String editTextContent) {
                        if (TextUtils.isEmpty(editTextContent.trim())) {
                            ToastUtil.showToast(aty.getString(R.string.something_can_not_null, aty.getString(R.string.title)));
                        } else {
                            aty.addReportTemplate(info.getId(), editTextContent.trim(), info.getKeys());
                        }
                    }

                    @Override
                    public void cancel(String editTextContent) {

                    }
                });
                break;
        }
    }

    public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener listener) {
        this.onItemcheckedChangeListener = listener;
    }

    /**
     * Sets the flag and every template's checked state together, then rebinds so the check images
     * follow.
     */
    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
        for (PosMobanInfo bean : getList()) {
            bean.setChecked(allChecked);
        }
        notifyDataSetChanged();
    }

    /**
     * Stops at the first unchecked template; an empty list returns true.
     */
    public boolean isAllChecked() {
        boolean allCheck = true;
        for (PosMobanInfo bean : getList()) {
            if (!bean.isChecked()) {
                allCheck = false;
                break;
            }
        }
        return allCheck;
    }

    /**
     * Each checked template is tagged with its index in the full list: with four rows where rows 1
     * and 3 are checked, the result holds those two with checkedPos 1 and 3, the same row indices
     * removeItem takes.
     */
    public List<PosMobanInfo> getCheckedList() {
        List<PosMobanInfo> checkedList = new ArrayList<>();
        int i = 0;
        for (PosMobanInfo bean : getList()) {
            if (bean.isChecked()) {
                bean.setCheckedPos(i);
                checkedList.add(bean);
            }
            i++;
        }
        return checkedList;
    }

    /**
     * Shared by every row's check image; the row index comes from the view tag set in fillData.
     */
    private View.OnClickListener onCheckClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int pos = Integer.parseInt(v.getTag().toString());
            CheckableImageView view = (CheckableImageView) v;
            // The image's own toggled state becomes the template's flag. Example: three rows with
            // rows 0 and 1 checked; clicking row 2 checks it, isAllChecked returns true,
            // allChecked is set, and the listener gets allCheck true.
            view.toggle();
            if (!view.isChecked()) {
                allChecked = false;
            }
            getItem(pos).setChecked(view.isChecked());

            boolean allCheck = isAllChecked();
            if (allCheck) {
                allChecked = true;
            }
            if (onItemcheckedChangeListener != null)
                onItemcheckedChangeListener.onCheckChanged(pos, view, allCheck);
        }
    };

    public void deleteTemplate(final JSONArray ids, final int type, final List<Integer> posList) {
        deleteTemplate(ids, type, posList, null);
    }

    /**
     * Type 0 deletes whole templates and, on success, removes the rows at posList; type 1 deletes
     * keys and, on success, calls delCallback.onSuccess instead. Network errors and server
     * failures call delCallback.onFailure when one is given. A null or empty ids array sends
     * nothing and only shows a toast.
     */
    public void deleteTemplate(final JSONArray ids, final int type, final List<Integer> posList, final DragFlowAdapter.DeleteCallback delCallback) {
        if (ids != null && ids.length() > 0) {
            aty.ShowLoading(aty.getString(R.string.please_waitting));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", type);
                jsonObject.put("Id", ids);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            OkHttpUtils.postString().url(APIConstant.DeleteReportKey)
                    .mediaType(MediaType.parse(mContext.getString(R.string.media_type)))
                    .content(jsonObject.toString())
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            aty.dismissDialog();
                            ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                            if (delCallback != null) {
                                delCallback.onFailure();
                            }
                        }

                        @Override
                        public void onResponse(String response) {
                            // The loading dialog is dismissed before the response is parsed, so it
                            // closes on success and failure alike.
                            aty.dismissDialog();
                            ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    ToastUtil.showToastResId(mContext, R.string.delete_successful, Toast.LENGTH_SHORT);
                                    if (type == 1 && delCallback != null) {
                                        delCallback.onSuccess();
                                    }
                                    if (type == 0) {
                                        removeItem(posList);
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                                    if (delCallback != null) {
                                        delCallback.onFailure();
                                    }
                                }
                            });
                        }
                    });
        } else {
            ToastUtil.showToast(R.string.please_choose_one_template_at_least);
        }
    }

    // 降序排列，从后往前删除，避免下标错位
    Comparator<Integer> comm = new Comparator<Integer>() {
        @Override
        public int compare(Integer lhs, Integer rhs) {
            return rhs - lhs;
        }
    };

    private void removeItem(List<Integer> posList) {
        if (posList != null) {
            // Example: posList [1, 3] becomes [3, 1]; removing index 3 first leaves index 1
            // pointing at the same row. The loop variable is an int, so list.remove takes it as an
            // index, and indices outside the list are skipped. The posList passed in is sorted in
            // place.
            Collections.sort(posList, comm);
            for (int position : posList) {
                if (position >= 0 && position < list.size()) {
                    list.remove(position);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sends the keys in their current order with sort numbers counted from 1: keys A, B, C go out
     * as sort 1, 2 and 3, each with its detail id and needPosConfirm flag. A null list sends
     * nothing.
     */
    private void saveSort(List<PosMobankeyInfo> list, final PosMobanInfo info) {
        if (list != null) {
            aty.ShowLoading(aty.getString(R.string.please_waitting));
            JSONArray jsonArray = new JSONArray();
            int i = 0;
            for (PosMobankeyInfo bean : list) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", bean.getDetailId());
                    jsonObject.put("sort", i + 1);
                    jsonObject.put("needPosConfirm", bean.isNeedPosConfirm());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
                i++;
            }
            OkHttpUtils.postString().url(APIConstant.SortReportList)
                    .mediaType(MediaType.parse(aty.getString(R.string.media_type)))
                    .content(jsonArray
                            .toString())
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            // A network error or a server failure marks the template modified
                            // again and rebinds, so its save button reappears for another try.
                            aty.dismissDialog();
                            if (info != null) {
                                info.setModified(true);
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onResponse(String response) {
                            aty.dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    ToastUtil.showToastResId(aty, R.string.http_save_success, Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToastMessageString(aty, msg, Toast.LENGTH_SHORT);
                                    if (info != null) {
                                        info.setModified(true);
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    });

        }
    }

    /**
     * Posts one key's detail id, key, sort and needPosConfirm flag; success rebinds the rows, and
     * failure shows the server message.
     */
    private void editNeedPosConfirm(PosMobankeyInfo info) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DetailId", info.getDetailId());
            jsonObject.put("DetailKey", info.getDetailKey());
            jsonObject.put("sort", info.getSort());
            jsonObject.put("needPosConfirm", info.isNeedPosConfirm());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        aty.ShowLoading(aty.getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.EditReportKey)
                .mediaType(MediaType.parse(mContext.getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        aty.dismissDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        aty.dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });

    }

    @Override
    public void onItemDragEnd(List<PosMobankeyInfo> data, int position, int parentPosition) {
        list.get(parentPosition).setModified(true);
        notifyDataSetChanged();
    }

    @Override
    public void onDeleteBtnClick(int position, PosMobankeyInfo posMobankeyInfo, DragFlowAdapter.DeleteCallback callback) {
        // A single key delete: its detail id is wrapped in an array and sent as type 1 with no
        // positions, so no template row is removed and the key adapter's callback learns the
        // outcome.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(posMobankeyInfo.getDetailId());
        deleteTemplate(jsonArray, 1, null, callback);
    }

    @Override
    public void onDialogShow() {
        // Dragging is turned off on every row while a key adapter's dialog is open and turned back
        // on when it closes; each switch rebinds all rows.
        setTouchable(false);
    }

    @Override
    public void onDialogDismiss() {
        setTouchable(true);
    }

    /**
     * Notified after each check-image click with the row index, the clicked image and whether
     * every template is now checked.
     */
    public interface OnItemCheckedChangeListener {
        void onCheckChanged(int pos, CheckableImageView view, boolean allCheck);
    }
}
