package com.welrato.tcp;

import com.google.gson.Gson;
import com.velleRia.IMManager;
import com.velleRia.data.db.ChatMessage;
import com.welrato.UCSManager;
import com.welrato.tools.CustomLog;
import com.welrato.tools.tcp.packet.IGGBaseRequest;

import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * 读线程：读取帧，把消息交给IMManager。读出错时断开并延时重连。
 */
final class ReadLoop implements Runnable {
    private final PacketReader reader;

    ReadLoop(PacketReader reader) {
        // reader.input is not set yet here; it is read in run().
        this.reader = reader;
    }

    public void run() {
        DataInputStream in = reader.input;
        try {
            while (!reader.stopped) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                int command = ByteBuffer.wrap(frame).getInt();
                if (command == IGGBaseRequest.CMD_MESSAGE) {
                    ChatMessage msg = new Gson().fromJson(
                            new String(frame, 4, frame.length - 4, StandardCharsets.UTF_8), ChatMessage.class);
                    msg.receiveTime = System.currentTimeMillis();
                    IMManager.getInstance(UCSManager.getContext()).receiveMessage(msg);
                }
            }
        } catch (Exception e) {
            // stop() closes the stream to end a blocked read; only other failures reconnect.
            // A lost connection keeps the heartbeat alarm, which reconnects if this retry fails.
            if (!reader.stopped) {
                CustomLog.e("read error: " + e);
                TcpClient.getInstance().disconnect();
                TcpManager.reconnectAfterDelay();
            }
        }
    }
}
