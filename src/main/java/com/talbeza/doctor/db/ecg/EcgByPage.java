/*
 * Carries one page of ECG records from the server, along with its size, offset and total, and
 * caches the page's records. save replaces everything cached for the request with this page, while
 * add appends the page to what is already cached. Both run the base method first and then
 * insertDatas.
 */
package com.talbeza.doctor.db.ecg;

import android.content.Context;

import com.talbeza.doctor.db.base.BaseDBServer;
import com.talbeza.doctor.db.cache.UrlCache;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.ObjectRequest;

import java.util.List;

public class EcgByPage extends ObjectRequest<EcgByPage> {
    private int size;
    private int offset;
    private int total;
    private List<Ecg> datas;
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

    public List<Ecg> getDatas() {
        return datas;
    }

    public void setDatas(List<Ecg> datas) {
        this.datas = datas;
    }

    @Override
    public void save(Context context, LoadConfig config) {
        super.save(context, config);
        insertDatas(context, config, true);
    }

    /**
     * isSave chooses between replacing and appending: true deletes the rows for this cache id
     * before inserting. getResults is cast to this page type, and its datas list must be non-null.
     * The method returns without writing when there is no context or no cache row.
     */
    private void insertDatas(Context context, LoadConfig config, boolean isSave) {
        if (context == null) {
            return;
        }
        UrlCache urlCache = BaseDBServer.getInstance(context).queryUrl(config.getSaveUrl(), config.getSaveParams());
        if (urlCache == null) {
            return;
        }
        EcgServer ecgServer = EcgServer.getInstance(context);
        EcgByPage ecg = (EcgByPage) getResults();
        List<Ecg> ecgs = ecg.getDatas();
        for(Ecg ecgpat : ecgs){
            ecgpat.setCacheUrlId(urlCache.get_id());
        }
        if(isSave) {
            ecgServer.delete(urlCache.get_id());
        }
        ecgServer.insertEcgs(ecgs);
    }

    @Override
    public void add(Context context, LoadConfig config) {
        super.add(context, config);
        insertDatas(context, config, false);
    }
}
