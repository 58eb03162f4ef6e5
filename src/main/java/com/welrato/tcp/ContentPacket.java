package com.welrato.tcp;

import com.welrato.tools.tcp.packet.DataPacket;

/**
 * 携带IGGBaseRequest打包后的帧
 */
final class ContentPacket extends DataPacket {
}
