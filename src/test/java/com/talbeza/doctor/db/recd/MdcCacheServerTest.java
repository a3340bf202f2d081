/*
 * Tests that MdcCacheServer.deleteRecd removes one cached medical record together with its check
 * rows and attachment rows, and leaves another record under the same cache URL as it was. Record
 * 1's check ids are chosen to equal record 2's own id, so a delete that matched on the wrong
 * column would remove record 2 as well.
 */
package com.talbeza.doctor.db.recd;

import android.content.Context;
import android.database.Cursor;

import com.talbeza.doctor.db.DBHelper;
import com.talbeza.doctor.db.base.BaseDBServer;
import com.talbeza.doctor.db.cache.UrlCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MdcCacheServerTest {

	@Test
	public void deleteRecdRemovesOnlyThatRecordsChecksAndPhotos() {
		Context ctx = RuntimeEnvironment.getApplication();
		String url = "http://127.0.0.1:18080/admin/medicalrecord/medicalrecorddownload?uid=777&fid=0";
		UrlCache cache = new UrlCache();
		cache.setUrl(url);
		cache.setParams("");
		cache.setJson("{}");
		BaseDBServer.getInstance(ctx).insert(cache);
		// Reading the row back gives the generated _id, which the record rows use as their
		// cacheUrlId.
		cache = BaseDBServer.getInstance(ctx).queryUrl(url, "");
		// record 1's check ids (2, 3) equal record 2's own id: deleting by check id would hit record 2
		MdcRecdCache one = record(1, mrsct(2, 1), mrsct(3, 1));
		// Record 2 has one check, id 21, with two photos: attachment ids 210 and 211.
		MdcRecdCache two = record(2, mrsct(21, 2));
		MdcCacheServer server = MdcCacheServer.getInstance(ctx);
		server.insert(Arrays.asList(two, one), cache, true);

		server.deleteRecd(one, cache);

		List<MdcRecdCache> left = server.query(cache, -1, 10);
		assertEquals(1, left.size());
		// The only record left is record 2, with its one check and both of its photos.
		assertEquals(2, left.get(0).getId());
		assertEquals(1, left.get(0).getMrscts().size());
		assertEquals(2, left.get(0).getMrscts().get(0).getPhotopaths().size());
		// No check rows of record 1 remain under this cache URL.
		assertEquals(0, count(ctx, "SELECT * FROM T_mrsctcache WHERE cacheUrlId=? AND mdcId=1", cache.get_id()));
		// No attachments of checks 2 and 3 remain; their ids were 20 and 30, and they are looked
		// up by mraid.
		assertEquals(0, count(ctx, "SELECT * FROM T_attachcache WHERE cacheUrlId=? AND mraid IN (2,3)", cache.get_id()));
	}

	private static MdcRecdCache record(int id, MrsctCache... mrscts) {
		MdcRecdCache r = new MdcRecdCache();
		r.setId(id);
		r.setUid(777);
		r.setMedicalname("科室" + id);
		// The date is built by appending the id as a single digit, so it is a valid day only for
		// ids 1 to 9.
		r.setOperateDate("2026-06-0" + id + " 10:00:00");
		r.setMrscts(new ArrayList<MrsctCache>(Arrays.asList(mrscts)));
		return r;
	}

	private static MrsctCache mrsct(int id, int photos) {
		MrsctCache m = new MrsctCache();
		m.setId(id);
		m.setCheckType("case");
		List<AttachCache> paths = new ArrayList<AttachCache>();
		for (int i = 0; i < photos; i++) {
			AttachCache a = new AttachCache();
			// Attachment ids are the check id times 10 plus the index; check 3 gives 30.
			a.setId(id * 10 + i);
			a.setPath("http://127.0.0.1:18080/upload/recd/" + (id * 10 + i) + ".png");
			paths.add(a);
		}
		m.setPhotopaths(paths);
		return m;
	}

	/**
	 * Counts the rows that the query returns for this cache id, closing the cursor and the
	 * database afterwards.
	 */
	private static int count(Context ctx, String sql, int cacheId) {
		DBHelper helper = DBHelper.getInstance(ctx);
		Cursor c = helper.opendb().rawQuery(sql, new String[]{cacheId + ""});
		int n = c.getCount();
		c.close();
		helper.closedb();
		return n;
	}
}
