/*
 * Checks that the shared BaseDialog instance keeps at most one loading dialog on screen. A second
 * showDialog call on the same activity builds a new Loadingdialog and hides the earlier one, and
 * dimissDialog hides whichever dialog is current.
 */
package com.sollavio.unity.sdk.tencentad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.sollavio.sdk.R;
import com.sollavio.unity.sdk.SdkTestCase;
import com.sollavio.unity.sdk.utils.Loadingdialog;
import com.sollavio.unity.sdk.utils.spinkit.SpinKitView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class BaseDialogTest extends SdkTestCase {

    @Test
    public void oneLoadingDialogAtATime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseDialog.getInstance().showDialog(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof Loadingdialog && first.isShowing());
        // The dialog must carry the SpinKitView from the SDK layout under spin_kit, so a layout
        // change that drops or retypes that view fails here.
        assertTrue(first.findViewById(R.id.spin_kit) instanceof SpinKitView);

        BaseDialog.getInstance().showDialog(activity);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        // The earlier dialog is hidden by the second showDialog itself, so callers need not
        // dismiss before showing again.
        assertFalse(first.isShowing());

        BaseDialog.getInstance().dimissDialog();
        assertFalse(second.isShowing());
    }
}
