/*
 * A plain ProgressBar subclass with only the attribute-taking constructors, so it is built from
 * layout XML rather than from a bare Context.
 */
package com.sollavio.unity.sdk.utils.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载动画
 */
public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
