/*
 * One page of all-in-one reports: size and offset describe this slice, total counts every report,
 * and datas holds the reports on this page. All accessors only read or assign; datas is null until
 * set.
 */
package com.talbeza.doctor.archive.aio;

import com.talbeza.net.ObjectRequest;

import java.util.List;

/**
 * 一体机报告分页
 */
public class AioPage extends ObjectRequest<AioPage> {
    private int size;
    private int offset;
    private int total;
    private List<Aio> datas;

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

    public List<Aio> getDatas() {
        return datas;
    }

    public void setDatas(List<Aio> datas) {
        this.datas = datas;
    }
}
