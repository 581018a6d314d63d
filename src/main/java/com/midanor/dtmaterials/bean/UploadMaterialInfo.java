package com.midanor.dtmaterials.bean;

import java.io.File;

/** One compressed image ready to upload, with the category it goes into. */
public class UploadMaterialInfo {

    private File file;
    private int categoryId;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
