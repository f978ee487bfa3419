/*
 * Treats null and whitespace-only text alike as empty, so "  " gives true.
 */
package com.cashfree.pg.base.util;

public class CFTextUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
