// Part of the GDT ad SDK stand-ins (no such class in the real SDK): the error for a request with
// an empty or null position id.
package com.qq.e.comm.util;

public class GdtStandIn {
    // The error for the position id, or null when the id is usable.
    public static AdError check(String posId) {
        return posId == null || posId.isEmpty() ? new AdError(4001, "广告位ID为空") : null;
    }
}
