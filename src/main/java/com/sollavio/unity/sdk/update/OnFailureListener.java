/*
 * Single callback that is handed the update error when something fails.
 */
package com.sollavio.unity.sdk.update;

public interface OnFailureListener {

    void onFailure(UpdateError error);
}
