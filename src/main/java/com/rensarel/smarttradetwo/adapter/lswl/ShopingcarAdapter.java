/*
 * Backs a shopping-cart list in which each row shows one ShopingCartInfo with a select box, a
 * count field and plus/minus buttons. The adapter keeps a shared choosed list of selected entries
 * and writes a running total into the external textview. Each path that changes selection or an
 * amount updates choosed, matching entries by getShopingCartId, and then re-sums it. Those paths
 * are the row checkbox, a tap on the row, the external select-all box, the count buttons and the
 * count field losing focus. When tag is 0 the total sums getIntegral() times amount and adds a
 * text suffix; any other tag sums getPrice() times amount behind a currency sign.
 */
package com.rensarel.smarttradetwo.adapter.lswl;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.utils.ToastUtil;

import java.util.ArrayList;

public class ShopingcarAdapter extends BaseAdapter
{

    /**
     * Rows shown by the list. It is never null, because both the constructor and setListandRefresh
     * pass it through getBeans.
     */
    ArrayList<ShopingCartInfo> infos;
    Context context;
    /**
     * Selected entries, shared by every listener. Entries added from rows are the same objects
     * held in infos, so amount changes show through both lists. Membership is judged by
     * getShopingCartId rather than by identity.
     */
    public ArrayList<ShopingCartInfo> choosed;
    CheckBox checkall;
    /**
     * 0 selects integral mode (getIntegral); any other value selects price mode (getPrice). It is
     * read on every redraw and every total.
     */
    int tag;
    /**
     * External label that receives each recomputed total.
     */
    TextView textview;


    public ArrayList<ShopingCartInfo> getChoosed()
    {
        return choosed;
    }

    public void setChoosed(ArrayList<ShopingCartInfo> choosed)
    {
        this.choosed = choosed;
    }

    /**
     * Registers the select-all listener on checkall immediately, so checkall must not be null. A
     * null infos becomes an empty list, and choosed always starts empty.
     */
    public ShopingcarAdapter(Context context, ArrayList<ShopingCartInfo> infos, CheckBox checkall,int tag,TextView textview)
    {
        this.context = context;
        this.infos = getBeans(infos);
        choosed = new ArrayList<>();
        this.checkall = checkall;
        checkall.setOnClickListener(new checkallClick());
        this.tag = tag;
        this.textview = textview;


    }

