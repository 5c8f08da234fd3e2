/*
 * Resolves the app's storage directories. It picks external storage or the internal files
 * directory as the root, builds named folders under the fixed ROOT_PATH folder, and chooses a
 * cache directory that falls back to internal cache. All helpers are static and keep no state:
 * createAPPFilePath calls getRootPath, which relies on checkSDCard.
 */
package com.sollavio.unity.sdk.utils.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用内部文件管理类
 *
 */

public class AppFileUtil extends FileUtil {

    /**
     * app主目录
     */
    public static final String ROOT_PATH = "trees";

    /**
     * 应用程序临时目录
     */
    public static final String TEMP_PATH = "Temp";

    //app的apk文件存放文件夹名称
    public final static String APK_DIR = "apk_dir";

    //app的comnlog文件存放文件夹名称
    public final static String COMN_LOG_DIR = "comnlog";

    //app的crashlog文件存放文件夹名称
    public final static String CRASH_LOG_DIR = "crashlog";

    /**
     * 根据存储状态给出根目录
     *
     * @return 父目录路径
     */
    public static String getRootPath(Context context) {
        // The returned root has no trailing separator, so callers append File.separator before
        // adding subfolders.
        return checkSDCard() ? Environment.getExternalStorageDirectory().getAbsolutePath() : context.getFilesDir().getAbsolutePath();
    }

    /**
     * @return 保存的cache目录
     */
    public static File getCacheDir(Context context) {
        File cacheDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = context.getExternalCacheDir();
            // Because of short-circuiting, mkdirs runs only when the external cache dir does not
            // exist yet; a null or uncreatable dir falls back to internal cache.
            if (cacheDir == null || !(cacheDir.exists() || cacheDir.mkdirs())) {
                cacheDir = context.getCacheDir();
            }
        } else {
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }
    /**
     * 检查是否存在SDCard
     *
     * @return 已挂载或外部存储不可移除时为 true
     */
    private static boolean checkSDCard() {
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            return true;
        }

        // Non-removable external storage counts as available even when its state is not
        // MEDIA_MOUNTED.
        if (!Environment.isExternalStorageRemovable()) {
            return true;
        }

        return false;
    }

    /**
     * @param dirName 需要创建的文件夹名称
     * @return 绝对路径
     */
    public static String createAPPFilePath(Context context, String dirName) {
        final String rootPath = getRootPath(context);
        // For example, root "/storage/emulated/0" and dirName "apk_dir" give
        // "/storage/emulated/0/trees/apk_dir".
        String strPath = rootPath + File.separator + ROOT_PATH + File.separator
                + dirName;
        File file = new File(strPath);
        if (!file.exists()) {
            file.mkdirs();
        } else if (!file.isDirectory()) {
            // A plain file occupying the path is removed so a directory can be created there.
            // mkdirs results are not checked, so the path is returned either way.
            file.delete();
            file.mkdirs();
        }
        return strPath;
    }
}
