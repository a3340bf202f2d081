package com.lanlavio.bluetooth.library.utils.proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProxyUtilsTest {

	/** Calls go on to the original unless the interceptor takes them; an intercepted call returns the default. */
	@Test
	public void interceptorDecides() {
		List<String> list = new ArrayList<>();
		List<String> proxy = ProxyUtils.getProxy(list, List.class, (origin, method, params) -> params != null && "x".equals(params[0]));
		assertTrue(proxy.add("a"));
		assertFalse(proxy.add("x"));
		assertEquals("[a]", list.toString());
	}
}
