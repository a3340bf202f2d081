package com.lanlavio.helper.service;

import com.lanlavio.helper.printer.PrinterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdataServiceTest {

	/** StartService starts the service; under this app's licence check it hands back no instance (the app then says the download failed). */
	@Test
	public void startServiceAnswersBehindTheCheck() {
		final Object[] got = {"unset"};
		UpdataService.StartService(instance -> got[0] = instance);
		assertEquals(UpdataService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		Robolectric.buildService(UpdataService.class).create();
		assertNull(got[0]);
	}

	/** The printer service hands itself to the caller once created, not yet connected. */
	@Test
	public void printerServiceStarts() {
		final PrinterService[] got = new PrinterService[1];
		PrinterService.StartService(RuntimeEnvironment.getApplication(), service -> got[0] = service);
		Robolectric.buildService(PrinterService.class).create();
		assertNotNull(got[0]);
		assertFalse(got[0].isConn());
	}
}
