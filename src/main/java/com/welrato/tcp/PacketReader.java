package com.welrato.tcp;

import com.welrato.tools.CustomLog;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * This is a packet transceiver(收发器). It is associated with a TcpClient
 */
public final class PacketReader {

    /**
     * Indicates whether the packet reader has stpped or not
     */
    protected boolean stopped = false;
    /**
     * Taken from the connection at construction, so the connection's input stream must already be
     * open.
     */
    DataInputStream input;

	private TcpClient connection;


    private Thread readerThread;
    /**
     * The Task that runs to process each incoming packet
     */
    private Runnable readerTask = new ReadLoop(this);

    /**
     * Creates a new packet reader with the specified connection.
     *
     * @param connection the connection.
     */
    public PacketReader(TcpClient connection) {
        this.connection = connection;
        input = connection.inputStream;
        readerThread = new Thread(readerTask);
        // Daemon, so a blocked read never keeps the process alive.
        readerThread.setDaemon(true);
    }

    /**
     * Starts the packet read thread.
     */
    public final void start() {
        readerThread.start();
    }

    /**
     * Shuts the packet reader down.
     */
    public final void stop() {
        // Set before closing; isSocketReady treats a stopped reader as not ready.
        stopped = true;
        try {
        	input.close();
        	// Cleared only after a successful close. A second stop() fails on null and is logged
        	// by the generic catch.
        	input = null;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            CustomLog.v("PACKET_READER : "+ stopped);
        }
    }
}
