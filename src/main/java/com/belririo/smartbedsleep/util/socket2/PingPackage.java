package com.belririo.smartbedsleep.util.socket2;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

/**
 * The heartbeat to the bed: a frame of kind 0x01 whose one-byte body is 0xAB, which the bed
 * echoes (see SendPackage for the header).
 */
public class PingPackage implements IPulseSendable {
    @Override
    public byte[] parse() {
        return new byte[]{0x7D, 0x01, 0x01, 0x01, 0x00, (byte) 0xAB};
    }
}
