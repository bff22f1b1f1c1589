/*
 * Binds each help-order row: the first image of the first order detail, the status text, the
 * caption and the total points. Providers see the points on the right. Other users see them beside
 * the receiver area, and the order status decides which action buttons show. Each button stores
 * its row position as a tag. The shared listeners read that tag back, fetch the order and pass it
 * to the hosting ActivityOrderHelp to open the pay or cancel dialog.
 */
package com.rensarel.smarttradetwo.adapter.order_center.order_help;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.order_center.order_help.ActivityOrderHelp;
import com.rensarel.smarttradetwo.bean.order_center.order_help.CategroyOrderInfo;
import com.rensarel.smarttradetwo.myenum.EnumSearchCategroyOrderstatus;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

public class OrderHelpAdapter<T> extends CommonAdapterUtil<T> {

    /**
     * Set by the constructor. When true, fillData uses the provider layout and leaves both action
     * buttons untouched.
     */
    private boolean isProvider = true;


    public OrderHelpAdapter(Context context, int layoutId,boolean isProvider) {
        super(context, layoutId);
        this.isProvider=isProvider;
    }


    @Override
    protected void fillData(ViewHolderUtil holder, int position) {
        RoundedImageView img=holder.getView(R.id.img);//图片
        TextView tv_state=holder.getView(R.id.tv_state);//状态
        TextView tv_integral_right=holder.getView(R.id.tv_integral_right);//积分（供应商）
        TextView tv_title=holder.getView(R.id.tv_title);//求助项目
        View view_receiver=holder.getView(R.id.view_receiver);//收货人
        Button btn_confirm=holder.getView(R.id.btn_confirm);//右按钮
        Button btn_cancel=holder.getView(R.id.btn_cancel);//右按钮
        TextView tv_integral=holder.getView(R.id.tv_integral);//积分

        // The adapter is generic, but every row is cast to CategroyOrderInfo, so the backing list
        // must hold only that type.
        CategroyOrderInfo info= (CategroyOrderInfo) getItem(position);

        // Only the first image of the first order detail is used. The URL stays empty when that
        // detail's image list is null or empty.
        String imgUrl="";
        if(info.getOrderDetailList().get(0).getImgList()!=null&&
                info.getOrderDetailList().get(0).getImgList().size()>0){
            imgUrl=info.getOrderDetailList().get(0).getImgList().get(0).getImgUrl();
        }
        Glide.with(mContext).load(imgUrl).asBitmap().placeholder(R.mipmap.img_edit_my_bg).into(img);

        // An unrecognised status gives null. That shows a blank status and skips the button setup
        // below.
        EnumSearchCategroyOrderstatus enumType= EnumSearchCategroyOrderstatus.getEnum(info.getOrderStatusShow());
        tv_state.setText(enumType==null?"":enumType.getValue());

        tv_title.setText(info.getCaption());

        // For example, a point value of 30 gives the total_colon text, then "30", then the
        // integral text.
        String str_integral=mContext.getString(R.string.total_colon) +info.getPoint()+mContext.getString(R.string.integral);
        if(isProvider){//供应商
            view_receiver.setVisibility(View.GONE);
            tv_integral_right.setVisibility(View.VISIBLE);
            tv_integral_right.setText(str_integral);
        }else{
            view_receiver.setVisibility(View.VISIBLE);
            tv_integral_right.setVisibility(View.GONE);
            tv_integral.setText(str_integral);

            if(enumType!=null){
                // Wait shows confirm (pay dialog) and cancel labelled cancel_order. Underway hides
                // confirm and labels cancel cancel_apply. Any other status hides both buttons.
                switch (enumType){
                    case Wait:
                        btn_confirm.setVisibility(View.VISIBLE);
                        // One listener instance serves every row, so the position tag is how it
                        // finds which order was tapped.
                        btn_confirm.setTag(position);
                        btn_confirm.setOnClickListener(confirmClick);
                        btn_cancel.setVisibility(View.VISIBLE);
                        btn_cancel.setText(mContext.getString(R.string.cancel_order));
                        btn_cancel.setTag(position);
                        btn_cancel.setOnClickListener(cancelClick);
                        break;
                    case Underway:
                        btn_confirm.setVisibility(View.GONE);
                        btn_confirm.setTag(position);
                        btn_confirm.setOnClickListener(confirmClick);
                        btn_cancel.setVisibility(View.VISIBLE);
                        btn_cancel.setText(mContext.getString(R.string.cancel_apply));
                        btn_cancel.setTag(position);
                        btn_cancel.setOnClickListener(cancelClick);
                        break;
                    default:
                        btn_confirm.setVisibility(View.GONE);
                        btn_cancel.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    private View.OnClickListener confirmClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the position set in fillData, and parsing its string form recovers it.
            // The context given to the constructor must be an ActivityOrderHelp, or the cast below
            // throws ClassCastException.
            int pos= Integer.parseInt(v.getTag().toString());
            CategroyOrderInfo bean= (CategroyOrderInfo) getItem(pos);
            ((ActivityOrderHelp)mContext).showPayDialog(bean);

        }
    };

    private View.OnClickListener cancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Recovers the row position the same way as confirmClick, then asks ActivityOrderHelp
            // to show the cancel dialog for that order.
            int pos= Integer.parseInt(v.getTag().toString());
            CategroyOrderInfo bean= (CategroyOrderInfo) getItem(pos);
            ((ActivityOrderHelp)mContext).showCancelDialog(bean);

        }
    };


    @Override
    public void removeItemAndRefresh(T elem){
        // Removes the first element equal to elem. notifyDataSetChanged then rebinds the rows, so
        // the position tags match the shortened list.
        list.remove(elem);
        notifyDataSetChanged();
    }

}
