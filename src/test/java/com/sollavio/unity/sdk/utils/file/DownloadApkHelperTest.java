/*
 * Checks that DownloadApkHelper queues an APK download with the system DownloadManager and acts
 * only on the completion broadcast for its own download id. The test reads the queued id back from
 * the manager, writes the file where the helper looks for it, and sends the broadcast itself. A
 * file on disk leads to onSuccess and a content-URI install intent, and a missing file leads to
 * onFail.
 */
package com.sollavio.unity.sdk.utils.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.SdkTestCase;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class DownloadApkHelperTest extends SdkTestCase {
    /**
     * Callback results in the order they arrive; each test expects at most one.
     */
    private final List<String> results = new ArrayList<>();

    private long download(Context context) {
        new DownloadApkHelper().downloadApk(context, server.url() + "/apk/game_v2.apk",
                new DownloadApkHelper.DownloadApkCallback() {
                    @Override
                    public void onSuccess(String name) {
                        results.add("success " + name);
                    }

                    @Override
                    public void onFail(String msg) {
                        results.add("fail " + msg);
                    }
                });
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Stays -1 if the query returns no rows; otherwise it ends as the id of the last row.
        long id = -1;
        try (Cursor cursor = manager.query(new DownloadManager.Query())) {
            while (cursor.moveToNext()) {
                id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
            }
        }
        return id;
    }

    private static void complete(Context context, long id) {
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The receiver runs on the main looper, so the looper must be idled before results are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDownloadedApkGoesToTheSystemInstaller() throws Exception {
        Context context = GameApplication.getInstance();
        long id = download(context);
        File apk = new File(AppFileUtil.createAPPFilePath(context, AppFileUtil.APK_DIR), "game_v2.apk");
        // Writing the file before completion is what makes this a success; the failure test leaves
        // it absent.
        Files.write(apk.toPath(), new byte[]{'P', 'K'});

        // A broadcast carrying a different download id must be ignored, with no callback.
        complete(context, id + 1);
        assertEquals(List.of(), results);
        complete(context, id);

        assertEquals(List.of("success " + apk.getPath()), results);
        Intent install = shadowOf(GameApplication.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer receives a content URI under the com.sollavio.sdk.apk authority rather
        // than a file path, and reading that URI returns the bytes written above.
        assertEquals("content://com.sollavio.sdk.apk/game_v2.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (InputStream in = context.getContentResolver().openInputStream(install.getData())) {
            assertEquals("PK", new String(in.readAllBytes()));
        }
    }

    @Test
    public void aFailedDownloadIsReportedAndNothingIsInstalled() {
        Context context = GameApplication.getInstance();
        long id = download(context);
        complete(context, id);

        // With no file on disk, onFail receives the SDK's network failure message and no activity
        // is started.
        assertEquals(List.of("fail 文件下载失败了，请检查网络后重试"), results);
        assertNull(shadowOf(GameApplication.getInstance()).getNextStartedActivity());
    }
}
