/*
 * Stand-in for OkSocket's OkSocketOptions (the OkSocket library isn't served here): a
 * connection's settings, made with its Builder. The app sets only the reader protocol; the
 * heartbeat timing is fixed.
 */
package com.xuhao.didi.socket.client.sdk.client;

import com.xuhao.didi.core.protocol.IReaderProtocol;

public class OkSocketOptions {
    /** Milliseconds between two heartbeats. */
    public static final long PULSE_FREQUENCY = 5000;
    /** Heartbeats left unanswered (no feed()) before the connection counts as dead. */
    public static final int PULSE_FEED_LOSE_TIMES = 5;

    private final IReaderProtocol readerProtocol;

    private OkSocketOptions(IReaderProtocol readerProtocol) {
        this.readerProtocol = readerProtocol;
    }

    /**
     * Null until one is set: frames are then whatever each read returns, with an empty header.
     */
    public IReaderProtocol getReaderProtocol() {
        return readerProtocol;
    }

    public static class Builder {
        private IReaderProtocol readerProtocol;

        public Builder() {
        }

        public Builder(OkSocketOptions options) {
            this.readerProtocol = options.readerProtocol;
        }

        public Builder setReaderProtocol(IReaderProtocol protocol) {
            this.readerProtocol = protocol;
            return this;
        }

        public OkSocketOptions build() {
            return new OkSocketOptions(readerProtocol);
        }
    }
}
