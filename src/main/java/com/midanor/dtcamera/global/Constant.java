package com.midanor.dtcamera.global;

import com.midanor.dtcamera.utils.FileUtils;

import java.io.File;

public class Constant {

    public static final String APP_NAME = "com.midanor.qdgovernment";

    /**
     * Relative path with trailing separator, e.g. "data/com.midanor.qdgovernment/files/" where the
     * separator is "/".
     */
    public static final String BASE_DIR = "data" + File.separator + APP_NAME
            + File.separator + "files" + File.separator;
    public static final String DIR_ROOT = FileUtils.getRootPath() + File.separator + BASE_DIR;

}
