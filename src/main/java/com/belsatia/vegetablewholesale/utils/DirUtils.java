/*
 * Builds paths for camera and compress subfolders under a root folder on external storage;
 * createAllDir makes any that are missing, root included, because mkdirs also creates parent
 * folders.
 */
package com.belsatia.vegetablewholesale.utils;

import android.os.Environment;

import java.io.File;

public class DirUtils {

    public static final String DIR_PATH_ROOT = Environment.getExternalStorageDirectory().getPath() + "/yaxun";

    public static final String DIR_PATH_CAMERA = DIR_PATH_ROOT + File.separator + "camera";
    public static final String DIR_PATH_COMPRESS = DIR_PATH_ROOT + File.separator + "compress";

    public static void createAllDir() {
        createDir(DIR_PATH_CAMERA);
        createDir(DIR_PATH_COMPRESS);
    }

    private static void createDir(String dirPath) {
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();

        }
    }
}
