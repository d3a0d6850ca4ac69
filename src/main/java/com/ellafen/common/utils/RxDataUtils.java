/*
 * Treats a null list the same as an empty one.
 */
package com.ellafen.common.utils;

import java.util.List;

public class RxDataUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
