/*
 * Drives DefaultPromptClickListener with a recording update agent and a real dialog, checking
 * which agent method each button reaches and whether the dialog closes. The click helper builds
 * and shows a fresh dialog for every click, so dialog state starts over each time while the calls
 * list keeps growing across all clicks in the test.
 */
package com.sollavio.unity.sdk.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.SdkTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class DefaultPromptClickListenerTest extends SdkTestCase {
    /**
     * Shared by every click in the test, so the final assertion checks the order of calls over all
     * four clicks.
     */
    private final List<String> calls = new ArrayList<>();
    private final IUpdateAgent agent = new IUpdateAgent() {
        @Override
        public UpdateInfo getInfo() {
            return null;
        }

        @Override
        public void update() {
            calls.add("update");
        }

        @Override
        public void ignore() {
            calls.add("ignore");
        }
    };

    private boolean click(int which, boolean autoDismiss) {
        AlertDialog dialog = new AlertDialog.Builder(Robolectric.buildActivity(android.app.Activity.class).setup().get())
                .setMessage("发现新版本").create();
        dialog.show();
        new DefaultPromptClickListener(agent, autoDismiss).onClick(dialog, which);
        // Reports whether the dialog is still up after the click, which is what the autoDismiss
        // flag decides.
        return dialog.isShowing();
    }

    @Test
    public void eachButtonDoesItsPartAndTheDialogClosesWhenAsked() {
        assertFalse(click(DialogInterface.BUTTON_POSITIVE, true));
        assertFalse(click(DialogInterface.BUTTON_NEUTRAL, true));
        assertFalse(click(DialogInterface.BUTTON_NEGATIVE, true));
        // With autoDismiss false the positive button still calls update but leaves the dialog
        // showing.
        assertTrue(click(DialogInterface.BUTTON_POSITIVE, false));
        // Positive maps to update and neutral to ignore, while negative records nothing, so four
        // clicks leave three entries.
        assertEquals(List.of("update", "ignore", "update"), calls);
    }
}
