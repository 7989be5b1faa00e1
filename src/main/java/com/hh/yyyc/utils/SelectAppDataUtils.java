package com.hh.yyyc.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.hh.yyyc.entity.SelectAppListEntityItemParent;
import com.hh.yyyc.entity.SelectAppListEntityItemParent1;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Groups apps by the first letter of their label, in the letters LetterSideBarView shows: A–Z,
 * then "#" for labels that start with anything else. A Chinese label goes under the initial of its
 * first character's pinyin (found from the character's GB2312 code, which is ordered by pinyin for
 * the common characters). Groups come in letter order, apps in label order within a group.
 */
public class SelectAppDataUtils {
    private static final String OTHER = "#";
    /**
     * First GB2312 code (high byte * 256 + low byte) of each pinyin initial, A..Z; 0 where no
     * syllable starts with that letter (I, U, V).
     */
    private static final int[] GB_INITIAL_START = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0, 0xBBF7, 0xBFA6,
            0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0, 0,
            0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1};
    private static final int GB_LEVEL1_END = 0xD7F9;

    public Map<String, SelectAppListEntityItemParent> getFillData(Context context, List<PackageInfo> list) {
        PackageManager pm = context.getPackageManager();
        Map<String, List<PackageInfo>> groups = new TreeMap<>(SelectAppDataUtils::compareLetters);
        for (PackageInfo info : sortByLabel(list, p -> pm.getApplicationLabel(p.applicationInfo).toString())) {
            String letter = getFirstLetter(pm.getApplicationLabel(info.applicationInfo).toString());
            groups.computeIfAbsent(letter, k -> new ArrayList<>()).add(info);
        }
        Map<String, SelectAppListEntityItemParent> result = new LinkedHashMap<>();
        for (Map.Entry<String, List<PackageInfo>> e : groups.entrySet()) {
            result.put(e.getKey(), new SelectAppListEntityItemParent(e.getKey(), e.getValue()));
        }
        return result;
    }

    public Map<String, SelectAppListEntityItemParent1> getFillDataResolveInfo(Context context, List<ResolveInfo> list) {
        PackageManager pm = context.getPackageManager();
        Map<String, List<ResolveInfo>> groups = new TreeMap<>(SelectAppDataUtils::compareLetters);
        for (ResolveInfo info : sortByLabel(list, r -> r.loadLabel(pm).toString())) {
            String letter = getFirstLetter(info.loadLabel(pm).toString());
            groups.computeIfAbsent(letter, k -> new ArrayList<>()).add(info);
        }
        Map<String, SelectAppListEntityItemParent1> result = new LinkedHashMap<>();
        for (Map.Entry<String, List<ResolveInfo>> e : groups.entrySet()) {
            result.put(e.getKey(), new SelectAppListEntityItemParent1(e.getKey(), e.getValue()));
        }
        return result;
    }

    /**
     * "A".."Z" for a label starting with a Latin letter or a Chinese character, else "#".
     */
    public static String getFirstLetter(String label) {
        if (label == null || label.trim().isEmpty()) {
            return OTHER;
        }
        char c = label.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        if (c >= 0x4E00 && c <= 0x9FA5) {
            byte[] gb = String.valueOf(c).getBytes(Charset.forName("GB2312"));
            if (gb.length == 2) {
                int code = (gb[0] & 0xFF) * 256 + (gb[1] & 0xFF);
                if (code >= GB_INITIAL_START[0] && code < GB_LEVEL1_END) {
                    for (int i = GB_INITIAL_START.length - 1; i >= 0; i--) {
                        if (GB_INITIAL_START[i] != 0 && code >= GB_INITIAL_START[i]) {
                            return String.valueOf((char) ('A' + i));
                        }
                    }
                }
            }
        }
        return OTHER;
    }

    private static int compareLetters(String a, String b) {
        if (a.equals(b)) {
            return 0;
        }
        if (OTHER.equals(a)) {
            return 1;
        }
        if (OTHER.equals(b)) {
            return -1;
        }
        return a.compareTo(b);
    }

    private interface Label<T> {
        String of(T t);
    }

    private static <T> List<T> sortByLabel(List<T> list, Label<T> label) {
        List<T> sorted = new ArrayList<>(list);
        sorted.sort((x, y) -> label.of(x).compareToIgnoreCase(label.of(y)));
        return sorted;
    }
}
