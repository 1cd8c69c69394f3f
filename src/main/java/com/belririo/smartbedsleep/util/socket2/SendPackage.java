package com.belririo.smartbedsleep.util.socket2;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

/**
 * A key command to the bed's controller. Frames to the bed have the 5-byte header of the frames
 * it sends (CommonUtils.returnBodyLengthForControl): 0x7D, 0x01 (length in bytes 3 and 4, low
 * byte first), the kind (0x02 a key command), then the body. The body is the 32-bit key mask,
 * low byte first; 0 releases the keys.
 */
public class SendPackage implements ISendable {
    private final int key;

    public SendPackage(int key) {
        this.key = key;
    }

    @Override
    public byte[] parse() {
        return new byte[]{0x7D, 0x01, 0x02, 0x04, 0x00,
                (byte) key, (byte) (key >> 8), (byte) (key >> 16), (byte) (key >> 24)};
    }
}
