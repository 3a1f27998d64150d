/*
 * Compares two intents by both their filter fields and their extras.
 */
package cn.ixsaren.learningplusnew.utils;

import android.content.Intent;
import android.os.Bundle;

public class IntentUtil {

    /**
     * 两个 Intent 的目标、动作和 extras 都相同
     */
    public static boolean isEqualIntent(Intent a, Intent b) {
        // filterEquals covers action, data, type, component and categories but not extras, so the
        // extras are checked separately.
        if (a == null || b == null || !a.filterEquals(b)) {
            return false;
        }
        return sameExtras(a.getExtras(), b.getExtras());
    }

    private static boolean sameExtras(Bundle a, Bundle b) {
        if (a == null || b == null) {
            // Two missing extras bundles are equal; one missing and one present are not.
            return a == b;
        }
        if (!a.keySet().equals(b.keySet())) {
            return false;
        }
        for (String key : a.keySet()) {
            Object x = a.get(key);
            Object y = b.get(key);
            // Nested bundles are compared recursively, and other values by their string form, so
            // Integer 1 and String "1" count as equal.
            if (x instanceof Bundle && y instanceof Bundle ? !sameExtras((Bundle) x, (Bundle) y) : !String.valueOf(x).equals(String.valueOf(y))) {
                return false;
            }
        }
        return true;
    }
}
