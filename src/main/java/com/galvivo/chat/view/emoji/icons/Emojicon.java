/*
 * Holds the emoji picker's code point tables and turns a group number into a fresh array of
 * Emojicon objects, each holding one emoji as a String.
 */
package com.galvivo.chat.view.emoji.icons;

/**
 * One emoji of the picker; the two picker pages are group 1 (people) and group 2 (nature).
 */
public class Emojicon {

    private static final int[] PEOPLE = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F614, 0x1F618, 0x1F61C, 0x1F61D, 0x1F621, 0x1F622,
            0x1F62D, 0x1F631, 0x1F633, 0x1F637, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x270C};
    private static final int[] NATURE = {
            0x1F436, 0x1F431, 0x1F42D, 0x1F439, 0x1F430, 0x1F43B, 0x1F43C, 0x1F428, 0x1F42F, 0x1F981,
            0x1F42E, 0x1F437, 0x1F438, 0x1F435, 0x1F414, 0x1F427, 0x1F426, 0x1F41F, 0x1F422, 0x1F41D,
            0x1F339, 0x1F33B, 0x1F332, 0x1F340, 0x1F31E, 0x1F319, 0x2B50, 0x1F308, 0x2601, 0x26A1};

    private final String emoji;

    private Emojicon(int codePoint) {
        // Character.toChars gives two chars for code points above 0xFFFF and one for those below,
        // such as 0x270C.
        emoji = new String(Character.toChars(codePoint));
    }

    public String getEmoji() {
        return emoji;
    }

    /** The emoji of one picker group; an unknown group has none. */
    public static Emojicon[] getEmojicons(int group) {
        // Each call builds new objects; group 0 or 3 gives an empty array, never null.
        int[] codes = group == 1 ? PEOPLE : group == 2 ? NATURE : new int[0];
        Emojicon[] emojicons = new Emojicon[codes.length];
        for (int i = 0; i < codes.length; i++) {
            emojicons[i] = new Emojicon(codes[i]);
        }
        return emojicons;
    }
}
