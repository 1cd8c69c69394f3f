package com.belririo.smartbedsleep.util.socket2;

import java.nio.charset.StandardCharsets;

/**
 * Bytes as hex text and back, for the bed's frames.
 */
public class HexUtils {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    /** The byte as 0 to 255. */
    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    /** Two upper-case hex digits a byte, no spaces: {0x7D, 0x01} gives "7D01". */
    public static String bytes2HexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
        }
        return hex.toString();
    }

    /** The UTF-8 bytes of the text as hex, no spaces. */
    public static String str2HexStrNoSpace(String text) {
        return bytes2HexString(text.getBytes(StandardCharsets.UTF_8));
    }
}
