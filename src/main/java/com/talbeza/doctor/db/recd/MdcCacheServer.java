/*
 * Stores and reads a three-level cache, with records holding Mrsct items that hold attachments, in
 * three tables whose rows all carry the cacheUrlId of one UrlCache. Writes walk the tree top-down,
 * stamping each child row with its parent's id. Reads rebuild it the same way, nesting per-row
 * queries that share one open database. Each public method pairs dbHelper.opendb with closedb,
 * except deleteInside, which works on a database its caller has opened.
 */
package com.talbeza.doctor.db.recd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.doctor.db.DBHelper;
import com.talbeza.doctor.db.cache.UrlCache;
import com.talbeza.doctor.db.msg.MsgDBServer;
import com.talbeza.doctor.db.utils.DBBeanUtils;

import java.util.ArrayList;
import java.util.List;

public class MdcCacheServer {

	/**
	 * Volatile, so a thread that skips the lock in getInstance still sees a fully built instance.
	 */
	private static volatile MdcCacheServer instance;

	private DBHelper dbHelper;

	private MdcCacheServer(Context context) {
		dbHelper = DBHelper.getInstance(context);
	}

	/**
	 * Double-checked locking: only the first call builds the instance, and the context passed on
	 * later calls is ignored. The lock object is MsgDBServer.class, the same one UserNowServer
	 * locks on.
	 */
	public static MdcCacheServer getInstance(Context context) {
		if (instance == null)
			synchronized (MsgDBServer.class)
			{
				if (instance == null)
				{
					instance = new MdcCacheServer(context);
				}
			}
		return instance;
	}

	/**
	 * Removes one record for this cache: first each Mrsct item's attachments, matched by url id
	 * and the item id, then the Mrsct rows, then the record row itself.
	 */
	public void deleteRecd(MdcRecdCache mdcRecdCache,UrlCache cache) {
		SQLiteDatabase database = dbHelper.opendb();
		for (MrsctCache mrsctCache : mdcRecdCache.getMrscts()) {
			database.delete(AttachCacheData.TABLE_NAME,
					AttachCacheData.CACHE_URL_ID+"=? and "+
					AttachCacheData.MRA_ID + "=?",
					new String[] { cache.get_id()+"",mrsctCache.getId() + "" });
			// This deletes every Mrsct row of the record in one go, so later loop passes match
			// nothing more here; only the attachment delete above differs per item.
			database.delete(MrsctCacheData.TABLE_NAME, 
					MrsctCacheData.CACHE_URL_ID+"=? and "+
					MrsctCacheData.MDC_ID+ "=?",//mdc id 
					new String[] { cache.get_id()+"",mdcRecdCache.getId() + "" });
		}
		database.delete(MdcRecdCacheData.TABLE_NAME, 
				MdcRecdCacheData.CACHE_URL_ID+"=? and "+
				MdcRecdCacheData.ID + "=?",
				new String[] { cache.get_id()+"",mdcRecdCache.getId() + "" });
		dbHelper.closedb();
	}
	
	/**
	 * Clears all three tables, whatever their cacheUrlId.
	 */
	public void deleteAll() {
		SQLiteDatabase database = dbHelper.opendb();
		database.delete(AttachCacheData.TABLE_NAME,
				null,
				null);
		database.delete(MrsctCacheData.TABLE_NAME,
				null,
				null);
		database.delete(MdcRecdCacheData.TABLE_NAME,
				null,
				null);
		dbHelper.closedb();
	}
	
	/**
	 * The caller owns the database and must close it; this removes every row, at each level, saved
	 * under cacheUrlId.
	 */
	public void deleteInside(int cacheUrlId,SQLiteDatabase database){
		database.delete(AttachCacheData.TABLE_NAME,
				AttachCacheData.CACHE_URL_ID+"=?",
				new String []{cacheUrlId+""});
		database.delete(MrsctCacheData.TABLE_NAME,
				MrsctCacheData.CACHE_URL_ID+"=?",
				new String []{cacheUrlId+""});
		database.delete(MdcRecdCacheData.TABLE_NAME,
				MdcRecdCacheData.CACHE_URL_ID+"=?",
				new String []{cacheUrlId+""}
				);
	}
	
