package com.ellafen.zhiaohuizhan.utils;

import java.util.regex.Pattern;

/**
 * Each check answers true when the text is NOT valid, empty text included.
 */
public class RegExUtils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean phone(String text) {
        return text == null || !PHONE.matcher(text).matches();
    }

    public static boolean email(String text) {
        return text == null || !EMAIL.matcher(text).matches();
    }
}
