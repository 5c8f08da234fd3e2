/*
 * Keeps one Loadingdialog for the app. showDialog dismisses any current dialog, then creates and
 * shows a new one for the given Context, and dimissDialog hides the current one.
 * InterstScreenVideo shows it while a full-screen ad loads.
 */
package com.sollavio.unity.sdk.tencentad;

import android.content.Context;

import com.sollavio.unity.sdk.utils.Loadingdialog;

/**
 * Singleton holding at most one loading dialog.
 */
public class BaseDialog {
    private static BaseDialog instance;

    public static BaseDialog getInstance() {
        if (instance == null) {
            synchronized (BaseDialog.class) {
                if (instance == null) {
                    instance = new BaseDialog();
                }
            }
        }
        return instance;
    }
    Loadingdialog loadingdialog;
    public void showDialog(Context context){
        if (loadingdialog != null) {
            loadingdialog.dimissLoadingDailog();
        }
        loadingdialog = new Loadingdialog(context);
        loadingdialog.show();
    }
    /**
     * The reference is kept after dismissal, so a repeated call dismisses the same dialog again.
     */
    public void dimissDialog(){
        if (loadingdialog != null) {
            loadingdialog.dimissLoadingDailog();
        }
    }
}
