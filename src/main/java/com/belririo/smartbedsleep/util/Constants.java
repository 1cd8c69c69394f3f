package com.belririo.smartbedsleep.util;

/**
 * Flags the screens hand to each other.
 */
public class Constants {
    /**
     * 1 when the remote tab is opened from the launcher shortcut.
     */
    public static int CONNECT_FLAG = 0;

    /**
     * What RegActivity and PasswordActivity do: 0 register, 1 set a forgotten password.
     */
    public static int REG_RES_FLAG = 0;
}
