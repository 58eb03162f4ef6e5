/*
 * Sends the request frame of an image request and then resets the image send state to 0. The parts
 * array is accepted but never used.
 */
package com.welrato.tcp;

import com.welrato.data.UserData;
import com.welrato.tools.tcp.packet.DataPacket;

/**
 * 带图片的请求。没有图片服务器，所以图片部分不上传，只发送请求帧。
 */
final class ImageUploadTask implements Runnable {
    private final DataPacket pack;

    ImageUploadTask(String[] parts, DataPacket pack) {
        this.pack = pack;
    }

    public void run() {
        // send only queues the frame, so the state is reset before the writer thread has written
        // it.
        TcpClient.getInstance().send(pack);
        UserData.saveImgSendState(0);
    }
}
