/*
 * Lets other apps read files from the app's APK_DIR folder, read-only, picking each file by the
 * URI's last path segment; PackageUtil builds those URIs for the installer. Every URI is typed as
 * an APK, and query, insert, delete and update do nothing.
 */
package com.sollavio.unity.sdk.utils.file;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 只读提供 apk_dir 下载目录中的安装包，供系统安装器读取
 */
public class ApkFileProvider extends ContentProvider {
    public static final String APK_TYPE = "application/vnd.android.package-archive";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only the last segment is used, so the file must sit directly in APK_DIR; a URI with no
        // segment gives a null child name and File throws NullPointerException.
        File file = new File(AppFileUtil.createAPPFilePath(getContext(), AppFileUtil.APK_DIR), uri.getLastPathSegment());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return APK_TYPE;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
