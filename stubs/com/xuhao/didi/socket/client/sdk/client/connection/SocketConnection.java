/*
 * Stand-in for OkSocket's connection manager (the OkSocket library isn't served here): a TCP
 * connection on java.net.Socket. It connects on a background thread, cuts incoming bytes into
 * frames with the options' reader protocol (header, then the body length the header gives),
 * writes on one writer thread, and calls the registered adapters on the main looper.
 */
package com.xuhao.didi.socket.client.sdk.client.connection;

import android.os.Handler;
import android.os.Looper;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.function.Consumer;

/**
 * Runs one TCP connection at a time, and the socket field marks which one is current: connect()
 * makes it, and does nothing while one exists; drop() clears it under the lock, shuts its writer
 * and stops the heartbeat. Each connect gets its own daemon thread, which connects within 5
 * seconds and then reads frames until the stream fails. A thread whose socket is no longer current
 * only closes it and reports nothing. A failed connect is reported only for the current socket,
 * and a disconnection only for one that had connected. Sends are dropped silently when there is no
 * connected socket. Every callback is posted to the main looper and runs over the adapters in the
 * order they were registered.
 */
public class SocketConnection implements IConnectionManager {
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final String ACTION_CONNECTION_SUCCESS = "action_connection_success";
    private static final String ACTION_CONNECTION_FAILED = "action_connection_failed";
    private static final String ACTION_DISCONNECTION = "action_disconnection";
    private static final String ACTION_READ_COMPLETE = "action_read_complete";
    private static final String ACTION_WRITE_COMPLETE = "action_write_complete";

    private final ConnectionInfo info;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<SocketActionAdapter> adapters = new CopyOnWriteArrayList<>();
    private final PulseManager pulseManager = new PulseManager(this);
    private volatile OkSocketOptions options = new OkSocketOptions.Builder().build();
    // The current socket (connecting or connected) and its writer; null when disconnected.
    private Socket socket;
    private ExecutorService writer;

    public SocketConnection(ConnectionInfo info) {
        this.info = info;
    }

    @Override
    public synchronized void connect() {
        if (socket != null) {
            return;
        }
        final Socket s = new Socket();
        socket = s;
        writer = Executors.newSingleThreadExecutor();
        Thread thread = new Thread(() -> run(s), "socket-" + info.getIp());
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void disconnect() {
        drop(currentSocket(), null);
    }

    @Override
    public boolean isConnect() {
        Socket s = currentSocket();
        return s != null && s.isConnected() && !s.isClosed();
    }

    @Override
    public IConnectionManager send(final ISendable sendable) {
        final Socket s;
        final ExecutorService w;
        synchronized (this) {
            s = socket;
            w = writer;
        }
        if (s == null || !s.isConnected() || sendable == null) {
            return this;
        }
        try {
            w.execute(() -> {
                try {
                    OutputStream out = s.getOutputStream();
                    out.write(sendable.parse());
                    out.flush();
                } catch (IOException e) {
                    drop(s, e);
                    return;
                }
                if (sendable instanceof IPulseSendable) {
                    dispatch(a -> a.onPulseSend(info, (IPulseSendable) sendable));
                } else {
                    dispatch(a -> a.onSocketWriteResponse(info, ACTION_WRITE_COMPLETE, sendable));
                }
            });
        } catch (RejectedExecutionException e) {
            // Disconnected meanwhile: nothing is sent.
        }
        return this;
    }

    @Override
    public IConnectionManager option(OkSocketOptions options) {
        this.options = options;
        return this;
    }

    @Override
    public OkSocketOptions getOption() {
        return options;
    }

    @Override
    public PulseManager getPulseManager() {
        return pulseManager;
    }

    @Override
    public IConnectionManager registerReceiver(SocketActionAdapter adapter) {
        if (adapter != null && !adapters.contains(adapter)) {
            adapters.add(adapter);
        }
        return this;
    }

    @Override
    public IConnectionManager unRegisterReceiver(SocketActionAdapter adapter) {
        adapters.remove(adapter);
        return this;
    }

    private synchronized Socket currentSocket() {
        return socket;
    }

    private void run(Socket s) {
        try {
            s.connect(new InetSocketAddress(info.getIp(), info.getPort()), CONNECT_TIMEOUT_MS);
        } catch (final Exception e) {
            boolean current = currentSocket() == s;
            drop(s, e);
            if (current) {
                dispatch(a -> a.onSocketConnectionFailed(info, ACTION_CONNECTION_FAILED, e));
            }
            return;
        }
        if (currentSocket() != s) {
            closeQuietly(s);
            return;
        }
        dispatch(a -> a.onSocketConnectionSuccess(info, ACTION_CONNECTION_SUCCESS));
        try {
            InputStream in = s.getInputStream();
            while (true) {
                final OriginalData data = readFrame(in);
                dispatch(a -> a.onSocketReadResponse(info, ACTION_READ_COMPLETE, data));
            }
        } catch (Exception e) {
            drop(s, e);
        }
    }

    private OriginalData readFrame(InputStream in) throws IOException {
        IReaderProtocol protocol = options.getReaderProtocol();
        if (protocol == null) {
            byte[] buffer = new byte[1024];
            int n = in.read(buffer);
            if (n < 0) {
                throw new EOFException();
            }
            return new OriginalData(new byte[0], Arrays.copyOf(buffer, n));
        }
        DataInputStream data = new DataInputStream(in);
        byte[] header = new byte[protocol.getHeaderLength()];
        data.readFully(header);
        int bodyLength = protocol.getBodyLength(header, ByteOrder.BIG_ENDIAN);
        if (bodyLength < 0) {
            throw new IOException("Negative body length " + bodyLength);
        }
        byte[] body = new byte[bodyLength];
        data.readFully(body);
        return new OriginalData(header, body);
    }

    /**
     * Ends the connection on s if it is still the current one, and tells the adapters when it had
     * connected; a stale socket is just closed.
     */
    private void drop(final Socket s, final Exception e) {
        if (s == null) {
            return;
        }
        boolean current;
        synchronized (this) {
            current = socket == s;
            if (current) {
                socket = null;
                writer.shutdown();
                writer = null;
                pulseManager.stop();
            }
        }
        closeQuietly(s);
        if (current && s.isConnected()) {
            dispatch(a -> a.onSocketDisconnection(info, ACTION_DISCONNECTION, e));
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    private void dispatch(final Consumer<SocketActionAdapter> call) {
        mainHandler.post(() -> {
            for (SocketActionAdapter adapter : adapters) {
                call.accept(adapter);
            }
        });
    }
}
