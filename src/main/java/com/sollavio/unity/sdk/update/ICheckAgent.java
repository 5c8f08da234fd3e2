/*
 * Receives the outcome of a check: the raw info string or an error.
 */
package com.sollavio.unity.sdk.update;

public interface ICheckAgent {
    void setInfo(String strInfo);

    void setError(UpdateError error);
}
