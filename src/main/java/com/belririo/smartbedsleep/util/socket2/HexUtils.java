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

    /** The bytes of hex text, two digits a byte: "7D01" gives {0x7D, 0x01}. */
    public static byte[] string2Bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The bytes as one number, the first byte lowest when littleEndian, else highest. */
    public static long getLong(byte[] bytes, boolean littleEndian) {
        long value = 0;
        for (int i = 0; i < bytes.length; i++) {
            value = value << 8 | (bytes[littleEndian ? bytes.length - 1 - i : i] & 0xFF);
        }
        return value;
    }

    /** The UTF-8 text whose bytes the hex gives. */
    public static String hex2String(String hex) {
        return new String(string2Bytes(hex), StandardCharsets.UTF_8);
    }
}
