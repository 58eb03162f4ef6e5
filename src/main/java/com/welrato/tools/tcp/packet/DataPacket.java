/*
 * Base for outgoing packets; the writer thread writes buf to the socket.
 */
package com.welrato.tools.tcp.packet;

/**
 * 发送的数据包；buf的字节原样写到socket
 */
public abstract class DataPacket {
    public byte[] buf;
}
