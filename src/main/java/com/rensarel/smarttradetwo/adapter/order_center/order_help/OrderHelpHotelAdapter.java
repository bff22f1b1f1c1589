/*
 * Binds each hotel help-order row: the hotel's first image, the order's status text and caption,
 * and its charged points. Providers see the points on the right; other users see them beside the
 * receiver area. For non-providers the order status picks which action buttons show, with their
 * labels, backgrounds and listeners. Each button carries its row position as a tag. Three
 * listeners turn that tag back into the row's SearchCategroyHotelOrder and forward it to the
 * hosting ActivityOrderHelpHotel to pay, comment or open the cancel dialog.
 */
package com.rensarel.smarttradetwo.adapter.order_center.order_help;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.order_center.order_help_hotel.ActivityOrderHelpHotel;
import com.rensarel.smarttradetwo.bean.order_center.order_help_hotel.SearchCategroyHotelOrder;
import com.rensarel.smarttradetwo.myenum.CatHotelOrderStatus;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

public class OrderHelpHotelAdapter extends CommonAdapterUtil<SearchCategroyHotelOrder> {

    /**
     * Set by the constructor. When true, fillData uses the provider layout and does not touch the
     * action buttons.
     */
    private boolean isProvider = true;


    public OrderHelpHotelAdapter(Context context, int layoutId,boolean isProvider) {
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

        SearchCategroyHotelOrder info=getItem(position);

        String imgUrl="";
        // Uses the inherited isEmpty check. A hotel with no images leaves the URL empty, and only
        // the first image is ever shown.
        if(isEmpty(info.getHotelOrderInfo().getHotelInfo().getImgList()) ){
            imgUrl="";
        }else{
            imgUrl=info.getHotelOrderInfo().getHotelInfo().getImgList().get(0).getImgUrl();
        }
        // detail_default is the placeholder drawn in the image view while the bitmap loads.
        Glide.with(mContext).load(imgUrl).asBitmap().placeholder(R.mipmap.detail_default).into(img);

        // The status comes from the nested order, not from the wrapper. A null result gives a
        // blank status text and, for non-providers, hides both buttons.
        CatHotelOrderStatus enumType= CatHotelOrderStatus.getEnum(info.getOrder().getOrderStatus());
        tv_state.setText(enumType==null?"":enumType.getValue());

        tv_title.setText(info.getOrder().getCaption());

        // Uses the order's charge points. For example, 120 gives the total_colon text, then "120",
        // then the integral text.
        String str_integral=mContext.getString(R.string.total_colon) +info.getOrder().getChargePoint()+mContext.getString(R.string.integral);
        if(isProvider){//供应商
            view_receiver.setVisibility(View.GONE);
            tv_integral_right.setVisibility(View.VISIBLE);
            tv_integral_right.setText(str_integral);
        }else{
            view_receiver.setVisibility(View.VISIBLE);
            tv_integral_right.setVisibility(View.GONE);
            tv_integral.setText(str_integral);

            if(enumType!=null){
                // PayWaiting offers pay and cancel. Ordering and PaySuccess offer cancel only.
                // Success offers comment until the order has been commented. Every other status
                // hides both buttons.
                switch (enumType){
                    case PayWaiting://待支付
                        btn_confirm.setVisibility(View.VISIBLE);
                        // The confirm button is reused for both pay and comment. Its text and
                        // background are set on every bind so a recycled row shows the right look.
                        btn_confirm.setText(mContext.getString(R.string.now_pay));
                        btn_confirm.setBackgroundResource(R.drawable.btn_corner_orange_grey_3);
                        btn_confirm.setTag(position);
                        btn_confirm.setOnClickListener(payClick);
                        btn_cancel.setVisibility(View.VISIBLE);
                        btn_cancel.setText(mContext.getString(R.string.cancel_order));
                        btn_cancel.setTag(position);
                        btn_cancel.setOnClickListener(cancelClick);
                        break;
                    case Ordering://下单中
                        btn_confirm.setVisibility(View.GONE);
                        btn_cancel.setVisibility(View.VISIBLE);
                        // The label is built by joining the str_apply and cancel strings.
                        // PaySuccess uses cancel_order instead, but both open the same cancel
                        // dialog.
                        btn_cancel.setText(mContext.getString(R.string.str_apply)+mContext.getString(R.string.cancel));
                        btn_cancel.setTag(position);
                        btn_cancel.setOnClickListener(cancelClick);
                        break;
                    case PaySuccess://支付成功
                        btn_confirm.setVisibility(View.GONE);
                        btn_cancel.setVisibility(View.VISIBLE);
                        btn_cancel.setText(mContext.getString(R.string.cancel_order));
                        btn_cancel.setTag(position);
                        btn_cancel.setOnClickListener(cancelClick);
                        break;
                    case Success:
                        // The comment button appears only while isComment is false. The cancel
                        // button is always hidden for finished orders.
                        if(!info.getOrder().isComment()){//未评论
                            btn_confirm.setVisibility(View.VISIBLE);
                            btn_confirm.setText(mContext.getString(R.string.go_evaluation));
                            btn_confirm.setBackgroundResource(R.drawable.btn_corner_blue_grey_3);
                            btn_confirm.setTag(position);
                            btn_confirm.setOnClickListener(commentClick);
                        }else{
                            btn_confirm.setVisibility(View.GONE);
                        }
                        btn_cancel.setVisibility(View.GONE);
                        break;
                    default:
                        btn_confirm.setVisibility(View.GONE);
                        btn_cancel.setVisibility(View.GONE);
                        break;
                }
            }else{
                // Hiding both buttons here stops a recycled row from keeping buttons from an
                // earlier binding when the status is unrecognised.
                btn_confirm.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.GONE);
            }
        }
    }

    private View.OnClickListener payClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Recovers the row position stored as a tag in fillData. The constructor's context
            // must be an ActivityOrderHelpHotel, or the cast throws ClassCastException.
            int pos= Integer.parseInt(v.getTag().toString());
            ((ActivityOrderHelpHotel)mContext).goPay(getItem(pos));
        }
    };

    private View.OnClickListener commentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same position lookup as payClick. The order is forwarded to the activity's
            // goComment.
            int pos= Integer.parseInt(v.getTag().toString());
            ((ActivityOrderHelpHotel)mContext).goComment(getItem(pos));
        }
    };

    private View.OnClickListener cancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same position lookup as payClick. Shared by the PayWaiting, Ordering and PaySuccess
            // cancel buttons.
            int pos= Integer.parseInt(v.getTag().toString());
            ((ActivityOrderHelpHotel)mContext).showCancelDialog(getItem(pos));
        }
    };




}
