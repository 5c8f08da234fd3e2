/*
 * A dialog that shows a fixed layout; whether it can be cancelled also controls whether a touch
 * outside closes it.
 */
package com.sollavio.unity.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sollavio.sdk.R;

public class Loadingdialog extends Dialog {
    private Context mContext; // 上下文
    public Loadingdialog(Context context) {
        // Uses the AlertDialog style; the protected constructor uses the default theme instead and
        // leaves mContext null.
        super(context, R.style.AlertDialog);
        init();
        mContext = context;
    }
    private void init() {
        setContentView(R.layout.item_style); // 加载布局
    }

    protected Loadingdialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }
    public void showLoadingDailog(){

    }
    public void dimissLoadingDailog(){
       dismiss();
    }
    /**
     * Keeps back-button cancel and outside-touch cancel in step, so setCancelable(false) disables
     * both.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        setCanceledOnTouchOutside(flag);
    }
}
