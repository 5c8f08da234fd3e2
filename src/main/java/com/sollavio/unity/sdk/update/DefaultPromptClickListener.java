/*
 * Routes prompt dialog clicks to an update agent, then optionally dismisses the dialog.
 */
package com.sollavio.unity.sdk.update;

import android.content.DialogInterface;

/**
 * 默认Prompt回调实现类
 */
public class DefaultPromptClickListener implements DialogInterface.OnClickListener {
    private final IUpdateAgent mAgent;
    private final boolean mIsAutoDismiss;

    public DefaultPromptClickListener(IUpdateAgent updateAgent, boolean isAutoDismiss) {
        mAgent = updateAgent;
        mIsAutoDismiss = isAutoDismiss;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Neutral ignores the update and positive starts it; other buttons, such as negative, call
        // no agent method.
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL: {
                mAgent.ignore();
                break;
            }
            case DialogInterface.BUTTON_POSITIVE: {
                mAgent.update();
                break;
            }
        }
        // Dismisses after any button, even ones with no agent action.
        if (mIsAutoDismiss) {
            dialog.dismiss();
        }
    }
}
