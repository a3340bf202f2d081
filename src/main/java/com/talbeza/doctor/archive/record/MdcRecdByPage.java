/*
 * Holds one page of archive records from the server, with its size, offset, total and record list.
 * save and add write that record list into MdcCacheServer under the UrlCache entry found for the
 * config's save URL and parameters. save passes true as the insert flag and add passes false,
 * which lets the loaders tell a first page from an appended one. Both do their own work after the
 * superclass step.
 */
package com.talbeza.doctor.archive.record;

import android.content.Context;

import com.talbeza.doctor.db.base.BaseDBServer;
import com.talbeza.doctor.db.cache.UrlCache;
import com.talbeza.doctor.db.recd.MdcCacheServer;
import com.talbeza.doctor.db.recd.MdcRecdCache;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.ObjectRequest;

import java.util.List;

public class MdcRecdByPage extends ObjectRequest<MdcRecdByPage> {

    private int size;
    private int offset;
    private int total;
    private List<MdcRecdCache> datas;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MdcRecdCache> getDatas() {
        return datas;
    }

    public void setDatas(List<MdcRecdCache> datas) {
        this.datas = datas;
    }

    @Override
    public void save(Context context, LoadConfig config) {
        super.save(context, config);
        // With no context only the superclass step runs, since both server singletons need one.
        if (context == null){
            return;
        }
        BaseDBServer baseDBServer = BaseDBServer.getInstance(context);
        // The records come from getResults(), not from this object's own datas field.
        List<MdcRecdCache> caches = this.getResults().getDatas();
        UrlCache urlCache = baseDBServer.queryUrl(config.getSaveUrl(),config.getSaveParams());
        MdcCacheServer.getInstance(context).insert(caches,urlCache,true);
    }

    @Override
    public void add(Context context, LoadConfig config) {
        super.add(context, config);
        if (context == null){
            return;
        }
        BaseDBServer baseDBServer = BaseDBServer.getInstance(context);
        List<MdcRecdCache> caches = this.getResults().getDatas();
        UrlCache urlCache = baseDBServer.queryUrl(config.getSaveUrl(),config.getSaveParams());
        // add skips the insert when no cache entry exists for the key, while save passes the
        // lookup result on even when it is null.
        if (urlCache != null){
            MdcCacheServer.getInstance(context).insert(caches,urlCache,false);
        }

    }
}
