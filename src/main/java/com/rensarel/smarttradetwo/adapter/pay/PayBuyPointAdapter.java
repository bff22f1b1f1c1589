/*
 * Lays out point cards three to a list row, each with its own quantity counter, and tracks one
 * chosen card. getView draws every card in a row and attaches click listeners. A card click or a
 * counter press updates the choice or the count, pushes new totals to an optional callback and
 * redraws all rows. The choice is held as a flat index into the card list, not as a row number.
 */
package com.rensarel.smarttradetwo.adapter.pay;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.pay.PayBuyPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买分的点卡列表adapter
 */
public class PayBuyPointAdapter extends
        BaseAdapter {

    private Context mContext;
    /**
     * The flat card list. Row r holds cards 3r, 3r+1 and 3r+2.
     */
    public List<PayBuyPoint> mList;
    private LayoutInflater mInflater;
    /**
     * Last totals sent to the callback. Only setTotalStatus writes them.
     */
    private int totalMoney=0;
    private int totalPoints=0;
    /**
     * Flat index of the chosen card in mList, not a row index. Zero means the first card starts
     * chosen.
     */
    private int currentPositon=0;//默认第一个选中
    //累计总价计算
    public interface CalculateTheTotalPrice {
        //计算总价
        void totalPrice(int allMoney,int allPoints);
    }
    /**
     * Returns the callback that receives totals, or null if none was set.
     */
    public CalculateTheTotalPrice getCalculateTheTotalPrice() {
        return calculateTheTotalPrice;
    }

    public void setCalculateTheTotalPrice(CalculateTheTotalPrice calculateTheTotalPrice) {
        this.calculateTheTotalPrice = calculateTheTotalPrice;
    }

    /**
     * May stay null; setTotalStatus then computes nothing and reports nothing.
     */
    private CalculateTheTotalPrice calculateTheTotalPrice;

    public PayBuyPointAdapter(Context mContext, List<PayBuyPoint> list) {
        this.mContext = mContext;
        this.mList = list;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns the flat card index, so callers index mList directly with it.
     */
    public int getCurrentPositon() {
        return currentPositon;
    }

    @Override
    public int getCount() {
        // Row count is the card count divided by three and rounded up. Seven cards give 7/3 = 2,
        // remainder 1, so 3 rows; six cards give exactly 2.
        if (mList == null) {
            return 0;
        } else {
            if(mList.size()%3==0){
                return mList.size() / 3;
            }else{
                return (mList.size() / 3)+1;
            }
        }
    }

    @Override
    public List getItem(int position) {
        // Collects the one to three cards of a row. The first card is read unchecked, so position
        // must be below getCount and the list must not be null.
        List itemList=new ArrayList<PayBuyPoint>();
        itemList.add(mList.get(position*3));
        if(mList.size()>position*3+1){
            itemList.add(mList.get(position*3+1));
        }
        if(mList.size()>position*3+2){
            itemList.add(mList.get(position*3+2));
        }
        return itemList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // The row layout holds three card slots. Each slot has a card area and a counter view
            // (stub) with a number and plus and minus buttons, all found once and cached in the
            // holder.
            convertView = mInflater.inflate(R.layout.item_pay_buy_point, null);
            holder = new ViewHolder();
            //第一个
            holder.layout_0= (LinearLayout) convertView.findViewById(R.id.layout_0);
            holder.tv_pointNum0= (TextView) holder.layout_0.findViewById(R.id.tv_usePointNum);
            holder.tv_pointPrice0= (TextView) holder.layout_0.findViewById(R.id.tv_pointPrice);
            holder.stub_0=convertView.findViewById(R.id.stub_0);
            holder.tv_number0= (TextView) holder.stub_0.findViewById(R.id.tv_number);
            holder.tv_plus0= (ImageView) holder.stub_0.findViewById(R.id.tv_plus);
            holder.tv_reduce0= (ImageView) holder.stub_0.findViewById(R.id.tv_reduce);

            //第二个
            holder.layout_1= (LinearLayout) convertView.findViewById(R.id.layout_1);
            holder.tv_pointNum1= (TextView) holder.layout_1.findViewById(R.id.tv_usePointNum);
            holder.tv_pointPrice1= (TextView) holder.layout_1.findViewById(R.id.tv_pointPrice);
            holder.stub_1=convertView.findViewById(R.id.stub_1);
            holder.tv_number1= (TextView) holder.stub_1.findViewById(R.id.tv_number);
            holder.tv_plus1= (ImageView) holder.stub_1.findViewById(R.id.tv_plus);
            holder.tv_reduce1= (ImageView) holder.stub_1.findViewById(R.id.tv_reduce);

            //第三个
            holder.layout_2= (LinearLayout) convertView.findViewById(R.id.layout_2);
            holder.tv_pointNum2= (TextView) holder.layout_2.findViewById(R.id.tv_usePointNum);
            holder.tv_pointPrice2= (TextView) holder.layout_2.findViewById(R.id.tv_pointPrice);
            holder.stub_2=convertView.findViewById(R.id.stub_2);
            holder.tv_number2= (TextView) holder.stub_2.findViewById(R.id.tv_number);
            holder.tv_plus2= (ImageView) holder.stub_2.findViewById(R.id.tv_plus);
            holder.tv_reduce2= (ImageView) holder.stub_2.findViewById(R.id.tv_reduce);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The first slot always has a card, because every row has at least one. The VISIBLE set on
        // the stub here is overwritten just below by the selection check.
        holder.layout_0.setVisibility(View.VISIBLE);
        holder.stub_0.setVisibility(View.VISIBLE);
        holder.tv_pointNum0.setText(mList.get(position * 3).getPoints() + mContext.getString(R.string.integral));
        holder.tv_pointPrice0.setText(mContext.getString(R.string.selling_price) + mList.get(position * 3).getSellPoints() + mContext.getString(R.string.yuan));
        // Only the chosen card shows its counter and the solid style. Other cards keep their
        // counter INVISIBLE rather than GONE, so the row keeps its space.
        if(currentPositon==position*3){
            holder.stub_0.setVisibility(View.VISIBLE);
            holder.tv_pointNum0.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.tv_pointPrice0.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.layout_0.setBackgroundResource(R.drawable.bg_corners3_solid_blue);
        }else{
            holder.stub_0.setVisibility(View.INVISIBLE);
            holder.tv_pointNum0.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
            holder.tv_pointPrice0.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
            holder.layout_0.setBackgroundResource(R.drawable.bg_corners3_strokes1_blue);
        }
        // Listeners are reattached on every bind because a recycled row may now show different
        // cards. Position is passed as the flat index position*3.
        setPointCardCliclkListener(holder.layout_0, holder.tv_number0,position * 3);//设置选择事件
        setOperation(holder.tv_plus0, holder.tv_number0, holder.tv_reduce0);//设置操作事件

        // Same as position*3+1 < size. In a short last row, the missing slots are set to GONE so
        // no empty card is drawn.
        if (position * 3 + 1 <= mList.size() - 1) {
            holder.layout_1.setVisibility(View.VISIBLE);
            holder.tv_pointNum1.setText(mList.get(position * 3 + 1).getPoints() + mContext.getString(R.string.integral));
            holder.tv_pointPrice1.setText(mContext.getString(R.string.selling_price) + mList.get(position * 3 + 1).getSellPoints() + mContext.getString(R.string.yuan));
            if(currentPositon==position*3+1){
                holder.stub_1.setVisibility(View.VISIBLE);
                holder.tv_pointNum1.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.tv_pointPrice1.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.layout_1.setBackgroundResource(R.drawable.bg_corners3_solid_blue);
            }else{
                holder.stub_1.setVisibility(View.INVISIBLE);
                holder.tv_pointNum1.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
                holder.tv_pointPrice1.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
                holder.layout_1.setBackgroundResource(R.drawable.bg_corners3_strokes1_blue);
            }
            setPointCardCliclkListener(holder.layout_1, holder.tv_number1,position * 3 + 1);//设置选择事件
            setOperation(holder.tv_plus1, holder.tv_number1, holder.tv_reduce1);//设置操作事件
        } else {
            holder.layout_1.setVisibility(View.GONE);
            holder.stub_1.setVisibility(View.GONE);
        }
        // Same handling as the second slot, for flat index position*3+2.
        if (position * 3 + 2 <= mList.size() - 1) {
            holder.layout_2.setVisibility(View.VISIBLE);
            holder.stub_2.setVisibility(View.VISIBLE);
            holder.tv_pointNum2.setText(mList.get(position * 3 + 2).getPoints() + mContext.getString(R.string.integral));
            holder.tv_pointPrice2.setText(mContext.getString(R.string.selling_price) + mList.get(position * 3 + 2).getSellPoints() + mContext.getString(R.string.yuan));
            if(currentPositon==position*3+2){
                holder.stub_2.setVisibility(View.VISIBLE);
                holder.tv_pointNum2.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.tv_pointPrice2.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.layout_2.setBackgroundResource(R.drawable.bg_corners3_solid_blue);
            }else{
                holder.stub_2.setVisibility(View.INVISIBLE);
                holder.tv_pointNum2.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
                holder.tv_pointPrice2.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
                holder.layout_2.setBackgroundResource(R.drawable.bg_corners3_strokes1_blue);
            }
            setPointCardCliclkListener(holder.layout_2, holder.tv_number2,position * 3 + 2);//设置选择事件
            setOperation(holder.tv_plus2, holder.tv_number2, holder.tv_reduce2);//设置操作事件
        } else {
            holder.layout_2.setVisibility(View.GONE);
            holder.stub_2.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Totals are always computed from the card at currentPositon, whichever card's counter
     * triggered the call. With a price of 50 and num 3, totalMoney is 150.
     */
    private void setTotalStatus(int num) {
        if(calculateTheTotalPrice!=null){
            totalMoney=mList.get(currentPositon).getSellPoints()*num;
            totalPoints=mList.get(currentPositon).getPoints()*num;
            this.calculateTheTotalPrice.totalPrice(totalMoney,totalPoints);//计算总金额和总点卡数
        }

    }

    /**
     * 选择购买哪一个点卡
     *
     * @param layout_pointCard                     选择的点卡外层容器
     * @param tv_number 选择点卡的数量
     * @param position  位置
     */
    private void setPointCardCliclkListener(LinearLayout layout_pointCard, final TextView tv_number, final int position) {
        // Choosing a card reads that card's own counter text as the quantity. The text must parse
        // as an integer; "03" parses to 3.
        layout_pointCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPositon=position;
                setTotalStatus(Integer.valueOf(tv_number.getText().toString()));
                // The full redraw moves the solid style and visible counter to the new card and
                // resets the others.
                notifyDataSetChanged();//通知刷新
            }
        });
    }

    /**
     *按钮操作   加法，减法
     * @param  tv_plus 加法
     * @param  tv_number 数量
     * @param  tv_reduce 减法
     */
    private void  setOperation( ImageView tv_plus,final TextView tv_number, final ImageView tv_reduce){
        tv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count lives only in the counter's text, so each press parses it, changes it
                // and writes it back.
                int num=Integer.valueOf(tv_number.getText().toString());
                ++num;
                if(!tv_reduce.isEnabled()){
                    tv_reduce.setEnabled(true);
                }
                // Counts below ten get a leading zero: 9 becomes "09", and 10 stays "10".
                tv_number.setText(num>9?(num+""):("0"+(num+"") ));
                setTotalStatus(num);
                notifyDataSetChanged();//通知刷新
            }
        });
        tv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int num=Integer.valueOf(tv_number.getText().toString());
                // The count never goes below 1. Reaching 1 disables the minus button, and the next
                // plus press enables it again.
                --num;
                if(num<=1){
                    tv_reduce.setEnabled(false);
                    num=1;
                }
                tv_number.setText(num>9?(num+""):("0"+(num+"") ));
                setTotalStatus(num);
                notifyDataSetChanged();//通知刷新
            }
        });

    }
    private class ViewHolder {

        //第一个
        private LinearLayout layout_0;
        private TextView tv_pointNum0;
        private TextView tv_pointPrice0;
        private View stub_0;//计数器
        private TextView tv_number0;
        private ImageView tv_plus0;
        private ImageView tv_reduce0;
        //第二个
        private LinearLayout layout_1;
        private TextView tv_pointNum1;
        private TextView tv_pointPrice1;
        private View stub_1;//计数器
        private TextView tv_number1;
        private ImageView tv_plus1;
        private ImageView tv_reduce1;
        //第三个
        private LinearLayout layout_2;
        private TextView tv_pointNum2;
        private TextView tv_pointPrice2;
        private View stub_2;//计数器
        private TextView tv_number2;
        private ImageView tv_plus2;
        private ImageView tv_reduce2;
    }
}