    @Override
    public int getCount()
    {
        return infos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Reuses the holder stored in a recycled convertView. Every field and listener is then set
        // again, because a recycled row still carries the previous position's state and listeners.
        final ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.itemshopingcarnew, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(infos.get(position).getGoodInfo().getName());
        Glide.with(context).load(infos.get(position).getGoodInfo().getImgUrl()).into(viewHolder.imaImaurl);
        // Both buttons share the MyjiajianTv class, which branches on the clicked view's id.
        viewHolder.tvPlus.setOnClickListener(new MyjiajianTv(viewHolder.etCount, infos.get(position)));
        viewHolder.tvCut.setOnClickListener(new MyjiajianTv(viewHolder.etCount, infos.get(position)));
        // Checking adds this row's entry to choosed; unchecking removes entries with the same cart
        // id and clears checkall. Either way the total is recomputed over all of choosed. For
        // example, with tag 1 and entries priced 2.5×2 and 4.0×1, the label shows the currency
        // sign followed by 9.0.
        viewHolder.cbSelect.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean checked = ((CheckBox)v).isChecked();
                if(checked)
                {
                    choosed.add(infos.get(position));
                }
                else
                {
                    for (int i=0;i<choosed.size();i++)
                    {
                        if(choosed.get(i).getShopingCartId().equals(infos.get(position).getShopingCartId()))
                        {
                            choosed.remove(i);
                            checkall.setChecked(false);
                        }
                    }
                }
                double totle = 0;
                for (int i=0;i<choosed.size();i++)
                {
                    if(tag==0)
                    {
                        int integral = choosed.get(i).getModelInfo().getIntegral();
                        totle+=integral*choosed.get(i).getAmount();
                    }else
                    {
                        totle+=choosed.get(i).getModelInfo().getPrice()*choosed.get(i).getAmount();
                    }

                }
                if(tag==0)
                {
                    textview.setText(totle+"积分");
                }else
                {
                    textview.setText("￥"+totle);
                }
            }
        });
        // The checkbox state is taken from choosed, not from the recycled view, so a row scrolled
        // back into view shows its real selection.
        if (iscontain(choosed, infos.get(position)))
        {
            viewHolder.cbSelect.setChecked(true);
        }
        else
        {
            viewHolder.cbSelect.setChecked(false);
        }
        viewHolder.tvType.setText(infos.get(position).getModelInfo().getName());
        viewHolder.etCount.setText(infos.get(position).getAmount() + "");
        // Captured as final so the focus listener, which runs later, writes to this row's entry.
        final ShopingCartInfo rowInfo = infos.get(position);
        viewHolder.etCount.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Commits only when focus leaves the field. Text that is not an integer falls back
                // to the stored amount, so an empty field with amount 3 shows 3 again. The
                // matching selected entry is updated as well, and then the total.
                if (!hasFocus)
                {
                    closeInputMethod(((EditText) v));//加入软件盘的关闭
                    int count = parseCount((EditText) v, rowInfo.getAmount());
                    rowInfo.setAmount(count);
                    for (int i=0;i<choosed.size();i++)
                    {
                        if (choosed.get(i).getShopingCartId().equals(rowInfo.getShopingCartId())){
                            choosed.get(i).setAmount(count);
                        }
                    }
                    ((EditText) v).setText(count + "");
                    setPrice();
                }
            }
        });
        if (tag == 0)
        {
            viewHolder.tvPrice.setText(infos.get(position).getModelInfo().getIntegral()+"积分");
        }
        else
        {
            viewHolder.tvPrice.setText("￥" + infos.get(position).getModelInfo().getPrice());
        }
        // Tapping anywhere on the row toggles its checkbox through the convertView listener class.
        convertView.setOnClickListener(new convertView(viewHolder.cbSelect, infos.get(position)));
        // Making the row take focus on touch pulls focus off the count field, so the field's focus
        // listener commits the typed amount. Returning false lets the touch still produce the
        // row's click.
        convertView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                return false;
            }
        });
        return convertView;
    }

    /**
     * Parses the trimmed text. Any NumberFormatException, including one from empty text, yields
     * fallback instead.
     */
    private int parseCount(EditText editText, int fallback)
    {
        try
        {
            return Integer.parseInt(editText.getText().toString().trim());
        }
        catch (NumberFormatException e)
        {
            return fallback;
        }
    }

    private void closeInputMethod(EditText editText)
    {
        // Casts context to Activity, so the adapter must be built with an Activity context.
        InputMethodManager imm = (InputMethodManager) ((Activity) context).getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method manager reports itself active.
        boolean isOpen = imm.isActive();
        if (isOpen)
        {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Recomputes the total from choosed alone, so unselected rows never count; an empty choosed
     * shows 0.0.
     */
    void setPrice(){
        double totle = 0;
        if (tag == 0)
        {
            for (int i=0;i<choosed.size();i++){
                int amount = choosed.get(i).getAmount();
                totle+=choosed.get(i).getModelInfo().getIntegral()*amount;
            }
            textview.setText(totle+"积分");
        }
        else
        {
            for (int i=0;i<choosed.size();i++){
                totle+=choosed.get(i).getAmount()*choosed.get(i).getModelInfo().getPrice();
            }
            textview.setText("￥"+totle);
        }
    }

    /**
     * Row click handler that flips the checkbox in code. setChecked does not fire the checkbox's
     * click listener, so this class repeats the add/remove and total logic itself.
     */
    class convertView implements View.OnClickListener
    {
        CheckBox checkBox;
        ShopingCartInfo shopingCartInfo;

        public convertView(CheckBox checkBox, ShopingCartInfo shopingCartInfo)
        {
            this.checkBox = checkBox;
            this.shopingCartInfo = shopingCartInfo;
        }

        @Override
        public void onClick(View v)
        {
            if (checkBox.isChecked())
            {
                checkBox.setChecked(false);
                for (int i = 0; i < choosed.size();i++)
                {
                    if (choosed.get(i).getShopingCartId().equals(shopingCartInfo.getShopingCartId())){
                        choosed.remove(i);
                        checkall.setChecked(false);
                    }
                }
            }
            else
            {
                checkBox.setChecked(true);
                choosed.add(shopingCartInfo);
            }
            double totle = 0;
            for (int i=0;i<choosed.size();i++)
            {
                if(tag==0)
                {
                    int integral = choosed.get(i).getModelInfo().getIntegral();
                    totle+=integral*choosed.get(i).getAmount();
                }else
                {
                    totle+=choosed.get(i).getModelInfo().getPrice()*choosed.get(i).getAmount();
                }

            }
            if(tag==0)
            {
                textview.setText(totle+"积分");
            }else
            {
                textview.setText("￥"+totle);
            }
        }
    }

    /**
     * Its fields are filled by the generated binder during construction, and the holder is kept as
     * the row view's tag for reuse.
     */
    static class ViewHolder
    {
        @Bind(R.id.cb_select)
        CheckBox cbSelect;
        @Bind(R.id.ima_imaurl)
        ImageView imaImaurl;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_type)
        TextView tvType;
        @Bind(R.id.ll_top)
        LinearLayout llTop;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_cut)
        TextView tvCut;
        @Bind(R.id.et_count)
        EditText etCount;
        @Bind(R.id.tv_plus)
        TextView tvPlus;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Linear scan by cart id that stops at the first match. It returns false for an empty list.
     */
    boolean iscontain(ArrayList<ShopingCartInfo> infos, ShopingCartInfo info)
    {
        boolean is = false;
        for (int i = 0; i < infos.size(); i++)
        {
            if (info.getShopingCartId().equals(infos.get(i).getShopingCartId()))
            {
                is = true;
                break;
            }
        }
        return is;
    }

    /**
     * Returns the given list itself when it is non-null, so later changes the caller makes to that
     * list show in the adapter.
     */
    ArrayList<ShopingCartInfo> getBeans(ArrayList<ShopingCartInfo> list)
    {
        if (list != null)
        {
            return list;
        }
        else
        {
            return new ArrayList<ShopingCartInfo>();
        }
    }

    class checkallClick implements View.OnClickListener
    {

        /**
         * Checking replaces choosed with every entry of infos in order; unchecking empties it. The
         * redraw then lets each row's checkbox follow choosed. Because choosed now mirrors infos
         * index for index, the total can read amounts from infos at the same index.
         */
        @Override
        public void onClick(View v)
        {
            boolean checked = ((CheckBox)v).isChecked();
            if(checked)
            {
                choosed.clear();
                for(int i=0;i<infos.size();i++){
                    choosed.add(infos.get(i));
                }
            }
            else
            {
                choosed.clear();
            }
            notifyDataSetChanged();
            double totle = 0;
            for (int i=0;i<choosed.size();i++)
            {
                if(tag==0)
                {
                    int integral = choosed.get(i).getModelInfo().getIntegral();
                    totle+=integral*infos.get(i).getAmount();
                }else
                {
                    totle+=choosed.get(i).getModelInfo().getPrice()*infos.get(i).getAmount();
                }
            }
            if(tag==0)
            {
                textview.setText(totle+"积分");
            }else
            {
                textview.setText("￥"+totle);
            }
        }
    }

    /**
     * 1保存所有选中的状态
     * 2全部重新计算选中的总值
     */

    class MyjiajianTv implements View.OnClickListener
    {
        EditText editText;
        ShopingCartInfo shopingCartInfo;


        public MyjiajianTv(EditText editText, ShopingCartInfo shopingCartInfo)
        {
            this.editText = editText;
            this.shopingCartInfo = shopingCartInfo;
        }

        /**
         * Plus adds one to the parsed count. Minus subtracts one only while the count is above 1;
         * otherwise it shows a toast and leaves the count unchanged. For example, a field showing
         * 4 becomes 5 after plus, while a field showing 1 stays at 1 after minus. The new count is
         * stored on the entry and on any selected entry with the same cart id, and then setPrice
         * updates the total.
         */
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.tv_plus:
                    // If the count box holds text that is not an integer, such as an empty
                    // string, the stored amount is used instead.
                    editText.setText(""+(parseCount(editText, shopingCartInfo.getAmount())+1));
                    // The text was just set from an int, so this parse cannot fail.
                    shopingCartInfo.setAmount(Integer.parseInt(editText.getText().toString()));
                    for (int i=0;i<choosed.size();i++)
                    {
                        if (choosed.get(i).getShopingCartId().equals(shopingCartInfo.getShopingCartId())){
                            choosed.get(i).setAmount(Integer.parseInt(editText.getText().toString()));
                        }
                    }
                    setPrice();
                    break;
                case R.id.tv_cut:
                    if(parseCount(editText, shopingCartInfo.getAmount())>1){
                        editText.setText(""+(parseCount(editText, shopingCartInfo.getAmount())-1));
                        shopingCartInfo.setAmount(Integer.parseInt(editText.getText().toString()));
                    }
                    else
                    {
                        ToastUtil.showToast("最少数量为1");
                    }
                    // Runs even when the count stayed at 1, re-syncing the selected entries to the
                    // parsed count.
                    for (int i=0;i<choosed.size();i++)
                    {
                        if (choosed.get(i).getShopingCartId().equals(shopingCartInfo.getShopingCartId())){
                            choosed.get(i).setAmount(parseCount(editText, shopingCartInfo.getAmount()));
                        }
                    }
                    setPrice();
                    break;
            }
        }
    }

    /**
     * Replaces the rows and the mode and redraws. choosed and the total label are left as they
     * are.
     */
    public void setListandRefresh(ArrayList<ShopingCartInfo> infos ,int tag){
        this.infos=getBeans(infos);
        this.tag = tag;
        notifyDataSetChanged();
    }
}
