/*
 * Registers a content provider under the "media" authority that answers every query with three
 * picture rows, then drives the album screen: it first shows all three pictures, then the folder
 * screen's result is handed back so that it shows only the single picture of the picked folder.
 * Checking that picture updates the done button's counter, and the done button ends the album with
 * RESULT_OK and a "result" flag while the picked path is left in the static Bimp.tempSelectBitmap
 * list.
 */
package com.rensarel.smarttradetwo.chat;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.hyphenate.easeui.chosephoto.image.choose.Bimp;
import com.hyphenate.easeui.chosephoto.image.choose.WWImageAlbumActivity;
import com.hyphenate.easeui.chosephoto.image.choose.WWImageChooseImageFileActivity;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.ServerTestRunner;
import com.rensarel.smarttradetwo.testutil.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pick photos: the album shows the device's pictures, a folder picked on the folder screen narrows it to that
 * folder, a checked picture is counted and the album returns the selection.
 */
@RunWith(ServerTestRunner.class)
public class PhotoPickerTest {

    /** The device's media store with three pictures in two folders. */
    public static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The values below are given by position, so they fill the first three columns of
            // whatever projection the album asks for; a projection of any other width makes addRow
            // throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/a.jpg", "1", "Camera"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/b.jpg", "1", "Camera"});
            // This picture is alone in its folder, so picking that folder leaves exactly one
            // picture.
            cursor.addRow(new Object[]{"/sdcard/Pictures/Screenshots/c.png", "2", "Screenshots"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void pictureOfAPickedFolderIsCheckedAndReturned() {
        // Registers the provider under "media", the authority of the media store's URIs, so the
        // album's queries reach it.
        Robolectric.setupContentProvider(Pictures.class, "media");
        // The selection is a static list that outlives a test, so it is emptied first.
        Bimp.tempSelectBitmap.clear();
        WWImageAlbumActivity album = Robolectric.buildActivity(WWImageAlbumActivity.class).setup().visible().get();
        GridView grid = album.findViewById(R.id.image_girdview);
        // All three rows are shown before any folder is picked.
        assertEquals(3, grid.getAdapter().getCount());

        // The title's left button opens the folder screen.
        Views.tap(album.findViewById(R.id.title_left_btn_layout));
        Intent folderIntent = App.started(album);
        WWImageChooseImageFileActivity folders = App.start(folderIntent, WWImageChooseImageFileActivity.class);
        GridView folderGrid = folders.findViewById(R.id.image_floder_gridview);
        // Position 1 is the second folder; the name check below confirms the order.
        View screenshots = folderGrid.getAdapter().getView(1, null, folderGrid);
        assertEquals("Screenshots", ((TextView) screenshots.findViewById(R.id.image_name_text)).getText().toString());
        Views.tapIn(folderGrid, screenshots, R.id.image_img);
        ShadowActivity folderShadow = shadowOf(folders);
        // Robolectric does not deliver activity results by itself, so the folder screen's result
        // is passed to the album by hand, with the intent that started it.
        shadowOf(album).receiveResult(folderIntent, folderShadow.getResultCode(), folderShadow.getResultIntent());

        assertEquals(1, grid.getAdapter().getCount());
        View picture = grid.getAdapter().getView(0, null, grid);
        Views.tapIn(grid, picture, R.id.toggle_button);
        assertTrue(((ToggleButton) picture.findViewById(R.id.toggle_button)).isChecked());
        // The done button's text counts the one checked picture.
        assertEquals("完成(1/9)", ((TextView) album.findViewById(R.id.text_view)).getText().toString());

        Views.tap(album.findViewById(R.id.bt_right_btn_layout));

        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertTrue(shadowOf(album).getResultIntent().getBooleanExtra("result", false));
        // The picked path is read from the static list rather than from the result intent.
        assertEquals("/sdcard/Pictures/Screenshots/c.png", Bimp.tempSelectBitmap.get(0).imagePath);
    }
}
