/*
 * Stand-in for OkSocket's IReaderProtocol (the OkSocket library isn't served here): how frames
 * are cut from the stream, a fixed-length header that tells the body's length.
 */
package com.xuhao.didi.core.protocol;

import java.nio.ByteOrder;

public interface IReaderProtocol {
    int getHeaderLength();

    int getBodyLength(byte[] header, ByteOrder byteOrder);
}
