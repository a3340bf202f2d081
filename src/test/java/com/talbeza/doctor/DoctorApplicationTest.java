package com.talbeza.doctor;

import android.app.Application;

import com.lanlavio.helper.activity.ActivityStack;
import com.lanlavio.helper.app.AppApplication;
import com.lanlavio.helper.scale.ScaleScreenHelperFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DoctorApplicationTest {

	/** Robolectric starts DoctorApplication from the manifest: onCreate and the @AppInit settings have run. */
	@Test
	public void appStartsFromManifest() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof DoctorApplication);
		assertSame(app, AppApplication.INSTANCE);
		assertNotNull(DoctorApplication.basePreferences);
		assertEquals("http://127.0.0.1:18080/", DoctorApplication.getBaseUrl());
		assertEquals("com.talbeza.doctor", DoctorApplication.getAppPackageName());
		assertNotNull(ActivityStack.getActivityStack());
		// @AppInit(crash = true, log = false, scale = 1.2F, name = "tcdoctor")
		AppApplication a = (AppApplication) app;
		assertFalse(a.isLog());
		assertEquals(1.2F, ScaleScreenHelperFactory.getInstance().getScale(), 0.0001F);
		assertTrue(a.getCameraCropCacheFodler().endsWith("tcdoctor" + File.separator + "camera" + File.separator));
		assertTrue(new File(a.getCameraCropCacheFodler()).isDirectory());
	}

	/** crash = true: an uncaught exception is written to the crash folder. */
	@Test
	public void crashIsWrittenToCrashFolder() throws Exception {
		AppApplication a = AppApplication.INSTANCE;
		for (File old : new File(a.getCrashFodler()).listFiles()) old.delete();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		try {
			handler.uncaughtException(new Thread("worker"), new IllegalStateException("boom-42"));
		} catch (Throwable ignored) {
			// the handler hands the exception on to the one before it
		}
		// every earlier test's application chained its own handler before this one, each writing the same folder:
		// crash_<second>.txt, so two files when their writes straddle a second
		File[] files = new File(a.getCrashFodler()).listFiles();
		assertTrue(files.length >= 1);
		for (File file : files) {
			String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
			assertTrue(text.contains("boom-42"));
		}
	}
}
