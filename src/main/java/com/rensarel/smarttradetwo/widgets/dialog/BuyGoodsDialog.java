/*
 * Bottom-anchored dialog for buying a gift: setData fills the name, the picture and a row of model
 * radio buttons in the FlowLayout, and picks one model as selected. Each tap on a model, minus or
 * plus changes selectModel or count and re-runs showPriceAndCount to refresh the price line and
 * quantity. The constructor only stores goodsInfo and fills no views, so the views show data only
 * after setData. On confirm the dialog closes and hands the quantity and model to the listener
 * given through setOnConfirmClickListener.
 */
package com.rensarel.smarttradetwo.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopModelInfo;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.FlowLayout;

import java.util.List;

/**
 * 购买礼品的弹窗：选型号、选数量，确定后把数量和型号交给调用者（立即购买或加入购物车）
 */
public class BuyGoodsDialog extends Dialog implements View.OnClickListener {

    public interface OnConfirmClickListener {
        void onClick(View v, int count, PointShopModelInfo info);
    }

    private Context mContext;
    private PointShopInfo goodsInfo;
    /**
     * 是否显示金额
     */
    private boolean isShowPrice;
    /**
     * 是否显示积分
     */
    private boolean isShowIntegral;
    private OnConfirmClickListener listener;
    private PointShopModelInfo selectModel;
    /**
     * Quantity chosen, never below 1: minus lowers it only while it is above 1, and setData puts
     * it back to 1.
     */
    private int count = 1;

    private ImageView iv_pic;
    private TextView tv_name, tv_price, tv_count;
    private FlowLayout layout_models;
    private Button btn_minus, btn_plus, btn_confirm;

    /**
     * The integral part of the price is shown by default.
     */
    public BuyGoodsDialog(Context context, PointShopInfo goodsInfo, boolean isShowPrice) {
        this(context, goodsInfo, isShowPrice, true);
    }

    public BuyGoodsDialog(Context context, PointShopInfo goodsInfo, boolean isShowPrice, boolean isShowIntegral) {
        super(context, R.style.AlertDialogStyle);
        mContext = context;
        this.goodsInfo = goodsInfo;
        this.isShowPrice = isShowPrice;
        this.isShowIntegral = isShowIntegral;
        // Inflated with a null parent, so the size of the root comes from the LayoutParams passed
        // to setContentView below: full width, content height.
        View view = getLayoutInflater().inflate(R.layout.dialog_buy_goods, null);
        iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        layout_models = (FlowLayout) view.findViewById(R.id.layout_models);
        btn_minus = (Button) view.findViewById(R.id.btn_minus);
        btn_plus = (Button) view.findViewById(R.id.btn_plus);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        btn_minus.setOnClickListener(this);
        btn_plus.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            // With the full-width content this places the dialog along the bottom edge of the
            // screen.
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * text 为确定按钮的文字，为空时用“确定”
     */
    public void setOnConfirmClickListener(String text, OnConfirmClickListener listener) {
        this.listener = listener;
        btn_confirm.setText(TextUtils.isEmpty(text) ? mContext.getString(R.string.ok) : text);
    }

    /**
     * 显示礼品信息；已选的型号保留，没有选中的默认选第一个
     */
    public void setData(PointShopInfo info) {
        goodsInfo = info;
        count = 1;
        // Cleared so a model from an earlier product can't stay selected; removing the old buttons
        // keeps button indexes in step with the model list, which selectModel relies on.
        selectModel = null;
        layout_models.removeAllViews();
        // A null info leaves the name, picture and price line as they were, with count reset and
        // no model buttons.
        if (info == null) {
            return;
        }
        tv_name.setText(info.getName());
        if (!TextUtils.isEmpty(info.getImgUrl())) {
            Glide.with(mContext).load(info.getImgUrl()).placeholder(R.mipmap.detail_default).into(iv_pic);
        }
        List<PointShopModelInfo> models = info.getModels();
        if (models != null) {
            for (PointShopModelInfo model : models) {
                // Keeps only the first model already marked checked and clears every later one, so
                // at most one stays checked: flags false, true, true become false, true, false,
                // with the second model selected.
                if (model.isChecked() && selectModel == null) {
                    selectModel = model;
                } else {
                    model.setChecked(false);
                }
            }
            // With nothing checked the first model is chosen; an empty list leaves selectModel
            // null, so the price line uses the product's own values.
            if (selectModel == null && !models.isEmpty()) {
                selectModel = models.get(0);
                selectModel.setChecked(true);
            }
            // Buttons are added in list order, so child i of layout_models is model i.
            for (final PointShopModelInfo model : models) {
                RadioButton button = new RadioButton(mContext);
                button.setText(model.getName());
                button.setChecked(model.isChecked());
                // RadioButtons outside a RadioGroup don't uncheck each other, so the click goes
                // through selectModel, which sets every button's state by hand.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectModel(model);
                    }
                });
                layout_models.addView(button, new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        showPriceAndCount();
    }

    private void selectModel(PointShopModelInfo model) {
        selectModel = model;
        List<PointShopModelInfo> models = goodsInfo.getModels();
        // Walks models and buttons by the same index; this depends on setData having built exactly
        // one button per model, in order.
        for (int i = 0; i < models.size(); i++) {
            models.get(i).setChecked(models.get(i) == model);
            ((RadioButton) layout_models.getChildAt(i)).setChecked(models.get(i) == model);
        }
        showPriceAndCount();
    }

    private void showPriceAndCount() {
        // The selected model's values win; the product's price and integral are used only when no
        // model is selected.
        double price = selectModel != null ? selectModel.getPrice() : goodsInfo.getPrice();
        int integral = selectModel != null ? selectModel.getIntegral() : goodsInfo.getIntegral();
        String str = "";
        // A part is left out when it is turned off or not positive. E.g. price 12.5 and integral
        // 300 with both shown gives the yuan sign, 12.5, " + ", 300 and the integral word; price 0
        // gives only the integral part.
        if (isShowPrice && price > 0) {
            str += mContext.getString(R.string.rmb_icon) + price;
        }
        if (isShowIntegral && integral > 0) {
            str += (str.length() > 0 ? " + " : "") + integral + mContext.getString(R.string.integral);
        }
        tv_price.setText(str);
        tv_count.setText(String.valueOf(count));
        // Disabling minus at 1 matches the check in onClick.
        btn_minus.setEnabled(count > 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_minus:
                if (count > 1) {
                    count--;
                }
                showPriceAndCount();
                break;
            case R.id.btn_plus:
                count++;
                showPriceAndCount();
                break;
            case R.id.btn_confirm:
                if (goodsInfo == null) {
                    return;
                }
                // A product that has models needs one chosen; setData normally picks one, so this
                // only stops a confirm when none is set.
                if (goodsInfo.getModels() != null && !goodsInfo.getModels().isEmpty() && selectModel == null) {
                    ToastUtil.showToastResId(mContext, R.string.buy_goods_choose_model, Toast.LENGTH_SHORT);
                    return;
                }
                // 没有型号的礼品用礼品本身的名称、金额、积分
                PointShopModelInfo model = selectModel != null ? selectModel
                        : new PointShopModelInfo(goodsInfo.getName(), goodsInfo.getPrice(), goodsInfo.getIntegral());
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closed.
                dismiss();
                if (listener != null) {
                    listener.onClick(v, count, model);
                }
                break;
        }
    }
}
