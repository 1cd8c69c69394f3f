/*
 * Stand-in for the bed's controller, a device: its Wi-Fi box, which the app reaches over TCP
 * port 20000 at the bed's ip_address, with the control box and the sleep sensors behind it.
 * It speaks the app's protocol for real, and is otherwise plain.
 *
 * Frames from the app (util/socket2 SendPackage and PingPackage): a 5-byte header 0x7D, 0x01,
 * the kind, the body length (low byte, high byte), then the body. Kind 0x01 with body 0xAB is the
 * heartbeat, answered with the acknowledgement 0xAB; kind 0x02 is a key mask (32 bits, low byte
 * first), which moves the bed and is answered with its status.
 *
 * Frames to the app have the header 0x00, 0x01, the kind, the body length (low, high):
 * - kind 0x01: the acknowledgement, body 0xAB;
 * - kind 0x03: the status, an 18-byte body: 0 head, 1 foot, 2 tilt, 3 lumbar positions (0 to
 *   100), 4 head and 5 foot massage levels (0 to 3), 6 music (0 or 1), 13 the light strip in
 *   bits 7-6 (01 on), 14 the timer (1, 2, 3 for 10, 20, 30 minutes, 0xFF off), 15 the last
 *   position key (1 flat, 2 zero-G, 3 lounge, 4 TV, 5 anti-snore, 0 none), 16 the massage mode,
 *   17 the sum of the bytes before;
 * - kind 0x02: real-time data of a sensor, sent every STREAM_MILLIS for each sensor a run has
 *   given values. Firmware W1… from 211213 on (characters 7-12 of its version, yyMMdd) sends the
 *   frame FF AA, sensor, 01, 04 00, the breath and heart word (breath << 9 | heart), the status
 *   word (bit 0 off the bed, movement << 12: 4 a turnover, other a twitch), both low byte first,
 *   the sum of the bytes after FF AA, AA FF. Older firmware sends the JSON text
 *   {type, sensor_num, hr, br, bm, sn, rr_interval, wifi_rssi, unix_time, device_id, lb}, lb 1
 *   off the bed.
 * A sleeper who leaves a sensor's side (leaveBed, or the typed line "sensor off") is reported off
 * the bed with rates 0 until the sensor's values are given again (setRealTime, or a typed line
 * of values): the sleeper is back.
 */
