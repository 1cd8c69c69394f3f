/*
 * Stand-in for the FogCloud EasyLink SDK's EasyLinkParams (the SDK isn't served here): the Wi-Fi
 * credentials EasyLink would broadcast and how long it would keep at it.
 */
package io.fogcloud.sdk.easylink.helper;

public class EasyLinkParams {
    public String ssid;
    public String password;
    /** How long to keep sending, in milliseconds. */
    public int runSecond;
    /** Pause between packets, in milliseconds. */
    public int sleeptime;
}
