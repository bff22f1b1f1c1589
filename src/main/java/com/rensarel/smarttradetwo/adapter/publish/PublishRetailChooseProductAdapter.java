/*
 * Binds each Product to a row where the user ticks products and types a price and stock for them.
 * Tapping the tick flips the product's select flag, redraws the list and tells the listener the
 * row position, and that flag decides whether the input layouts or the hint show. Each price or
 * stock field carries its row position as a tag, and a TextWatcher writes parsed input straight
 * into that row's Product, so getDatas returns the edited values. A touch on a field stores its
 * row and kind in index and type, and every redraw gives focus back to that field.
 */
package com.rensarel.smarttradetwo.adapter.publish;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.SimpleBaseAdapter;
import com.rensarel.smarttradetwo.activity.retail_and_shopping_guide.ActivityPictureShow;
import com.rensarel.smarttradetwo.bean.retailandshopping.Product;
import com.rensarel.smarttradetwo.utils.OnItemClickListener;
import com.rensarel.smarttradetwo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:选择产品
 */
public class PublishRetailChooseProductAdapter extends
        SimpleBaseAdapter<Product> {
    /**
     * Told the row position after a tick toggles; may be null, in which case the toggle only
     * redraws the list.
     */
    private OnItemClickListener mListener;
    /**
     * Row of the price or stock field last touched, taken from that field's tag; it stays -1 until
     * the first touch, which matches no position, so getView gives no field focus.
     */
    private int index = -1;
    /**
     * Kind of field last touched: 1 for stock, 2 for price, -1 before any touch.
     */
    private int type = -1;

    public PublishRetailChooseProductAdapter(Context mContext,
                                             List<Product> datas, OnItemClickListener listener) {
        super(mContext, datas);
        mListener = listener;
    }

    /**
     * Page 1 clears the list before adding and any other page appends, so 10 items as page 1 and
     * then 10 more as page 2 leave 20 rows, while loading page 1 again leaves 10. A list is
     * created if none is held yet, and datas must not be null, as addAll throws on null.
     */
    public void setDatas(int page, List<Product> datas) {
        if (this.datas == null) {
            this.datas = new ArrayList<Product>();
        }
        if (page == 1) {
            this.datas.clear();
        }
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public List<Product> getDatas() {
        return datas;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = myInflater.inflate(
                    R.layout.item_publish_retail_choose_product, null);
            holder = new ViewHolder();
            holder.iv_select = (ImageView) convertView
                    .findViewById(R.id.iv_select);
            holder.iv_pic = (RoundedImageView) convertView
                    .findViewById(R.id.iv_pic);
            holder.layout0 = (LinearLayout) convertView
                    .findViewById(R.id.layout0);
            holder.layout1 = (LinearLayout) convertView
                    .findViewById(R.id.layout1);
            holder.tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ed_price = (EditText) convertView
                    .findViewById(R.id.ed_price);
            holder.ed_stockNum = (EditText) convertView
                    .findViewById(R.id.ed_stockNum);
            holder.tv_priceUint = (TextView) convertView
                    .findViewById(R.id.tv_priceUint);
            holder.tv_priceMSRP = (TextView) convertView
                    .findViewById(R.id.tv_priceMSRP);
            holder.tv_stockUint = (TextView) convertView
                    .findViewById(R.id.tv_stockUint);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Product product = getItem(position);
        if (product != null) {
            // The tags record which position the reused fields show now; the TextWatcher and the
            // touch listener read them to find their row.
            holder.ed_stockNum.setTag(position);
            holder.ed_price.setTag(position);
            //图片显示
            if (product.getImages() != null && !product.getImages().isEmpty()
                    && product.getImages().get(0) != null
                    && !TextUtils.isEmpty(product.getImages().get(0).getImgUrl()))
                Glide.with(context).load(product.getImages().get(0).getImgUrl())
                        .asBitmap().placeholder(R.mipmap.detail_default)
                        .into(holder.iv_pic);
            else
                holder.iv_pic.setImageResource(R.mipmap.detail_default);
            // Opens the picture screen with the whole Product as the "Product" extra only when the
            // first image has a URL, the same test used for the thumbnail; otherwise a short toast
            // shows the no_more_picture string.
            holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (product.getImages() != null
                            && !product.getImages().isEmpty()
                            && product.getImages().get(0) != null
                            && !TextUtils.isEmpty(product.getImages()
                            .get(0).getImgUrl()))
                        context.startActivity(new Intent(context,
                                ActivityPictureShow.class).putExtra(
                                "Product", product));
                    else
                        ToastUtil.showToastResId(context,
                                R.string.no_more_picture, Toast.LENGTH_SHORT);
                }
            });
            holder.tv_name
                    .setText(TextUtils.isEmpty(product.getProductName()) ? ""
                            : product.getProductName());
            // With getMSRP1() at 0 or below only getMSRP() shows; above 0 both show joined by " -
            // ", each followed by the yuan string, and one text serves both the hint and the price
            // line.
            String MSRPs;
            if (product.getMSRP1() <= 0) {
                MSRPs = product.getMSRP() + context.getString(R.string.yuan);
            } else {
                MSRPs = product.getMSRP() + context.getString(R.string.yuan)
                        + " - " + product.getMSRP1()
                        + context.getString(R.string.yuan);
            }
            holder.tv_hint.setText(context
                    .getString(R.string.publish_ratail_item_suggest_price)
                    + MSRPs);

            // An empty unit falls back to the count_goods string, and the stock line below makes
            // the same choice.
            holder.tv_priceUint.setText("/"
                    + (TextUtils.isEmpty(product.getUnit()) ? context
                    .getString(R.string.count_goods) : product
                    .getUnit()));
            holder.tv_priceMSRP.setText(context
                    .getString(R.string.publish_ratail_item_suggest_price1)
                    + MSRPs + ")");
            holder.tv_stockUint.setText(context
                    .getString(R.string.publish_ratail_item_uint)
                    + (TextUtils.isEmpty(product.getUnit()) ? context
                    .getString(R.string.count_goods) : product
                    .getUnit())
                    + ")");

            // Whole prices show without decimals, so 12.0 shows as "12"; a fractional price shows
            // as it is.
            if (product.getPrice() > 0) {
                // The cast drops the fraction, and with the price above 0 the difference lies from
                // 0 up to but not including 1: 12.5 gives 12 and a difference of 0.5, so the field
                // shows "12.5".
                int price = (int) product.getPrice();
                holder.ed_price
                        .setText(product.getPrice() - price > 0 ? ""
                                + product.getPrice() : "" + price);
                // Puts the cursor after the text so typing continues at the end.
                holder.ed_price.setSelection(holder.ed_price.getText().toString().trim().length());
            } else {
                holder.ed_price.setText("");
            }
            // A stock of zero or less shows an empty field.
            if (product.getStockNum() > 0) {
                holder.ed_stockNum.setText("" + product.getStockNum());
                holder.ed_stockNum.setSelection(holder.ed_stockNum.getText().toString().trim().length());
            } else {
                holder.ed_stockNum.setText("");
            }
            // Selected rows show both input layouts and hide the suggested-price hint, while
            // unselected rows do the reverse, so these views always follow isSelect().
            if (product.isSelect()) {
                holder.iv_select.setImageResource(R.mipmap.icon_select);
                holder.layout0.setVisibility(View.VISIBLE);
                holder.layout1.setVisibility(View.VISIBLE);
                holder.tv_hint.setVisibility(View.GONE);
            } else {
                holder.iv_select.setImageResource(R.mipmap.icon_select_none);
                holder.layout0.setVisibility(View.GONE);
                holder.layout1.setVisibility(View.GONE);
                holder.tv_hint.setVisibility(View.VISIBLE);
            }

            holder.iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag lives on the Product, so it outlasts row reuse and is seen through
                    // getDatas; notifyDataSetChanged redraws every row so the layouts match before
                    // the listener runs.
                    product.setSelect(!product.isSelect());
                    notifyDataSetChanged();
                    if (mListener != null)
                        mListener.onItemClick(position);
                }
            });

            // Price is kind 2 and stock kind 1; these must match the numbers given to
            // StokeTextWatcher and tested in the focus step at the end of getView.
            setEdTouchListener(holder.ed_price, position, 2);
            setEdTouchListener(holder.ed_stockNum, position, 1);

            /**
             * 将输入的库存(type 1)或价格(type 2)写回当前行的产品
             */
            class StokeTextWatcher implements TextWatcher {
                /**
                 * The field whose tag is read on every change to find the row now shown.
                 */
                private EditText mEditText;
                /**
                 * Hides the adapter's type field, so inside the watcher type is the kind of this
                 * field: 1 writes the stock, 2 the price.
                 */
                private int type;

                public StokeTextWatcher(EditText editText, int type) {
                    mEditText = editText;
                    this.type = type;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only a watcher created for the position now held in the tag writes into
                    // datas; a watcher made when the reused field showed another position does
                    // nothing.
                    int index = (Integer) mEditText.getTag();
                    if (index == position) {
                        if (type == 1) {
                            // An empty field, or a number too long for a stock, stores 0.
                            if (TextUtils.isEmpty(s.toString()))
                                datas.get(index).setStockNum(0);
                            else
                                try {
                                    datas.get(index).setStockNum(Integer.valueOf(s.toString()));
                                } catch (NumberFormatException e) {
                                    datas.get(index).setStockNum(0);
                                }
                        } else if (type == 2) {
                            // An empty field, or text that is no number yet such as a lone ".",
                            // stores 0.
                            if (TextUtils.isEmpty(s.toString()))
                                datas.get(index).setPrice(0);
                            else
                                try {
                                    // Double.valueOf also takes forms such as "12." or "1e3",
                                    // which store 12.0 and 1000.0.
                                    datas.get(index).setPrice(Double.valueOf(s.toString()));
                                } catch (NumberFormatException e) {
                                    datas.get(index).setPrice(0);
                                }
                        }
                    }
                }
            }

            holder.ed_price // 对文本输入框进行事件监听
                    .addTextChangedListener(new StokeTextWatcher(
                            holder.ed_price, 2));
            holder.ed_stockNum
                    .addTextChangedListener(new StokeTextWatcher(
                            holder.ed_stockNum, 1));
            // Both fields drop focus, then only the field named by index and type takes it back:
            // touching row 3's stock field sets index 3 and type 1, so after a redraw row 3's
            // stock field regains focus and the others stay unfocused.
            holder.ed_price.clearFocus();
            holder.ed_stockNum.clearFocus();
            if (index == position) {
                if (type == 1) {
                    holder.ed_stockNum.requestFocus();
                } else if (type == 2) {
                    holder.ed_price.requestFocus();
                }

            }
        }
        return convertView;
    }

    /**
     * The row comes from the field's tag at touch time, naming the row the reused view shows when
     * touched; returning false leaves the touch to the EditText for cursor placement and the
     * keyboard.
     */
    private void setEdTouchListener(EditText editText, final int position, final int type) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                index = (int) editText.getTag();
                // Qualified because the parameter type hides the field of the same name.
                PublishRetailChooseProductAdapter.this.type = type;
                return false;
            }
        });
    }

    /**
     * Holds the row's views, found once at inflation and kept as the row view's tag.
     */
    private class ViewHolder {
        private ImageView iv_select;
        private RoundedImageView iv_pic;
        private TextView tv_hint;
        private TextView tv_name;
        private TextView tv_priceUint;
        private EditText ed_price;
        private TextView tv_priceMSRP;
        private EditText ed_stockNum;
        private TextView tv_stockUint;
        private LinearLayout layout0;
        private LinearLayout layout1;
    }
}
