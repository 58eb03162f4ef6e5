package com.welrato.tools.tcp.packet;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * 请求：body是JSON正文。
 * 帧格式：4字节大端长度（其后的字节数），4字节命令号，UTF-8 JSON正文。
 * 命令：1 登录 {"userId","token"}，2 心跳（空正文），3 消息。
 */
public class IGGBaseRequest {
    public static final int CMD_LOGIN = 1;
    public static final int CMD_HEARTBEAT = 2;
    public static final int CMD_MESSAGE = 3;

    public String body;

    public IGGBaseRequest(String body) {
        this.body = body;
    }

    /**
     * Writes the frame of request for commandID into content.pack_content. flag and extra are
     * not used.
     */
    public PackContent packet(int commandID, IGGBaseRequest request, PackContent content, int flag, String extra) {
        byte[] data = request.body.getBytes(StandardCharsets.UTF_8);
        content.pack_content = ByteBuffer.allocate(8 + data.length).putInt(4 + data.length)
                .putInt(commandID).put(data).array();
        return content;
    }
}
