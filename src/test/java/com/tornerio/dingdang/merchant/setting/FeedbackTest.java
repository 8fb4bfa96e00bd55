/*
 * Robolectric tests for the photo part of the feedback screen: AddFeedbackActivity's choice
 * buttons and photo grid, the SelectPicActivity album and the PicInfoActivity pager. All three
 * activities read or change the static list AddFeedbackActivity.imagesArr, so it is emptied before
 * every test and filled directly where a test needs chosen photos. The Pictures provider gives the
 * album three fixed rows once it is registered under MediaStore's authority. tapCell reaches a
 * grid cell's click handling by asking the adapter for the cell and clicking its image view.
 */
package com.tornerio.dingdang.merchant.setting;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.tornerio.dingdang.merchant.AppTestBase;
import com.tornerio.dingdang.merchant.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackTest extends AppTestBase {

    /**
     * The device's pictures, as MediaStore gives them.
     */
    public static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The uri, selection and order are ignored, so every query gets rows "1".."3" with paths
         * /sdcard/DCIM/p1.jpg..p3.jpg. The values fill the caller's projection in order, so the
         * projection must name exactly two columns: MatrixCursor.addRow throws when a row's length
         * differs from the column count.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 1; i <= 3; i++) {
                cursor.addRow(new Object[]{"" + i, "/sdcard/DCIM/p" + i + ".jpg"});
            }
            return cursor;
        }

        /**
         * Type, insert, delete and update do nothing and report null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * imagesArr is static, so it outlives each activity and each test; without this, photos left
     * by one test would shift the grid positions and list contents asserted in the next.
     */
    @Before
    public void noPhotos() {
        AddFeedbackActivity.imagesArr.clear();
    }

    private static void tapCell(GridView grid, int position) {
        // A null convertView makes the adapter build a new cell, so a position can be tapped
        // whether or not the grid has laid that cell out.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.imageView1).performClick();
    }

    @Test
    public void radioButtonsOfBothRowsAreOneChoice() {
        AddFeedbackActivity activity = Robolectric.buildActivity(AddFeedbackActivity.class).setup().get();
        RadioButton a = (RadioButton) activity.findViewById(R.id.bnA);
        RadioButton e = (RadioButton) activity.findViewById(R.id.bnE);
        a.performClick();
        assertTrue(a.isChecked());
        // Checking bnE must clear bnA, so the two buttons act as a single choice.
        e.performClick();
        assertTrue(e.isChecked());
        assertFalse(a.isChecked());
    }

    @Test
    public void cameraAndAlbumAddPhotos() throws Exception {
        // Set before the activity is built so it sees mounted storage from its first lifecycle
        // call.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AddFeedbackActivity activity = Robolectric.buildActivity(AddFeedbackActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        // With no photos the grid still has one cell, the add cell; each photo adds one cell ahead
        // of it.
        assertEquals(1, grid.getAdapter().getCount());

        tapCell(grid, 0);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Tapping the add cell opens a list dialog whose item 0 starts the camera.
        shadowOf(choices).performItemClick(0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT is the location where the activity expects the camera to save the picture.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera runs here, so the test writes an 8x8 PNG at that path itself, giving the
        // activity a real image to load.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(photo.getPath()));
        // The result carries no data intent, so the activity must take the photo from the path it
        // chose itself.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(photo.getPath()), AddFeedbackActivity.imagesArr);
        // One photo plus the add cell gives 2.
        assertEquals(2, grid.getCount());
        // The photo itself shows, not the placeholder.
        final ImageView cell = (ImageView) grid.getChildAt(0).findViewById(R.id.imageView1);
        // A TransitionDrawable in the first cell shows that the photo was set there; the test
        // waits for it instead of asserting at once.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cell.getDrawable() instanceof TransitionDrawable;
            }
        });

        // With one photo, the add cell is at position 1; item 1 of its dialog opens the album.
        tapCell(grid, 1);
        choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(choices).performItemClick(1);
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectPicActivity.class.getName(), album.getComponent().getClassName());
        // The other tests pass the same "type" value when they start SelectPicActivity and
        // PicInfoActivity themselves.
        assertEquals("blood", album.getStringExtra("type"));
    }

    @Test
    public void fourPhotosAtMostAndATapOpensThePhoto() {
        AddFeedbackActivity activity = Robolectric.buildActivity(AddFeedbackActivity.class).setup().get();
        // The paths are added after setup and the grid is not refreshed; the taps still reach them
        // because tapCell asks the adapter for each cell.
        AddFeedbackActivity.imagesArr.addAll(Arrays.asList("/a.png", "/b.png", "/c.png", "/d.png"));
        GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        // After four photos, position 4 is the add cell, and a fifth photo is refused with a
        // toast.
        tapCell(grid, 4);
        assertEquals("最多选择4张图片", ShadowToast.getTextOfLatestToast());

        tapCell(grid, 2);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicInfoActivity.class.getName(), opened.getComponent().getClassName());
        // -1 as the default makes a missing extra fail the assertion.
        assertEquals(2, opened.getIntExtra("position", -1));
    }

    @Test
    public void albumPicksUpToFourInAll() {
        Robolectric.buildContentProvider(Pictures.class).create(MediaStore.AUTHORITY);
        // Two photos already chosen leave room for only two album picks.
        AddFeedbackActivity.imagesArr.addAll(Arrays.asList("/a.png", "/b.png"));
        SelectPicActivity activity = Robolectric.buildActivity(SelectPicActivity.class,
                new Intent().putExtra("type", "blood")).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.select_pic_grid);
        // One cell for each of the three rows Pictures returns.
        assertEquals(3, grid.getAdapter().getCount());
        // Picks p1 and p2; the third pick would make five photos in all, so it is refused with the
        // toast and p3 stays unpicked.
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(null, i, i);
        }
        assertEquals("最多选择4张图片", ShadowToast.getTextOfLatestToast());
        // Clicking p2 again unpicks it and p3 now fits. This works only because the earlier p3
        // click was refused; had it been taken, this click would unpick it.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        activity.findViewById(R.id.select_pic_done).performClick();
        // The album's picks are appended after the photos already chosen, in grid order: p1 then
        // p3.
        assertEquals(Arrays.asList("/a.png", "/b.png", "/sdcard/DCIM/p1.jpg", "/sdcard/DCIM/p3.jpg"), AddFeedbackActivity.imagesArr);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoPagerDeletesUntilNoneIsLeft() {
        AddFeedbackActivity.imagesArr.addAll(Arrays.asList("/a.png", "/b.png", "/c.png"));
        PicInfoActivity activity = Robolectric.buildActivity(PicInfoActivity.class,
                new Intent().putExtra("position", 1).putExtra("type", "blood")).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals("2 / 3", activity.getTitle().toString());
        assertEquals(1, pager.getCurrentItem());

        // Deleting removes the shown path from the shared list. The pager stays at index 1, which
        // now holds "/c.png", so the title becomes "2 / 2".
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        assertEquals(Arrays.asList("/a.png", "/c.png"), AddFeedbackActivity.imagesArr);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("2 / 2", activity.getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        // Two more deletes empty the list, and with nothing left to show the activity finishes.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        assertTrue(AddFeedbackActivity.imagesArr.isEmpty());
        assertTrue(activity.isFinishing());
    }
}