	public void insert(List<MdcRecdCache> mdcRecdCaches,UrlCache cache,boolean isDelete) {
		SQLiteDatabase database = dbHelper.opendb();
		// With isDelete true, the old rows for this url are removed first, so the batch replaces
		// them rather than adding to them.
		if(isDelete){			
			deleteInside(cache.get_id(),database);
		}
		int urlId=cache.get_id();
		ContentValues values = new ContentValues();
		// One ContentValues is reused for all rows at every level.
		for (MdcRecdCache mdcRecdCache : mdcRecdCaches) {
			DBBeanUtils.createValues(values, mdcRecdCache);
			// Put after createValues, so this key holds the url id whatever createValues wrote
			// under it.
			values.put(MdcRecdCacheData.CACHE_URL_ID,urlId);
			database.insert(MdcRecdCacheData.TABLE_NAME, null, values);
			for (MrsctCache mrsctCache : mdcRecdCache.getMrscts()) {
				DBBeanUtils.createValues(values, mrsctCache);
				values.put(MrsctCacheData.CACHE_URL_ID,urlId);
				// Links each Mrsct row to its parent record; the attachment rows below are linked
				// to the Mrsct item the same way through MRA_ID.
				values.put(MrsctCacheData.MDC_ID,mdcRecdCache.getId());
				database.insert(MrsctCacheData.TABLE_NAME, null, values);
				for (AttachCache attachCache : mrsctCache.getPhotopaths()) {
					DBBeanUtils.createValues(values, attachCache);
					values.put(AttachCacheData.CACHE_URL_ID,urlId);
					values.put(AttachCacheData.MRA_ID,mrsctCache.getId());
					database.insert(AttachCacheData.TABLE_NAME, null, values);
				}
			}
		}
		dbHelper.closedb();
	}

	/**
	 * 按缓存地址查询，id为-1时从最新记录开始
	 */	
	public List<MdcRecdCache> query(UrlCache cache, int id, int number) {
		// Pages newest-first by id. With id -1 and number 10, it returns the ten highest ids;
		// passing the smallest id returned, say 41, as the next id returns the next ten rows with
		// ids below 41.
		SQLiteDatabase database = dbHelper.opendb();
		List<MdcRecdCache> mdcRecds = new ArrayList<MdcRecdCache>();
		String sql = null;
		String[] selectArgs = null;
		// No argument is bound for id in this branch, so only the url id filters the rows.
		if (id == -1) {
			sql = "select * from " + MdcRecdCacheData.TABLE_NAME
					+ " where "+MdcRecdCacheData.CACHE_URL_ID
					+"=? "+
					" order by " + MdcRecdCacheData.ID + " desc"
					+ "  limit " + number + " offset " + 0;
			selectArgs=new String[]{cache.get_id()+""};
		} else {
			sql = "select * from " + MdcRecdCacheData.TABLE_NAME
					+ " where "+MdcRecdCacheData.CACHE_URL_ID
					+"=? and " + MdcRecdCacheData.ID +
					"<? "+
					" order by " + MdcRecdCacheData.ID + " desc"
					+ "  limit " + number + " offset " + 0;
			selectArgs=new String[]{cache.get_id()+"",id+""};
		}
		Cursor cursor = database.rawQuery(sql, selectArgs);
		while (cursor.moveToNext()) {
			MdcRecdCache mdcRecd = DBBeanUtils.createBean(cursor,
					MdcRecdCache.class);
			// The nested queries reuse this open database, so they must finish before closedb
			// below.
			mdcRecd.setMrscts(queryMrsctInside(cache.get_id(),mdcRecd.getId(), database));
			mdcRecds.add(mdcRecd);
		}
		cursor.close();
		dbHelper.closedb();
		return mdcRecds;
	}

	/**
	 * Loads the Mrsct items of one record, each with its attachments filled in.
	 */
	private List<MrsctCache> queryMrsctInside(int cacheUrlId,int mdcId, SQLiteDatabase database) {
		List<MrsctCache> mrsctCaches = new ArrayList<MrsctCache>();
		String sql = "select * from " + MrsctCacheData.TABLE_NAME
				+ " where "+MrsctCacheData.CACHE_URL_ID+"=? and "
				+MrsctCacheData.MDC_ID 
				+ "=?";
		Cursor cursor = database.rawQuery(sql, new String[] { cacheUrlId+"",mdcId + "" });
		while (cursor.moveToNext()) {
			MrsctCache mrsctCache = DBBeanUtils.createBean(cursor,
					MrsctCache.class);
			mrsctCache.setPhotopaths(queryAttachInside(cacheUrlId,mrsctCache.getId(), database));
			mrsctCaches.add(mrsctCache);
		}
		cursor.close();
		return mrsctCaches;
	}

	/**
	 * Loads the attachments of one Mrsct item; if there are none, the list comes back empty, not
	 * null.
	 */
	private List<AttachCache> queryAttachInside(int cacheUrlId,int mraId, SQLiteDatabase database) {
		List<AttachCache> attachCaches = new ArrayList<AttachCache>();
		String sql = "select * from " + AttachCacheData.TABLE_NAME
				+ " where "+AttachCacheData.CACHE_URL_ID
				+"=? and "+AttachCacheData.MRA_ID
				+ "=?";
		Cursor cursor = database.rawQuery(sql, new String[] { cacheUrlId+"",mraId + "" });
		while (cursor.moveToNext()) {
			AttachCache attachCache = DBBeanUtils.createBean(cursor,
					AttachCache.class);
			attachCaches.add(attachCache);
		}
		cursor.close();
		return attachCaches;
	}

}
