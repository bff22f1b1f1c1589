/*
 * Lets the user collect a list of photo paths, shown in a grid, and hands the final list back to
 * the calling screen. The list arrives in the "list_pic" extra, and an empty string is kept as its
 * last entry while the screen is open. A grid tap, a dialog entry or either button starts the
 * camera (request 1) or the gallery (request 2). onActivityResult compresses the picture through
 * BitmapHelper, appends the saved path, refreshes the adapter and updates the count in the title.
 * The OK button drops the empty entry and returns the list with RESULT_OK.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.publish.EditPhotoAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.BitmapHelper;
import com.rensarel.smarttradetwo.utils.CommonUtils;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.ActionSheetDialog;

import java.util.ArrayList;

/**
 * 编辑照片
 */
public class ActivityEditPhoto extends BaseActivity {
    private Context mContext;
    private Button btn_ok;
    private GridView mGridView;
    private EditPhotoAdapter mAdapter;
    /**
     * Picture paths in grid order; while the screen is open the last entry is always the
     * empty-string slot, so the real count is size() - 1.
     */
    private ArrayList<String> list_pic = null;
    /**
     * Built on the first grid tap and reused for later taps.
     */
    private ActionSheetDialog dialog;
    /**
     * Handles the two on-screen buttons and starts the same two intents as the dialog entries.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    selectPicFromCamera();
                    break;
                case R.id.btn_pick_photo:
                    selectPicFromLocal();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_edit_photo);

        mContext = this;
        // The caller may leave the extra out, which yields null, so an empty list is created
        // instead.
        list_pic = getIntent().getStringArrayListExtra("list_pic");
        if (list_pic == null) {
            list_pic = new ArrayList<String>();
        }
        // Appended here and after each added picture, so the trailing "" slot is present before
        // initViews builds the adapter and sets the title.
        list_pic.add("");
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setActivityTitle();
        btn_ok = (Button) findViewById(R.id.btn_ok);
        // The OK button goes to this activity's onClick override; the photo buttons use
        // itemsOnClick.
        btn_ok.setOnClickListener(this);
        findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);

        mGridView = (GridView) findViewById(R.id.mGridView);
        mAdapter = new EditPhotoAdapter(this, list_pic);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.getItem(position);

                // The dialog is created once and kept in the field, so later taps only show it.
                if (dialog == null) {
                    initDialog();
                }
                dialog.show();
            }
        });
    }

    private void initDialog() {
        dialog = new ActionSheetDialog(mContext).builder()
                .addSheetItem(getString(R.string.photograph), ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                selectPicFromCamera();
            }
        }).addSheetItem(getString(R.string.from_album), ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                selectPicFromLocal();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                // Since "" is a String, remove(Object) is used and the first empty entry is
                // dropped, so the returned list holds only real paths.
                list_pic.remove("");

                Intent intent = new Intent();
                intent.putExtra("list_pic", list_pic);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    public void removeListPic(int index) {
        // An int argument selects remove(int), which deletes by position rather than by value; the
        // index must be within the list.
        list_pic.remove(index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // camera capture
            case 1:
                // Without external storage the camera result is ignored and a toast is shown.
                if (!CommonUtils.isExitsSdcard()) {
                    ToastUtil.showToast(R.string.toast_no_support);
                    return;
                }
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // With no output URI set on ACTION_IMAGE_CAPTURE, the camera returns a small
                // Bitmap under the "data" extra.
                Bitmap bitmap = (Bitmap) bundle.get("data");
                String fileName_graph = BitmapHelper.compressBitmap(getApplicationContext(), bitmap, 100L);
                // addToListPic ignores a null path, but the adapter is still refreshed with the
                // current list.
                addToListPic(fileName_graph);
                mAdapter.setListAndRefresh(list_pic);
                break;

            // picked from the gallery
            case 2:
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                // The gallery returns a content URI, which is turned into a file path through the
                // MediaStore DATA column.
                String picturePath = getPathString(uri);
                if (TextUtils.isEmpty(picturePath)) {
                    return;
                }
                String fileName_camera = BitmapHelper.compressBitmap(getApplicationContext(), picturePath,
                        false, 100L);
                addToListPic(fileName_camera);
                mAdapter.setListAndRefresh(list_pic);
                break;
        }
    }

    private String getPathString(Uri uri) {
        String path = "";
        if (uri != null) {
            // Only the DATA column is requested, so the cursor holds at most that one column.
            String[] pojo = {MediaStore.Images.Media.DATA};

            @SuppressWarnings("deprecation")
            Cursor cursor = getContentResolver().query(uri, pojo, null, null, null);

            // A null cursor, an empty cursor or a missing DATA column leaves the path empty.
            if (cursor != null) {
                try {
                    int columnIndex = cursor.getColumnIndex(pojo[0]);
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        path = cursor.getString(columnIndex);
                    }
                } finally {
                    // Closed in finally so the cursor is released even if reading the column
                    // throws.
                    cursor.close();
                }
            }
        }
        return path;
    }

    /**
     * Removing the slot before adding the new path and then appending it again keeps "" last. For
     * example, [p1, ""] becomes [p1, p2, ""]. A null path, from a picture that could not be read
     * or saved, adds nothing.
     */
    private void addToListPic(String picturePath) {
        if (picturePath == null) {
            return;
        }
        list_pic.remove("");
        list_pic.add(picturePath);
        list_pic.add("");
        setActivityTitle();
    }

    public void selectPicFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 1 matches the camera case in onActivityResult.
        startActivityForResult(intent, 1);
    }

    public void selectPicFromLocal() {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // Request code 2 matches the gallery case in onActivityResult.
        startActivityForResult(intent, 2);
    }

    private void setActivityTitle() {
        if (list_pic == null) {
            title.setText("0" + getString(R.string.zhang));
        } else {
            // The empty slot is not counted: with [p1, p2, ""] the title reads "2" followed by the
            // R.string.zhang text.
            title.setText(list_pic.size() - 1 + getString(R.string.zhang));
        }
    }
}
