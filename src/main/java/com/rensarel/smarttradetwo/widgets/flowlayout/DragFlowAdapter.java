/*
 * Adapter for a DragFlowLayout that shows PosMobankeyInfo items as a name plus a delete button;
 * the button appears only in type 2 ("manage"). Deleting shows a confirm dialog and then calls the
 * listener's onDeleteBtnClick. Only that call's onSuccess starts the layout's removal animation,
 * which later ends in removePosition. When a drag reorders items, the layout calls exchange to
 * move the item within the shared list and dragEnd to report the new order together with
 * parentPosition.
 */
package com.rensarel.smarttradetwo.widgets.flowlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.businessandmap.PosMobankeyInfo;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.rensarel.smarttradetwo.widgets.CheckableTextView;

import java.util.List;

public class DragFlowAdapter<T> extends BaseFlowAdapter<T> {

    private Context context;
    private List<T> data;
    /**
     * Passed back unchanged in onItemDragEnd.
     */
    private int parentPosition = 0; // 父组件位置
    private int mType = 1; // 1 展示 ,2 管理
    private DragFlowLayout mDragFlowLayout;
    private int mLayoutId;

    public DragFlowAdapter(Context cxt, List<T> bms, DragFlowLayout f, int parentPosition, int layoutId) {
        context = cxt;
        // A non-null list is kept as is, so exchange and removePosition change the caller's list
        // in place.
        data = getBeans(bms);
        mDragFlowLayout = f;
        this.parentPosition = parentPosition;
        mLayoutId = layoutId;
    }

    private DragLayoutItemListener<T> listener;

    public void setListener(DragLayoutItemListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Re-renders so the delete buttons appear or disappear. DragFlowLayout also reads this type
     * and starts a long-press drag only in type 2.
     */
    public void setType(int type) {
        mType = type;
        notifyDataSetChanged();
    }

    public int getType() {
        return mType;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(final int position, ViewGroup parent) {
        View convertView = null;
        T t = getItem(position);

        // Items of any other type give a null view.
        if (t instanceof PosMobankeyInfo) {
            PosMobankeyInfo bean = (PosMobankeyInfo) t;
            convertView = LayoutInflater.from(context).inflate(mLayoutId, parent, false);
            CheckableTextView tv_name = (CheckableTextView) convertView.findViewById(R.id.tv_name);
            ImageButton btn_del = (ImageButton) convertView.findViewById(R.id.btn_del);
            tv_name.setText(bean.getDetailKey());
            convertView.setTag(R.id.drag_adapter_text, bean.getDetailKey());
            // Values other than 1 and 2 leave the delete button as it was inflated.
            switch (mType) {
                case 1:
                    btn_del.setVisibility(View.GONE);
                    btn_del.setOnClickListener(null);
                    break;
                case 2:
                    btn_del.setVisibility(View.VISIBLE);
                    // The tag holds the position that onClickListener reads back.
                    btn_del.setTag(position);
                    btn_del.setOnClickListener(onClickListener);
                    break;
            }
        }
        return convertView;

    }

    public List<T> getData() {
        return data;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = Integer.parseInt(v.getTag().toString());
            onDeleteBtnClick(pos);
        }
    };

    public interface DeleteCallback {
        void onSuccess();

        void onFailure();
    }

    public interface DragLayoutItemListener<T> {
        void onDeleteBtnClick(int position, T bm, DeleteCallback callback);

        void onItemDragEnd(List<T> bms, int lastPosition, int parentPosition);

        void onDialogDismiss();

        void onDialogShow();
    }

    /**
     * 删除
     *
     * @param position
     */
    private void onDeleteBtnClick(final int position) {
        // An out-of-range position or a missing listener returns at once, so no dialog is shown.
        if (position < 0 || position >= data.size() || listener == null)
            return;
        T t = data.get(position);
        String name = "";
        if (t instanceof PosMobankeyInfo)
            name = ((PosMobankeyInfo) t).getDetailKey();
        String msg = context.getString(R.string.delete_tips) + name + context.getString(R.string.what);
        // onDialogShow comes before the dialog opens, and each of the two buttons calls
        // onDialogDismiss.
        listener.onDialogShow();
        new AlertDialog(context).builder().setMsg(msg).setCancelable(false)
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is fixed when the dialog is built, and data.get(position) reads
                        // whatever item sits there at click time. The layout deletes the child
                        // only in onSuccess; onFailure changes nothing.
                        listener.onDeleteBtnClick(position, data.get(position), new DeleteCallback() {
                            @Override
                            public void onSuccess() {
                                if (mDragFlowLayout != null)
                                    mDragFlowLayout.deleteItem(position);
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                        // Runs as soon as onDeleteBtnClick returns, whether or not the callback
                        // has been called yet.
                        listener.onDialogDismiss();
                    }
                })
                .setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDialogDismiss();
                    }
                }).show();

    }

    /**
     * 交换视图数据
     *
     * @param dragPostion
     * @param dropPosition
     */
    void exchange(int dragPostion, int dropPosition) {
        // Moves one item and keeps the others in order. Example with [A,B,C,D] and a drag from 1
        // to 3: B is added at 4, giving [A,B,C,D,B], then index 1 is removed, giving [A,C,D,B]. A
        // drag from 3 to 1 adds D at 1, giving [A,D,B,C,D], then removes index 4, giving
        // [A,D,B,C]. Because the add happens first, the remove index shifts by one when the drag
        // goes backwards.
        T t = getItem(dragPostion);
        if (dragPostion < dropPosition) {
            data.add(dropPosition + 1, t);
            data.remove(dragPostion);
        } else {
            data.add(dropPosition, t);
            data.remove(dragPostion + 1);
        }
        notifyDataSetChanged();
    }

    /**
     * 删除数据视图
     *
     * @param position
     */
    void removePosition(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * 拖拽结束顺序交换后回调
     */
    void dragEnd() {
        // Reports the whole list, with lastPosition always 0.
        if (listener != null)
            listener.onItemDragEnd(data, 0, parentPosition);
    }
}
