/*
 * Robolectric tests drive AppPictureActivity through a subclass that records the path given to
 * resultPhotoPath. setUp reports external storage as mounted and builds the activity. The tests
 * then act as the system by hand: they grant or deny permissions on the shadow, call
 * onRequestPermissionsResult themselves, and take started intents off the shadow's queue in the
 * order they were started.
 */
package com.lanlavio.helper.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.lanlavio.helper.app.AppApplication;
import com.lanlavio.helper.permission.PermissionsManager;
import com.lanlavio.helper.permission.PermissionsResultAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppPictureActivityTest {

	/**
	 * Public and static so Robolectric can create it as an activity.
	 */
	public static class PictureActivity extends AppPictureActivity {
		String path;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// The theme is set before super.onCreate so it is in place when the base class builds
			// its views.
			setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
			super.onCreate(savedInstanceState);
		}

		@Override
		protected void resultPhotoPath(ImageView imageView, String path) {
			// Only this record is kept and the image view is ignored; path stays null unless a
			// result reaches this hook.
			this.path = path;
		}
	}

	private PictureActivity activity;

	@Before
	public void setUp() {
		// Set before the build, so every storage check during setup and in the tests sees mounted
		// storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(PictureActivity.class).setup().get();
	}

	/** Camera: asks for CAMERA first; once granted the camera gets a file under the app's camera folder through the FileProvider. */
	@Test
	public void cameraWaitsForPermissionThenWritesToProviderUri() {
		activity.startCamera();
		ShadowActivity shadow = shadowOf(activity);
		// The request is kept so its code and permissions can be replayed into
		// onRequestPermissionsResult.
		ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
		assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
		// only the system's permission screen has been opened so far
		assertEquals(1, shadow.getLastRequestedPermission().requestedPermissions.length);
		// Takes the permission-screen intent off the queue, so the next poll returns the camera
		// intent.
		shadow.getNextStartedActivityForResult();

		shadow.grantPermissions(Manifest.permission.CAMERA);
		// Robolectric does not deliver the result itself, so the test passes the original request
		// code and a grant.
		activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(AppPictureActivity.REQUEST_CAMERA, camera.requestCode);
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("com.talbeza.doctor.fileprovider", out.getAuthority());
		// getPath and getUri must undo each other: the URI maps to a cached file named camera_… in
		// the camera crop folder, and that path maps back to the same URI.
		String path = activity.getPath(out);
		assertTrue(path.startsWith(AppApplication.INSTANCE.getCameraCropCacheFodler() + "camera_"));
		assertEquals(out, activity.getUri(path));

		// The licence check is in force for this app: a finished capture is not handed on.
		shadow.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		// Still null after a RESULT_OK capture.
		assertNull(activity.path);
	}

	/** A denied camera permission opens the dialog that leads to the app's settings. */
	@Test
	public void deniedCameraShowsSettingsDialog() {
		activity.startCamera();
		ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		// The denial is passed straight in; nothing is granted on the shadow first.
		activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请手动开启相机拍照权限", shadowOf(dialog).getMessage().toString());
		// Clears the permission-screen intent, so the next poll sees only what the dialog starts.
		shadowOf(activity).getNextStartedActivity(); // the system's permission screen
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The dialog sends button clicks through the main looper's handler, so the looper must be
		// drained before the started activity can be seen.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	/** Permissions: granted ones answer at once, ones the manifest lacks are denied without asking. */
	@Test
	public void permissionRules() {
		final StringBuilder log = new StringBuilder();
		// Granted on the shadow, so the manager finds it already held.
		shadowOf(activity).grantPermissions(Manifest.permission.INTERNET);
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, new String[] {Manifest.permission.INTERNET}, action(log, "a"));
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, new String[] {Manifest.permission.RECORD_AUDIO}, action(log, "b"));
		// Both callbacks have run synchronously, in call order, and each entry ends in a space.
		assertEquals("a:granted b:denied android.permission.RECORD_AUDIO ", log.toString());
		// null means this activity has made no permission request at all, setup included.
		assertNull(shadowOf(activity).getLastRequestedPermission());
		// The folder exists even though this test never used the camera.
		assertTrue(new File(AppApplication.INSTANCE.getCameraCropCacheFodler()).isDirectory());
	}

	/**
	 * Returns a callback that appends "name:granted " or "name:denied <permission> " to the shared
	 * log.
	 */
	private static PermissionsResultAction action(final StringBuilder log, final String name) {
		return new PermissionsResultAction() {
			@Override
			public void onGranted() {
				log.append(name).append(":granted ");
			}

			@Override
			public void onDenied(String permission) {
				log.append(name).append(":denied ").append(permission).append(' ');
			}
		};
	}
}
