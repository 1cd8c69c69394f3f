/*
 * Stand-in for OkSocket's IPulseSendable (the OkSocket library isn't served here): the heartbeat
 * packet the pulse manager sends.
 */
package com.xuhao.didi.core.iocore.interfaces;

public interface IPulseSendable extends ISendable {
}
