package com.welrato.tcp;

import com.welrato.tools.tcp.packet.DataPacket;

/**
 * 原始字节，原样发送
 */
final class RawPacket extends DataPacket {
}
