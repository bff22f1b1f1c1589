/*
 * Fills the right column of a search-criteria screen with ComboBox options grouped under
 * initial-letter headers. rightIndexValue holds the value of the chosen option, and the row whose
 * ComboBox value equals it is drawn green. Clicking a row's text only reports its position to
 * RightOnClickItem. The adapter does not change rightIndexValue itself, so the caller sets it
 * through setRightIndex. setType stores a type, clears the chosen value and redraws.
 */
package com.rensarel.smarttradetwo.adapter.house_short_rent;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.house_short_rent.ComboBox;

import java.util.List;

public class FragmentSearchCriteriaRightAdapter extends BaseAdapter {
    private List<ComboBox> comboBoxes;
    private Context context;
    /**
     * Only stored and returned here; binding rows does not read it.
     */
    private int type;
    /**
     * Compared with each ComboBox's value, not its position. Null or empty means no row is
     * highlighted.
     */
    private String rightIndexValue;

    public int getType() {
        return type;
    }

    public String getRightIndex() {
        return rightIndexValue;
    }

    /**
     * Stores the chosen value without redrawing, so the caller must refresh the list to see it.
     */
    public void setRightIndex(String rightIndex){
        this.rightIndexValue = rightIndex;
    }

    public RightOnClickItem getRightOnClickItem() {
        return rightOnClickItem;
    }

    public void setRightOnClickItem(RightOnClickItem rightOnClickItem) {
        this.rightOnClickItem = rightOnClickItem;
    }

    /**
     * Switching type clears the chosen value, so no row stays green after the option list changes.
     */
    public void setType(int type){
        this.type = type;
        rightIndexValue = "";
        notifyDataSetChanged();
    }

    public FragmentSearchCriteriaRightAdapter(Context context, List<ComboBox> comboBoxes){
        this.context = context;
        this.comboBoxes = comboBoxes;
    }

    private RightOnClickItem rightOnClickItem;

    @Override
    public int getCount() {
        return comboBoxes != null ? comboBoxes.size() : 0;
    }

    @Override
    public ComboBox getItem(int position) {
        return comboBoxes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_search_criteria_right_adapter, null);
            holder = new ViewHolder();
            holder.letter = (TextView) convertView.findViewById(R.id.letter);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.view = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        ComboBox mComboBox = comboBoxes.get(position);
        final String name = mComboBox.getText();
        String header = mComboBox.getInitialLetter();
        // Every path sets the text colour, so a reused row loses any earlier highlight.
        if (!TextUtils.isEmpty(rightIndexValue)){
            if (rightIndexValue.equals(comboBoxes.get(position).getValue())){
                holder.text.setTextColor(Color.parseColor("#00DD7D"));
            }else{
                holder.text.setTextColor(Color.parseColor("#383636"));
            }
        }else{
            holder.text.setTextColor(Color.parseColor("#383636"));
        }


        // 判断和上一个item的分组名是否一样，如果不同则显示，否则不显示
        if (position != 0 && (header == null || header.equals(getItem(position - 1).getInitialLetter()))) {
            // A row after the first shows the divider and hides the letter if its header is null
            // or the same as the previous row's. Headers A, A, B give letter A, then a divider,
            // then letter B.
            holder.view.setVisibility(View.VISIBLE);
            holder.letter.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(header)){
            holder.letter.setVisibility(View.GONE);
        }else {
            holder.view.setVisibility(View.GONE);
            holder.letter.setVisibility(View.VISIBLE);

            holder.letter.setText(header);
        }


        holder.text.setText(name);
        // The listener is on the text view, not the whole row, so only taps on the text are
        // reported.
        holder.text.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (rightOnClickItem != null){
                    rightOnClickItem.onCilckItem(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder{
        TextView letter,text;
        View view;
    }


    /**
     * The listener receives the clicked row's position, which the caller can pass to getItem.
     */
    public interface RightOnClickItem{
        void onCilckItem(int position);
    };
}
