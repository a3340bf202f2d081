/*
 * Holds one album photo's file path and whether it is currently selected.
 */
package com.talbeza.doctor.photo;

/**
 * 相册中的一张照片
 */
public class Photo {
    private String path;
    private boolean checked;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
