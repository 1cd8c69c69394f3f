/*
 * Stand-in for a bed in set-up mode, a device these machines don't have. The Bluetooth LE
 * (com.clj.fastble), EasyLink and mDNS (io.fogcloud) stand-ins talk to the bed that a run or a
 * test describes here; with none described they find nothing and send nothing.
 *
 * The bed advertises its serial as its Bluetooth name and offers the set-up service with a
 * characteristic it reads (write) and one it answers on (notify). It reads Wi-Fi credentials
 * written as 0D0A "ssid:<name>pwd:<password>" 0A0D, or sent by EasyLink; then it leaves the
 * Bluetooth link, joins the Wi-Fi, announces itself on mDNS under _easylink._tcp.local. and
 * answers on notify with its record as a JSON line ending in 0D0A:
 * {"Bed_MOD", "Productkey", "Devicename", "IP", "Port"}. The address it reports is the bed
 * stand-in's (BedServer.ADDRESS and BedServer.DEFAULT_PORT), unless the run sets another.
 */
package standin.setup;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import standin.bed.BedServer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class SetupBed {
    public static final String SERVICE = "d973f2e0-b19e-11e2-9e96-0800200c9a66";
    public static final String NOTIFY = "d973f2e1-b19e-11e2-9e96-0800200c9a66";
    public static final String WRITE = "d973f2e2-b19e-11e2-9e96-0800200c9a66";
    public static final String MDNS_SERVICE = "_easylink._tcp.local.";
    /** How long the bed, once it has the credentials, takes to leave Bluetooth and to join. */
    public static final long LEAVE_MS = 1000;
    public static final long JOIN_MS = 2500;

    private static SetupBed described;

    private final String name;
    private final String productKey;
    private final int bedMode;
    private final String mac = "02:00:00:00:00:01";
    private String ip = BedServer.ADDRESS;
    private int port = BedServer.DEFAULT_PORT;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private String ssid;
    private String password;
    private long onWifiAt = -1;

    private SetupBed(String name, String productKey, int bedMode) {
        this.name = name;
        this.productKey = productKey;
        this.bedMode = bedMode;
    }

    /** Describes the bed in set-up mode: its serial (Bluetooth name), product key and bed mode. */
    public static synchronized SetupBed describe(String name, String productKey, int bedMode) {
        described = new SetupBed(name, productKey, bedMode);
        return described;
    }

    /** The bed described, or null. */
    public static synchronized SetupBed described() {
        return described;
    }

    public static synchronized void clear() {
        described = null;
    }

    /** Sets the address the bed reports once on the Wi-Fi. */
    public SetupBed at(String ip, int port) {
        this.ip = ip;
        this.port = port;
        return this;
    }

    public String name() {
        return name;
    }

    public String mac() {
        return mac;
    }

    /** The Wi-Fi name the bed read, or null. */
    public synchronized String ssid() {
        return ssid;
    }

    /** The Wi-Fi password the bed read, or null. */
    public synchronized String password() {
        return password;
    }

    /** Whether its name passes a scan's names: any with none, else one it contains or equals. */
    public boolean matches(String[] names, boolean fuzzy) {
        if (names == null || names.length == 0) {
            return true;
        }
        for (String n : names) {
            if (n != null && (fuzzy ? name.contains(n) : name.equals(n))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads one piece written to its write characteristic; true when it ends the credentials'
     * frame, which the bed then takes.
     */
    public synchronized boolean write(byte[] piece) {
        received.write(piece, 0, piece.length);
        byte[] all = received.toByteArray();
        int n = all.length;
        if (n < 4 || all[0] != 0x0D || all[1] != 0x0A || all[n - 2] != 0x0A || all[n - 1] != 0x0D) {
            return false;
        }
        received.reset();
        String text = new String(all, 2, n - 4, StandardCharsets.UTF_8);
        int pwd = text.indexOf("pwd:");
        if (!text.startsWith("ssid:") || pwd < 0) {
            return false;
        }
        takeCredentials(text.substring(5, pwd), text.substring(pwd + 4));
        return true;
    }

    /** Takes the Wi-Fi credentials and is on that Wi-Fi JOIN_MS later. */
    public synchronized void takeCredentials(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
        onWifiAt = SystemClock.uptimeMillis() + JOIN_MS;
    }

    public synchronized boolean onWifi() {
        return onWifiAt >= 0 && SystemClock.uptimeMillis() >= onWifiAt;
    }

    /** Milliseconds until it is on the Wi-Fi, 0 once it is; -1 while it has no credentials. */
    public synchronized long untilOnWifi() {
        return onWifiAt < 0 ? -1 : Math.max(0, onWifiAt - SystemClock.uptimeMillis());
    }

    /** Its record, as mDNS lists it and as its notify line holds it. */
    public JSONObject record() {
        try {
            return new JSONObject().put("Bed_MOD", bedMode).put("Productkey", productKey)
                    .put("Devicename", name).put("IP", ip).put("Port", port);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Its notify answer: the record as a line ending in 0D0A. */
    public byte[] line() {
        return (record() + "\r\n").getBytes(StandardCharsets.UTF_8);
    }
}
