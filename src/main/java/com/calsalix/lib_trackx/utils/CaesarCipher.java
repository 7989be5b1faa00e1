/*
 * Shifts ASCII letters by a fixed amount, wrapping within each case, and copies every other
 * character unchanged.
 */
package com.calsalix.lib_trackx.utils;

/**
 * 凯撒加密：英文字母按字母表循环后移 {@link #SHIFT} 位（大小写各自循环），其他字符不变。
 * 用于请求头 ipDetails。
 */
public class CaesarCipher {
    private static final int SHIFT = 3;

    public static String encrypt(String text) {
        // A null input returns null instead of throwing.
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 'a' && c <= 'z') {
                // Example: for 'y', 'y'-'a' is 24, plus 3 is 27, and 27 % 26 is 1, so the result
                // is 'b'.
                result.append((char) ('a' + (c - 'a' + SHIFT) % 26));
            } else if (c >= 'A' && c <= 'Z') {
                result.append((char) ('A' + (c - 'A' + SHIFT) % 26));
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }
}
