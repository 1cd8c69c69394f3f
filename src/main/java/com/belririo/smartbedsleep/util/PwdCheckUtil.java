package com.belririo.smartbedsleep.util;

/**
 * Password rules.
 */
public class PwdCheckUtil {

    /**
     * True when the password holds only letters and digits, with at least one of each.
     */
    public static boolean isLetterDigit(String password) {
        return password.matches("^[a-zA-Z0-9]+$") && password.matches(".*[a-zA-Z].*")
                && password.matches(".*[0-9].*");
    }
}
