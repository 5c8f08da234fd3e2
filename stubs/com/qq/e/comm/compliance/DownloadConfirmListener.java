// Stand-in for the GDT SDK's hook for an app's own download confirmation.
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, DownloadConfirmCallBack callBack);
}
