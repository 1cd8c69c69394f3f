/*
 * Stand-in for OkSocket's ISendable (the OkSocket library isn't served here): something the
 * connection can send, as the bytes it gives.
 */
package com.xuhao.didi.core.iocore.interfaces;

public interface ISendable {
    byte[] parse();
}
