/*
 * Static helpers for file names, existence checks and deletion.
 */
package com.sollavio.unity.sdk.utils.file;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

    public static String getFileNameFromPath(String path) {
        // With no slash, lastIndexOf gives -1 and the whole string is returned; a/b.apk gives
        // b.apk, and a trailing slash gives an empty string.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean isExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean delete(File file) {
        return file.delete();
    }
}
