/*
 * Wraps either a Bluetooth socket or a plain TCP socket behind one set of stream, close and status
 * methods. Each method checks the Bluetooth socket first, then the TCP socket, and throws
 * IllegalStateException when neither is set.
 */
package com.obmeren.obd.gpobdscanner.service;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class Connection {
    private BluetoothSocket bluetoothSocket;
    private Socket socket;

    /**
     * Leaves both sockets null, so every method on this instance throws IllegalStateException.
     */
    public Connection() {
    }

    public Connection(final BluetoothSocket bluetoothSocket) {
        this.bluetoothSocket = bluetoothSocket;
    }

    public Connection(final Socket socket) {
        this.socket = socket;
    }

    /**
     * Streams come straight from the underlying socket on each call; this class holds no streams
     * of its own.
     */
    public InputStream getInputStream() throws IOException {
        if (bluetoothSocket != null) {
            return bluetoothSocket.getInputStream();
        } else if (socket != null) {
            return socket.getInputStream();
        } else {
            throw new IllegalStateException("Socket is not setup");
        }
    }

    public OutputStream getOutputStream() throws IOException {
        if (bluetoothSocket != null) {
            return bluetoothSocket.getOutputStream();
        } else if (socket != null) {
            return socket.getOutputStream();
        } else {
            throw new IllegalStateException("Socket is not setup");
        }
    }

    /**
     * Only the chosen socket is closed; the fields are not cleared, so later calls still reach
     * that closed socket instead of throwing.
     */
    public void close() throws IOException {
        if (bluetoothSocket != null) {
            bluetoothSocket.close();
        } else if (socket != null) {
            socket.close();
        } else {
            throw new IllegalStateException("Socket is not setup");
        }
    }

    public boolean isConnected() {
        if (bluetoothSocket != null) {
            return bluetoothSocket.isConnected();
        } else if (socket != null) {
            return socket.isConnected();
        } else {
            throw new IllegalStateException("Socket is not setup");
        }
    }
}
