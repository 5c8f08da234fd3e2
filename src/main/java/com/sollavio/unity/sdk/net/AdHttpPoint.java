/*
 * Each instance creates its own OkhttpManager in the constructor and holds it.
 */
package com.sollavio.unity.sdk.net;

public class AdHttpPoint {

    private OkhttpManager okhttpManager;

    public AdHttpPoint() {
        if (okhttpManager == null)
            okhttpManager = new OkhttpManager();
    }

    public static void recodAdShow(){

    }

}
