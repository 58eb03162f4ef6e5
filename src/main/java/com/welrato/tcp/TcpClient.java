/*
 * Owns the chat socket. connect opens it with a 10-second timeout, creates the writer, whose
 * thread starts at once, and then starts the reader. send queues frames for the writer, which
 * writes them in order on a daemon thread. disconnect stops the reader and the writer and then
 * closes the socket. onConnected sends the login frame and starts the heartbeat alarm. Read and
 * write failures both call disconnect and then TcpManager.reconnectAfterDelay.
 */
package com.welrato.tcp;

import com.google.gson.JsonObject;
import com.welrato.data.UserData;
import com.welrato.tools.CustomLog;
import com.welrato.tools.tcp.packet.DataPacket;
import com.welrato.tools.tcp.packet.IGGBaseRequest;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * TCP连接：socket、读线程(PacketReader)和写线程(PacketWriter)
 */
public final class TcpClient {
    private static final TcpClient instance = new TcpClient();

    private Socket socket;
    DataInputStream inputStream;
    PacketReader reader;
    PacketWriter writer;

    public static TcpClient getInstance() {
        return instance;
    }

    /**
     * Opens the socket and starts the writer and reader. tcpConnecting is cleared on every exit.
     */
    public void connect(String host, int port) {
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), 10000);
            // The field is set only after connect succeeds, so a refused attempt never sets it to
            // the failed socket.
            socket = s;
            // Set before the reader is created from this client, so the read side has a stream
            // when it starts.
            inputStream = new DataInputStream(s.getInputStream());
            writer = new PacketWriter(new DataOutputStream(s.getOutputStream()));
            reader = new PacketReader(this);
            reader.start();
        } catch (Exception e) {
            CustomLog.e("connect " + host + ":" + port + " failed: " + e);
        } finally {
            // The flag is cleared on success and on failure alike, so a refused connect does not
            // block the next one.
            synchronized (TcpManager.connectLock) {
                TcpManager.tcpConnecting = false;
            }
        }
    }

    public boolean isConnected() {
        // A local copy, so all three checks look at the same socket even if another thread
        // reassigns the field.
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /**
     * Queues the packet for the writer thread.
     */
    public void send(DataPacket pack) {
        // Before the first connect there is no writer and the packet is dropped. The queue is
        // unbounded, so offer always succeeds.
        if (writer != null) {
            writer.queue.offer(pack);
        }
    }

    public void disconnect() {
        // Checking stopped keeps a reader that has already been stopped from being stopped twice.
        if (reader != null && !reader.stopped) {
            reader.stop();
        }
        if (writer != null) {
            writer.stop();
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接成功：发送登录包，启动心跳闹钟
     */
    public static void onConnected() {
        // The body is {"userId","token"}, taken from the values UCSManager.connect saved.
        JsonObject login = new JsonObject();
        login.addProperty("userId", UserData.getUserId());
        login.addProperty("token", UserData.getLoginToken());
        TcpManager.sendRequest(IGGBaseRequest.CMD_LOGIN, new IGGBaseRequest(login.toString()));
        AlarmScheduler.startHeartbeatAlarm();
    }

    /**
     * 写线程：按顺序写出队列中的包
     */
    static final class PacketWriter implements Runnable {
        /**
         * Volatile because stop() and the IOException path set it from other threads while run()
         * reads it in its loop.
         */
        volatile boolean done = false;
        final LinkedBlockingQueue<DataPacket> queue = new LinkedBlockingQueue<DataPacket>();
        private final DataOutputStream out;
        private final Thread thread;

        PacketWriter(DataOutputStream out) {
            this.out = out;
            thread = new Thread(this);
            thread.setDaemon(true);
            thread.start();
        }

        void stop() {
            done = true;
            // The interrupt wakes a take() blocked on an empty queue, which ends run() through
            // InterruptedException.
            thread.interrupt();
        }

        public void run() {
            try {
                while (!done) {
                    DataPacket pack = queue.take();
                    // buf already holds a whole length-prefixed frame, so it is written unchanged.
                    out.write(pack.buf);
                    out.flush();
                }
            } catch (InterruptedException e) {
                // stopped
            } catch (IOException e) {
                // done is already true when stop() caused the failure, for example when disconnect
                // closed the socket, so a deliberate stop does not trigger a reconnect.
                if (!done) {
                    CustomLog.e("write error: " + e);
                    done = true;
                    // closes the socket but keeps the heartbeat alarm, as ReadLoop does
                    TcpClient.getInstance().disconnect();
                    TcpManager.reconnectAfterDelay();
                }
            }
        }
    }
}
