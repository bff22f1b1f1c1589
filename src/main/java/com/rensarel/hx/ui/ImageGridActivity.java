/*
 * Lists every video in the device's external media store by file name. When one is tapped, it
 * returns the video's full path and its length in whole seconds to the caller, then closes.
 * initViews reads the cursor once into three parallel lists (paths, durations, names) whose
 * indexes line up. That is how a tapped list position picks the matching path and duration.
 */
package com.rensarel.hx.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rensarel.smarttrade.R;
import com.rensarel.smarttradetwo.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择本机视频，返回路径（extra path）和时长秒数（extra dur）
 */
public class ImageGridActivity extends BaseActivity {

    /**
     * Index i here, in durations and in the displayed names always describes the same media row.
     */
    private List<String> paths = new ArrayList<String>();
    private List<Integer> durations = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_list);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.hx_choose_video);
        List<String> names = new ArrayList<String>();
        // Only the file path (column 0) and the duration in milliseconds (column 1) are requested,
        // with no selection or sort order.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION}, null, null, null);
        // A null cursor leaves every list empty, so the screen just shows an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
                // Integer division truncates to whole seconds: 65999 ms becomes 65.
                durations.add(cursor.getInt(1) / 1000);
                names.add(new File(cursor.getString(0)).getName());
            }
            cursor.close();
        }
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes paths and durations directly because the adapter shows
                // names in the same order.
                setResult(RESULT_OK, new Intent().putExtra("path", paths.get(position)).putExtra("dur", durations.get(position)));
                finish();
            }
        });
    }
}
