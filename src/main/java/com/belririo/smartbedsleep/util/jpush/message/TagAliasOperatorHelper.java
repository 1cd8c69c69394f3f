package com.belririo.smartbedsleep.util.jpush.message;

/**
 * The JPush tag and alias requests. Each request carries its own sequence number, so its result
 * can be told apart in the push callback.
 */
public class TagAliasOperatorHelper {
    public static int sequence = 1;

    public static class TagAliasBean {
    }
}
