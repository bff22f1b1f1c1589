/*
 * Shows a list of photo file paths for the edit-photo screen, where an empty path marks the
 * add-image slot. The adapter stores the list it is given, or a new empty list for null, so that
 * list is what it displays. A thumbnail row shows a compressed bitmap and a close button. Tapping
 * close asks ActivityEditPhoto to remove the photo, then redraws. The add, reset and set methods
 * change the list and refresh.
 */
package com.rensarel.smarttradetwo.adapter.publish;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.publish.ActivityEditPhoto;
import com.rensarel.smarttradetwo.utils.BitmapHelper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class EditPhotoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ActivityEditPhoto context;
    /**
     * Never null, because every assignment goes through getBeans.
     */
    private ArrayList<String> list_pic;

    public EditPhotoAdapter(ActivityEditPhoto context, ArrayList<String> list_pic) {
        this.context = context;
        this.list_pic = getBeans(list_pic);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list_pic.size();
    }

    @Override
    public String getItem(int arg0) {
        return list_pic.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_edit_photo, null);
            holder = new ViewHolder();

            holder.img_close = (ImageView) convertView.findViewById(R.id.img_close);
            holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
            holder.item_addimg = (ImageView) convertView.findViewById(R.id.item_addimg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while decoding is printed and the row keeps whatever a recycled view last
        // showed.
        try {
            String pic_path = list_pic.get(position);
            // An empty path draws the add-image placeholder, with no thumbnail and no close
            // button.
            if (pic_path.equals("")) {
                holder.item_img.setVisibility(View.GONE);
                holder.item_addimg.setVisibility(View.VISIBLE);
                holder.img_close.setVisibility(View.GONE);
            } else {
                // The bitmap is decoded through BitmapHelper.compressBitmap on every bind, on the
                // thread that calls getView.
                Bitmap bitmap = BitmapHelper.compressBitmap(pic_path);
                holder.item_img.setImageBitmap(bitmap);
                holder.item_img.setVisibility(View.VISIBLE);
                holder.item_addimg.setVisibility(View.GONE);

                holder.img_close.setVisibility(View.VISIBLE);
                // A new listener is created on each bind so that it removes the path at this row's
                // current position.
                holder.img_close.setOnClickListener(new MyOnClickListener(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;

    }

    private class ViewHolder {
        ImageView img_close, item_img, item_addimg;
    }// END ViewHolder

    private class MyOnClickListener implements View.OnClickListener {
        private int position = 0;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Removal is delegated to the activity. The refresh afterwards redraws the rows from
            // the current list.
            context.removeListPic(position);
            notifyDataSetChanged();
        }

    }

    /**
     * Decodes a file path into a Bitmap. It returns null when the file is not found, and
     * BitmapFactory.decodeStream also returns null when the data cannot be decoded.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);  // 把流转化为Bitmap图片
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public ArrayList<String> getList() {
        return list_pic;
    }

    /**
     * Appends to the current list, and a null argument adds nothing.
     */
    public void addListAndRefresh(ArrayList<String> list_pic) {
        this.list_pic.addAll(getBeans(list_pic));
        notifyDataSetChanged();
    }

    /**
     * Overwrites one entry. The position must lie within the list, as ArrayList.set requires.
     */
    public void resetList(int position, String list_pic) {
        this.list_pic.set(position, list_pic);

        notifyDataSetChanged();
    }

    /**
     * Swaps in the given list itself rather than a copy.
     */
    public void setListAndRefresh(ArrayList<String> list_pic) {
        this.list_pic = getBeans(list_pic);
        notifyDataSetChanged();
    }

    /**
     * Returns the same list instance when it is non-null. A null input gives a new empty list, so
     * getCount never sees null.
     */
    private ArrayList<String> getBeans(ArrayList<String> list) {
        return list == null ? new ArrayList<String>() : list;
    }


}
