/*
 * Dictionary entry that is both an ArrayRequest of its own type and a table row whose fields all
 * carry DBFiledAnnotation. Each entry links a code number and name to a code title and its
 * description, with urlId and seqNo as ints. The class holds only getters and setters.
 */
package com.talbeza.doctor.db.dict;

import com.talbeza.doctor.db.utils.DBFiledAnnotation;
import com.talbeza.net.ArrayRequest;

/**
 * 数据字典(T_dictionary),列见{@link DictData}
 */
public class Dictionary extends ArrayRequest<Dictionary> {
    @DBFiledAnnotation
    private int id;
    @DBFiledAnnotation
    private int urlId;
    @DBFiledAnnotation
    private String codeTitle;
    @DBFiledAnnotation
    private String codeTitleDesc;
    @DBFiledAnnotation
    private String codeNo;
    @DBFiledAnnotation
    private String codeName;
    /**
     * The class is not Comparable, so any ordering by seqNo is left to the code that sorts
     * entries.
     */
    @DBFiledAnnotation
    private int seqNo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUrlId() {
        return urlId;
    }

    public void setUrlId(int urlId) {
        this.urlId = urlId;
    }

    public String getCodeTitle() {
        return codeTitle;
    }

    public void setCodeTitle(String codeTitle) {
        this.codeTitle = codeTitle;
    }

    public String getCodeTitleDesc() {
        return codeTitleDesc;
    }

    public void setCodeTitleDesc(String codeTitleDesc) {
        this.codeTitleDesc = codeTitleDesc;
    }

    public String getCodeNo() {
        return codeNo;
    }

    public void setCodeNo(String codeNo) {
        this.codeNo = codeNo;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }
}
