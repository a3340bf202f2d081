/*
 * Row of the detailed body archive: name, value text, hint and a normal flag, set only through the
 * constructors.
 */
package com.talbeza.doctor.archive.body.detail;

/**
 * 详细体质档案中的一项:名称、数值、分析提示、是否正常
 */
public class BodySingleData {
    private String name;
    private String data;
    private String hint;
    private boolean normal;

    /**
     * Defaults to empty texts and normal true, so an unfilled row shows blank and is not flagged
     * as abnormal.
     */
    public BodySingleData() {
        this("", "", "", true);
    }

    public BodySingleData(String name, String data, String hint, boolean normal) {
        this.name = name;
        this.data = data;
        this.hint = hint;
        this.normal = normal;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public String getHint() {
        return hint;
    }

    public boolean isNormal() {
        return normal;
    }
}
