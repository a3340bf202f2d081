/*
 * Tests BaseDBServer's URL response cache, backed by the app database. Responses are written
 * through SimpleRequest.save and read back by url and params. One test checks the stored row, its
 * cache time, the key formed by url and params, and that a second save updates the same row. The
 * other inserts a row whose time has already run out and checks the overdue rules.
 */
package com.talbeza.doctor.db.base;

import android.content.Context;

import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.db.cache.UrlCache;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.SimpleRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseDBServerTest {

	@Test
	public void requestSaveStoresUrlCacheThenUpdatesTheSameRow() {
		Context ctx = RuntimeEnvironment.getApplication();
		BaseDBServer server = BaseDBServer.getInstance(ctx);
		String url = "http://127.0.0.1:18080/admin/test/roundtrip";
		LoadConfig config = LoadConfig.getInstance().setCacheTime(60).setSaveUrl(url).setSaveParams("uid=1")
				.setJsonResult("{\"status\":\"success\",\"results\":1}");

		new SimpleRequest().save(ctx, config);
		UrlCache first = server.queryUrl(url, "uid=1");
		assertNotNull(first);
		assertTrue(first.get_id() > 0);
		assertEquals("{\"status\":\"success\",\"results\":1}", first.getJson());
		assertEquals(60000L, first.getCacheTime());
		// A row saved just now with a 60-second cache is not overdue. BaseActivity.isOverdue takes
		// params first and url second.
		assertFalse(server.isOverdue(url, "uid=1"));
		assertFalse(new BaseActivity().isOverdue("uid=1", url));
		// Different params with the same url find no row, so the params are part of the key.
		assertNull(server.queryUrl(url, "uid=2"));

		// Saving again with the same url and params keeps the row's _id and only replaces the
		// JSON.
		new SimpleRequest().save(ctx, config.setJsonResult("{\"status\":\"success\",\"results\":2}"));
		UrlCache second = server.queryUrl(url, "uid=1");
		assertEquals(first.get_id(), second.get_id());
		assertEquals("{\"status\":\"success\",\"results\":2}", second.getJson());
	}

	@Test
	public void cacheIsOverdueWhenMissingOrPastItsTime() {
		BaseDBServer server = BaseDBServer.getInstance(RuntimeEnvironment.getApplication());
		String url = "http://127.0.0.1:18080/admin/test/old";
		UrlCache cache = new UrlCache();
		cache.setUrl(url);
		cache.setParams("");
		cache.setJson("{}");
		cache.setCacheTime(60000L);
		// The overdue time is set two minutes in the past, and the cache time is one minute.
		cache.setOverdue(System.currentTimeMillis() - 120000L);
		server.insert(cache);

		assertNotNull(server.queryUrl(url));
		assertTrue(server.isOverdue(url, ""));
		// A url with no cached row also counts as overdue.
		assertTrue(server.isOverdue(url + "/none", ""));
	}
}
