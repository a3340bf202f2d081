/*
 * Robolectric tests of the photo picker, the single-photo preview and the photo pager with delete.
 * setUp registers the Media provider under the media store authority, so the picker's image query
 * always yields the same three paths A, B, C. Each test starts an activity from an Intent through
 * Robolectric. Helpers then read the picker's grid cells and the title bar's right-hand text.
 * Outcomes are checked through shadows: the latest toast, the next started Intent, and the result
 * code and Intent an activity leaves on finishing.
 */
package com.talbeza.doctor.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.record.ShowMdcRecdActivity;
import com.talbeza.widget.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
	private static final String A = "/sdcard/DCIM/a.jpg", B = "/sdcard/DCIM/b.jpg", C = "/sdcard/DCIM/c.jpg";

	/** The device's media store, holding three pictures (newest first). */
	public static class Media extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor carries only the DATA column. Projection, selection and sort are ignored,
			// so every query gets A, B, C in that order.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String p : new String[] { A, B, C }) c.addRow(new Object[] { p });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		// Binding the provider to MediaStore.AUTHORITY routes the activity's media-store queries
		// to Media instead of an empty resolver.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	private static PhotosActivity picker(int max, String... checked) {
		// "max" caps how many photos may be checked, and "checked_paths" preselects paths. For
		// example, picker(2, B) opens with B already counted.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotosActivity.class)
				.putExtra("max", max).putStringArrayListExtra("checked_paths", new ArrayList<String>(Arrays.asList(checked)));
		return Robolectric.buildActivity(PhotosActivity.class, open).setup().get();
	}

	private static View cell(PhotosActivity act, int position) {
		GridView grid = (GridView) act.findViewById(R.id.gv_photos);
		// A null convertView makes the adapter build a fresh cell from its current state on each
		// call, so later calls reflect earlier clicks.
		return grid.getAdapter().getView(position, null, grid);
	}

	private static String right(Activity act) {
		return ((TextView) act.findViewById(R.id.tv_right)).getText().toString();
	}

	@Test
	public void pickerChecksUpToMaxAndReturnsCheckedUrls() {
		PhotosActivity act = picker(2, B);
		assertEquals(4, ((GridView) act.findViewById(R.id.gv_photos)).getAdapter().getCount()); // camera + 3
		// Position 0 is the camera cell, so positions 1, 2 and 3 are A, B and C. Cell 2 being
		// checked proves the preselected B was applied.
		assertTrue(((CheckBox) cell(act, 2).findViewById(R.id.cb_check)).isChecked());
		assertEquals("选择(1/2)", right(act));

		// Checking A brings the count to the maximum of 2.
		cell(act, 1).findViewById(R.id.cb_check).performClick();
		assertEquals("选择(2/2)", right(act));
		CheckBox third = (CheckBox) cell(act, 3).findViewById(R.id.cb_check);
		// At the maximum, a third check is undone and a toast is shown instead.
		third.performClick();
		assertFalse(third.isChecked());
		assertEquals("最多选择2张照片", ShadowToast.getTextOfLatestToast());

		act.findViewById(R.id.tv_right).performClick();
		assertTrue(act.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		// The result lists paths in the order they were checked (B preselected, then A), not in
		// grid order.
		assertEquals(Arrays.asList(B, A), shadowOf(act).getResultIntent().getStringArrayListExtra("checked_urls"));
	}

	@Test
	public void noPictureChosenIsRefusedAndAPictureOpensThePreview() {
		PhotosActivity act = picker(3);
		// With nothing checked the label has no count suffix.
		assertEquals("选择", right(act));
		act.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());

		// Tapping the picture rather than its checkbox opens the preview for that photo.
		cell(act, 1).findViewById(R.id.iv_photo).performClick();
		Intent preview = shadowOf(act).getNextStartedActivity();
		assertEquals("file://" + A, preview.getStringExtra("uri_str"));
		// The captured preview Intent is fed straight into PhotoProcessActivity to check the
		// screen it starts.
		PhotoProcessActivity process = Robolectric.buildActivity(PhotoProcessActivity.class, preview).setup().get();
		assertEquals("确定", right(process));
		process.findViewById(R.id.tv_right).performClick();
		assertTrue(process.isFinishing());
		assertEquals(PhotoProcessActivity.RESULT_REFRESH, shadowOf(process).getResultCode());
	}

	/**
	 * In these tests id 0 with a local path is a deletable photo, while id 7 with an http path is
	 * refused as stored on the server.
	 */
	private static Attach attach(int id, String path) {
		Attach a = new Attach();
		a.setId(id);
		a.setPath(path);
		return a;
	}

	@Test
	public void stripOpensThePagerWhichDeletesOnlyLocalPhotos() {
		// the strip (as the medical record screen shows it): a tap opens the pager, without delete
		ArrayList<Attach> cloud = new ArrayList<Attach>(Arrays.asList(attach(7, "http://127.0.0.1:18080/upload/r/7.jpg")));
		Intent record = new Intent(RuntimeEnvironment.getApplication(), ShowMdcRecdActivity.class)
				.putParcelableArrayListExtra("case_attachs", cloud)
				.putParcelableArrayListExtra("inspect_attachs", new ArrayList<Attach>())
				.putParcelableArrayListExtra("assay_attachs", new ArrayList<Attach>());
		ShowMdcRecdActivity host = Robolectric.buildActivity(ShowMdcRecdActivity.class, record).setup().get();
		// Runs work the screen queued on the main looper during setup, so the strip is filled
		// before its count is read.
		ShadowLooper.idleMainLooper();
		HorizontalListView strip = (HorizontalListView) host.findViewById(R.id.hlv_record);
		assertEquals(1, strip.getAdapter().getCount());
		strip.performItemClick(strip.getAdapter().getView(0, null, strip), 0, 0);
		Intent show = shadowOf(host).getNextStartedActivity();
		// The default of true means this passes only if the record screen explicitly sends
		// show_del false.
		assertFalse(show.getBooleanExtra("show_del", true));
		assertEquals(0, show.getIntExtra("position", -1));

		// the pager with delete: a local photo goes, one stored on the server stays
		ArrayList<Attach> photos = new ArrayList<Attach>(Arrays.asList(attach(0, A), attach(7, "http://x/7.jpg"), attach(0, B)));
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ShowPhotoActivity.class)
				.putParcelableArrayListExtra("photo_attachs", photos).putExtra("position", 1).putExtra("show_del", true);
		ShowPhotoActivity pager = Robolectric.buildActivity(ShowPhotoActivity.class, open).setup().get();
		ViewPager vp = (ViewPager) pager.findViewById(R.id.vp);
		assertTrue(vp.getChildAt(0) instanceof PhotoView);
		pager.findViewById(R.id.tv_right).performClick();
		assertEquals("该照片已保存至云端，无法删除", ShadowToast.getTextOfLatestToast());

		// Position 2 is the local photo B, whose delete needs confirming in a dialog.
		vp.setCurrentItem(2);
		pager.findViewById(R.id.tv_right).performClick();
		AlertDialog dlg = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the deletion posted after the dialog's positive button run, taking the pager from 3
		// pages to 2.
		ShadowLooper.idleMainLooper();
		assertEquals(2, vp.getAdapter().getCount());
		// Leaving by back sets the result, which carries only the photos actually deleted.
		pager.onBackPressed();
		ArrayList<Attach> deleted = shadowOf(pager).getResultIntent().getParcelableArrayListExtra("del_attachs");
		assertEquals(1, deleted.size());
		assertEquals(B, deleted.get(0).getPath());
	}
}
