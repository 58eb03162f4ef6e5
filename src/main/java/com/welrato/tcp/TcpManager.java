/*
 * Coordinates the client side of the TCP link: it sends encoded requests and raw bytes through the
 * TcpClient singleton, starts reconnection when a send finds the socket closed, and lets only one
 * connection attempt start at a time. Reconnection needs network access plus either loginFlag or a
 * stored login token.
 */
package com.welrato.tcp;

import com.welrato.data.UcsReason;
import com.welrato.data.UserData;
import com.welrato.service.VelleRiaCoreService;
import com.welrato.tools.CustomLog;
import com.welrato.tools.NetWorkTools;
import com.welrato.tools.StringUtils;
import com.welrato.tools.tcp.packet.DataPacket;
import com.welrato.tools.tcp.packet.IGGBaseRequest;
import com.welrato.tools.tcp.packet.PackContent;

/**
 * Desc : 用于管理TCP的通信
 */
public class TcpManager {

    /**
     * Set by connect under connectLock before the ConnectTask thread starts; while true, connect
     * returns early and disconnectTcp leaves the socket open.
     */
    public static boolean tcpConnecting = false;
    public static Object connectLock = new Object();

    public static PackContent sendRequest(int commandID, IGGBaseRequest request) {
        DataPacket pack = null;
        PackContent resp = null;
        if (TcpClient.getInstance().isConnected()) {
            pack = new ContentPacket();
            resp = request.packet(commandID, request,
                    new PackContent(), 0, "");
            if (resp == null) {
                return null;
            }
            pack.buf = resp.pack_content;
            if (pack.buf != null) {
                // An empty tImgPackSize means a plain message sent at once; otherwise it holds
                // image paths joined by "@@@", e.g. "a.jpg@@@b.jpg" gives two paths, and
                // ImageUploadTask sends the packet on its own thread.
                if ("".equals(resp.tImgPackSize)) {
                    TcpClient.getInstance().send(pack);
                } else {
                    String[] imgPath = resp.tImgPackSize.split("@@@");
                    UserData.saveImgSendState(2);
                    new Thread(new ImageUploadTask(imgPath, pack)).start();
                }
            } else {
                CustomLog.e("content.pack_content is null");
            }
            return resp;
        } else {
            CustomLog.d("SOCKET is closed");
            // With the socket closed nothing is sent and null is returned; reconnecting starts
            // only when the network is up and the user is logged in or holds a token.
            if (NetWorkTools.isNetWorkConnect(VelleRiaCoreService.getInstance())
                    && (UserData.loginFlag || !StringUtils.isEmpty(UserData
                    .getLoginToken()))) {
                CustomLog.d("TCP 开始重连");
                reconnect();
            }
        }


        return resp;
    }

    public static boolean isSocketReady() {
        // Ready means connected with a live reader and writer; a missing reader or writer counts
        // as not ready.
        return TcpClient.getInstance().isConnected()
                && (TcpClient.getInstance().reader != null ? !TcpClient.getInstance().reader.stopped : false)
                && (TcpClient.getInstance().writer != null ? !TcpClient.getInstance().writer.done : false);
    }

    /**
     * 直接发送字节数据
     */
    public static boolean sendPacket(byte[] data) {
        boolean sendSuccess = false;
        if (TcpClient.getInstance().isConnected()) {
            RawPacket pack = new RawPacket();
            pack.buf = new byte[data.length];
            System.arraycopy(data, 0, pack.buf, 0, data.length);
            // true only means the copy was handed to TcpClient, not that it reached the server.
            TcpClient.getInstance().send(pack);
            sendSuccess = true;
        } else {
            CustomLog.e("sendPacket voip socket 断开!!!!");
        }

        return sendSuccess;
    }


    public static void disconnectTcp() {
        AlarmScheduler.cancelHeartbeatAlarm();
        AlarmScheduler.cancelMsgBackAlarm();
        System.out.println("tcpConnectiong:"+tcpConnecting);
        if(!tcpConnecting) {
            TcpClient.getInstance().disconnect();
        }
    }

  

    /**
     * Description：TCP连接
     */
    public static void connect() {
        synchronized (connectLock) {
            // Check and set of tcpConnecting share one lock, so concurrent callers cannot both
            // start a ConnectTask. A connected but not ready socket is torn down first, before the
            // flag is set, so disconnectTcp is not skipped.
            if(tcpConnecting || isSocketReady()) {
                CustomLog.d("tcp 正在连接中,不需要再连接");
                return;
            } else {
                if(TcpClient.getInstance().isConnected()) {
                    disconnectTcp();
                }
                tcpConnecting = true;
            }
        }

        com.welrato.listener.ConnectionStatusDispatcher.getInstance().dispatch(new UcsReason().setReason(300110).setMsg("TCP 连接中"));
        CustomLog.d("TCP 连接中");
        new Thread(new ConnectTask()).start();
    }

    /**
     * Description：(TCP断开重连)
     */
    public static void reconnect() {
        connect();
    }

    /**
     * Description：延时重连
     */
    public static void reconnectAfterDelay() {

        synchronized (TcpManager.class) {
            try {
                // The 3 s sleep holds the TcpManager class monitor, so concurrent callers wait in
                // turn; connect still drops duplicate attempts.
                Thread.sleep(3000);
                if (NetWorkTools.isNetWorkConnect(VelleRiaCoreService.getInstance())
                        && (UserData.loginFlag || !StringUtils.isEmpty(UserData
                        .getLoginToken()))) {
                    CustomLog.d("TCP 开始重连");
                    TcpManager.connect();
                }
            } catch (InterruptedException e) {
                // An interrupted sleep skips the reconnect.
                e.printStackTrace();
            }
        }

    }


}
