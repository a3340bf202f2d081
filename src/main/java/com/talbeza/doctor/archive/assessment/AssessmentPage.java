/*
 * One page of health assessment reports: size and offset describe this slice, total counts every
 * report, and datas holds the Assessment entries on this page. The accessors only read or assign,
 * so datas stays null until set.
 */
package com.talbeza.doctor.archive.assessment;

import com.talbeza.net.ObjectRequest;

import java.util.List;

/**
 * 健康评估报告分页
 */
public class AssessmentPage extends ObjectRequest<AssessmentPage> {
    private int size;
    private int offset;
    private int total;
    private List<Assessment> datas;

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

    public List<Assessment> getDatas() {
        return datas;
    }

    public void setDatas(List<Assessment> datas) {
        this.datas = datas;
    }
}