package standin.bed;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BedServer {
    /** The port the app connects to, unless its SP setting bed_port says another. */
    public static final int DEFAULT_PORT = 20000;
    /** This machine's address, where the bed answers; the cloud stand-in's beds give it. */
    public static final String ADDRESS = "127.0.0.1";
    public static final long STREAM_MILLIS = 1000;
    /** How far a held position key moves the bed each time it arrives. */
    private static final int STEP = 5;

    private final ServerSocket server;
    private final String softVersion;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService streamer = Executors.newSingleThreadScheduledExecutor();
    private final List<Integer> keys = new ArrayList<>();
    // sensor -> {heart, breath, movement not yet sent, 1 off the bed}
    private final Map<Integer, int[]> sensors = new TreeMap<>();
    private final int[] positions = new int[4];  // head, foot, tilt, lumbar
    private int headMassage;
    private int footMassage;
    private boolean music;
    private boolean light;
    private int timer;         // 0 off, 1 to 3
    private int lastPosition;
    private int massageMode;

    /**
     * A bed with the firmware version, listening on this machine's port (0: any free port).
     */
    public BedServer(int port, String softVersion) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getByName(ADDRESS));
        this.softVersion = softVersion;
    }

    public int port() {
        return server.getLocalPort();
    }

    public void start() {
        Thread accept = new Thread(this::accept, "bed-accept");
        accept.setDaemon(true);
        accept.start();
        streamer.scheduleAtFixedRate(this::stream, STREAM_MILLIS, STREAM_MILLIS, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        streamer.shutdownNow();
        close(server);
        for (Socket client : clients) {
            close(client);
        }
    }

    /**
     * What the sensor measures from now on; movement (4 a turnover, another value a twitch) goes
     * out once, in the next frame.
     */
    public synchronized void setRealTime(int sensor, int heartRate, int breathRate, int movement) {
        sensors.put(sensor, new int[]{heartRate, breathRate, movement, 0});
    }

    /** The sleeper on the sensor's side has left the bed, until setRealTime gives values again. */
    public synchronized void leaveBed(int sensor) {
        sensors.put(sensor, new int[]{0, 0, 0, 1});
    }

    /** The key masks received, in order. */
    public synchronized List<Integer> keys() {
        return new ArrayList<>(keys);
    }

    public synchronized int head() {
        return positions[0];
    }

    public synchronized int timer() {
        return timer;
    }

    public synchronized boolean light() {
        return light;
    }

    public int connections() {
        return clients.size();
    }

    /**
     * Runs the bed on args[0] (default 20000) with the firmware args[1] (default W1.2.0_220315).
     * Each line read, "sensor heart breath [movement]", sets a sensor's values; "sensor off" says
     * that its sleeper has left the bed.
     */
    public static void main(String[] args) throws IOException {
        BedServer bed = new BedServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
                args.length > 1 ? args[1] : "W1.2.0_220315");
        bed.start();
        System.out.println("Bed stand-in on " + ADDRESS + ":" + bed.port());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] v = line.trim().split("\\s+");
            if (v.length == 2 && v[1].equals("off")) {
                bed.leaveBed(Integer.parseInt(v[0]));
            } else if (v.length >= 3) {
                bed.setRealTime(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]),
                        v.length > 3 ? Integer.parseInt(v[3]) : 0);
            }
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                clients.add(client);
                Thread reader = new Thread(() -> serve(client), "bed-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            while (true) {
                byte[] header = new byte[5];
                in.readFully(header);
                byte[] body = new byte[(header[3] & 0xFF) | (header[4] & 0xFF) << 8];
                in.readFully(body);
                if (header[2] == 0x01 && body.length > 0 && body[0] == (byte) 0xAB) {
                    send(client, 0x01, new byte[]{(byte) 0xAB});
                } else if (header[2] == 0x02 && body.length == 4) {
                    int key = (body[0] & 0xFF) | (body[1] & 0xFF) << 8 | (body[2] & 0xFF) << 16
                            | (body[3] & 0xFF) << 24;
                    send(client, 0x03, press(key));
                }
            }
        } catch (IOException e) {
            clients.remove(client);
            close(client);
        }
    }

    /** Acts on the key mask and gives the status after it. */
    private synchronized byte[] press(int key) {
        keys.add(key);
        // Up and down of head (0x1, 0x2), foot (0x4, 0x8), tilt (0x10, 0x20) and lumbar (0x40, 0x80).
        for (int i = 0; i < 4; i++) {
            if ((key & 1 << 2 * i) != 0) {
                positions[i] = Math.min(100, positions[i] + STEP);
            }
            if ((key & 2 << 2 * i) != 0) {
                positions[i] = Math.max(0, positions[i] - STEP);
            }
        }
        preset(key, 0x08000000, 1, 0, 0);
        preset(key, 0x1000, 2, 30, 40);
        preset(key, 0x2000, 3, 45, 10);
        preset(key, 0x4000, 4, 60, 20);
        preset(key, 0x8000, 5, 20, 0);
        if ((key & 0x100) != 0) {                // massage all
            headMassage = Math.max(headMassage, 1);
            footMassage = Math.max(footMassage, 1);
        }
        if ((key & 0x02000000) != 0) {           // massage off
            headMassage = 0;
            footMassage = 0;
            timer = 0;
        }
        headMassage = level(key, 0x800, 0x00800000, headMassage);
        footMassage = level(key, 0x400, 0x01000000, footMassage);
        if ((key & 0x200) != 0) {                // timer: 10, 20, 30 minutes, off
            timer = (timer + 1) % 4;
        }
        if ((key & 0x20000) != 0) {
            light = !light;
        }
        if ((key & 0x10000) != 0) {
            music = !music;
        }
        int[] modes = {0x80000, 0x100000, 0x200000, 0x40000000, 0x40000};
        for (int i = 0; i < modes.length; i++) {
            if ((key & modes[i]) != 0) {
                massageMode = i + 1;
            }
        }
        byte[] status = new byte[18];
        for (int i = 0; i < 4; i++) {
            status[i] = (byte) positions[i];
        }
        status[4] = (byte) headMassage;
        status[5] = (byte) footMassage;
        status[6] = (byte) (music ? 1 : 0);
        status[13] = (byte) (light ? 0x40 : 0);
        status[14] = (byte) (timer == 0 ? 0xFF : timer);
        status[15] = (byte) lastPosition;
        status[16] = (byte) massageMode;
        status[17] = sum(status, 0, 17);
        return status;
    }

    private void preset(int key, int mask, int number, int head, int foot) {
        if ((key & mask) != 0) {
            positions[0] = head;
            positions[1] = foot;
            positions[2] = 0;
            positions[3] = 0;
            lastPosition = number;
        }
    }

    private static int level(int key, int up, int down, int level) {
        if ((key & up) != 0) {
            level = Math.min(3, level + 1);
        }
        if ((key & down) != 0) {
            level = Math.max(0, level - 1);
        }
        return level;
    }

    /** One frame of each sensor's values to every connection. */
    private void stream() {
        if (clients.isEmpty()) {
            return;
        }
        List<byte[]> frames = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Integer, int[]> sensor : sensors.entrySet()) {
                int[] v = sensor.getValue();
                frames.add(newFirmware() ? frame(sensor.getKey(), v) : json(sensor.getKey(), v));
                v[2] = 0;
            }
        }
        for (Socket client : clients) {
            for (byte[] frame : frames) {
                send(client, 0x02, frame);
            }
        }
    }

    private boolean newFirmware() {
        return softVersion.startsWith("W1") && softVersion.length() >= 13
                && softVersion.substring(7, 13).compareTo("211213") >= 0;
    }

    private static byte[] frame(int sensor, int[] v) {
        int rates = v[1] << 9 | v[0];
        int status = v[2] << 12 | v[3];
        byte[] f = {(byte) 0xFF, (byte) 0xAA, (byte) sensor, 0x01, 0x04, 0x00,
                (byte) rates, (byte) (rates >> 8), (byte) status, (byte) (status >> 8), 0,
                (byte) 0xAA, (byte) 0xFF};
        f[10] = sum(f, 2, 10);
        return f;
    }

    private byte[] json(int sensor, int[] v) {
        String text = "{\"type\":1,\"sensor_num\":" + sensor + ",\"hr\":" + v[0] + ",\"br\":" + v[1]
                + ",\"bm\":" + v[2] + ",\"sn\":0,\"rr_interval\":\"\",\"wifi_rssi\":\"-50\",\"unix_time\":\""
                + System.currentTimeMillis() / 1000 + "\",\"device_id\":\"\",\"lb\":" + v[3] + "}";
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte sum(byte[] bytes, int from, int to) {
        int sum = 0;
        for (int i = from; i < to; i++) {
            sum += bytes[i];
        }
        return (byte) sum;
    }

    private static void send(Socket client, int kind, byte[] body) {
        byte[] frame = new byte[5 + body.length];
        frame[1] = 0x01;
        frame[2] = (byte) kind;
        frame[3] = (byte) body.length;
        frame[4] = (byte) (body.length >> 8);
        System.arraycopy(body, 0, frame, 5, body.length);
        try {
            synchronized (client) {
                OutputStream out = client.getOutputStream();
                out.write(frame);
                out.flush();
            }
        } catch (IOException e) {
            close(client);
        }
    }

    private static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
