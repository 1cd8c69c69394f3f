/*
 * Stand-in for OkSocket's heartbeat manager (the OkSocket library isn't served here): once
 * pulse() is called it sends the pulse packet every OkSocketOptions.PULSE_FREQUENCY ms while the
 * connection is up. feed() marks an answer; after PULSE_FEED_LOSE_TIMES unanswered pulses the
 * connection is dropped.
 */
package com.xuhao.didi.socket.client.sdk.client.connection;

import android.os.Handler;
import android.os.Looper;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;

public class PulseManager {
    private final IConnectionManager connection;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private volatile IPulseSendable sendable;
    private volatile int unanswered;

    PulseManager(IConnectionManager connection) {
        this.connection = connection;
    }

    public PulseManager setPulseSendable(IPulseSendable sendable) {
        this.sendable = sendable;
        return this;
    }

    /**
     * Starts (or restarts) the heartbeat: the first pulse goes out now.
     */
    public void pulse() {
        stop();
        unanswered = 0;
        handler.post(tick);
    }

    public void feed() {
        unanswered = 0;
    }

    void stop() {
        handler.removeCallbacks(tick);
    }

    private void tick() {
        if (sendable == null || !connection.isConnect()) {
            return;
        }
        if (unanswered >= OkSocketOptions.PULSE_FEED_LOSE_TIMES) {
            connection.disconnect();
            return;
        }
        unanswered++;
        connection.send(sendable);
        handler.postDelayed(tick, OkSocketOptions.PULSE_FREQUENCY);
    }
}
