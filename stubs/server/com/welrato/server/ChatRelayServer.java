// Stands in for the chat connection server (small working replacement): a TCP relay on loopback.
// Frame: 4-byte big-endian length of the rest, 4-byte command, UTF-8 JSON body.
// 1 login {"userId","token"} remembers the user's connection; 2 heartbeat is echoed back;
// 3 message is passed on unchanged to the logged-in user named by "targetId".
package com.welrato.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class ChatRelayServer {
    private final Map<String, Socket> users = new ConcurrentHashMap<String, Socket>();
    /** Every frame received, as "command body", in arrival order; for tests. */
    public final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
    private ServerSocket server;

    /** Starts listening; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    Thread c = new Thread(() -> serve(s));
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        for (String user : users.keySet()) {
            closeUser(user);
        }
    }

    /** True once the user's login frame has arrived on a live connection. */
    public boolean isOnline(String userId) {
        return users.containsKey(userId);
    }

    /** Closes the user's connection, as a server-side drop. */
    public void closeUser(String userId) throws IOException {
        Socket s = users.remove(userId);
        if (s != null) {
            s.close();
        }
    }

    /** Builds a frame; for tests that act as another client. */
    public static byte[] frame(int command, String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(8 + body.length).putInt(4 + body.length).putInt(command).put(body).array();
    }

    private void serve(Socket s) {
        String user = null;
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                int command = ByteBuffer.wrap(data).getInt();
                String body = new String(data, 4, data.length - 4, StandardCharsets.UTF_8);
                if (command == 1) {
                    user = json(body).get("userId").getAsString();
                    users.put(user, s);
                } else if (command == 2) {
                    write(s, data);
                } else if (command == 3) {
                    Socket target = users.get(json(body).get("targetId").getAsString());
                    if (target != null) {
                        write(target, data);
                    }
                }
                received.add(command + " " + body);
            }
        } catch (IOException e) {
            // connection closed
        } finally {
            if (user != null) {
                users.remove(user, s);
            }
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static JsonObject json(String body) {
        return new JsonParser().parse(body).getAsJsonObject();
    }

    private static void write(Socket s, byte[] data) {
        synchronized (s) {
            try {
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                out.writeInt(data.length);
                out.write(data);
                out.flush();
            } catch (IOException e) {
                // the target went away; its own reader cleans up
            }
        }
    }
}
