/*
 * Wraps one TCP client socket. connect, write and readAll each start a new thread for the blocking
 * socket call and join it at once, so the caller still waits. The network I/O runs off the calling
 * thread, which on Android's main thread would raise NetworkOnMainThreadException. The socket
 * field is shared: connect sets it, write and readAll use it and close clears it, so connect must
 * succeed first. Failures are logged and reported as false, -1 or null rather than thrown.
 */
package com.altania.e1.Pagamento.Brigde;

import android.util.Log;

import com.altania.e1.Impressora.Utilidades.Utilidades;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

final class TcpSocket {

    /**
     * Written on worker threads and read after join(), which makes the worker's writes visible to
     * the caller; it is null when not connected.
     */
    private Socket socket;

    public final static String TAG = "TcpSocket";

    boolean connect(String ip, int port) {
        class TcpConnect implements Runnable {
            private boolean error;

            @Override
            public void run() {
                try {
                    socket = new Socket();
                    // Uses a 4000 ms connect timeout; on any failure the socket is reset to null,
                    // so isConnected reports false.
                    socket.connect(new InetSocketAddress(ip, port), 4000);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(TAG, "Error: " + ex.getMessage());
                    socket = null;
                    error = true;
                }
            }
            public boolean isError() { return error; }
        }

        TcpConnect tcpConnect = new TcpConnect();
        Thread t = new Thread(tcpConnect);
        t.start();

        try {
            Log.d(TAG, String.format("Conectando-se com %s:%d", ip, port));
            // join waits for the worker to finish; if the waiting thread is interrupted, false is
            // returned without checking the attempt's result.
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e(TAG, "Error: " + e.getMessage());
            return false;
        }

        if (socket == null || tcpConnect.isError()) {
            Log.e(TAG, "Erro ao se conectar");
            return false;
        }

        Log.d(TAG, "Conexão bem-sucedida");
        return true;
    }

    void close() {
        try {
            Log.d(TAG, "Encerrando conexão...");
            // If socket is already null, the resulting NullPointerException is caught and logged,
            // and the field is still set to null.
            socket.close();
            Log.d(TAG, "Conexão encerrada com sucesso");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,"Error: " + e.getMessage());
        }
        socket = null;
    }

    int write(byte[] data) {
        class TcpWrite implements Runnable {
            private boolean error;
            private int sz;

            @Override
            public void run() {
                try {
                    DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
                    dos.write(data, 0, data.length);
                    dos.flush();
                    // size() counts the bytes written through this new DataOutputStream, so on
                    // success it equals data.length, and an empty array yields 0.
                    sz = dos.size();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(TAG,"Error: " + ex.getMessage());
                    // A null socket or a failed write lands here, and write then returns -1.
                    error = true;
                }
            }
            public boolean isError() { return error; }
            public int getSz() { return sz; }
        }

        TcpWrite tcpWrite = new TcpWrite();
        Thread t = new Thread(tcpWrite);
        t.start();

        try {
            Log.d(TAG, "Escrevendo dados...");
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e(TAG,"Error: " + e.getMessage());
            return -1;
        }

        if (tcpWrite.isError()) {
            Log.e(TAG, "Erro ao escrever dados");
            return -1;
        }

        Log.d(TAG, "Dados escritos com sucesso");
        return tcpWrite.getSz();
    }

    byte[] readAll(boolean isTransactionResponse, int timeoutResposta) {
        class TcpReadAll implements Runnable {
            private byte[] rdBuffer;
            private int numReadTotal;
            private boolean error;

            @Override
            public void run() {
                try {
                    DataInputStream dis = new DataInputStream(socket.getInputStream());
                    // A 4000 ms read timeout is the default; transaction responses replace it with
                    // timeoutResposta, where 0 means no limit. A timeout throws
                    // SocketTimeoutException, which is caught below as an error.
                    socket.setSoTimeout(4000);
                    final ArrayList<Byte> rdBufferArrayList = new ArrayList<>();
                    byte[] buffer = new byte[8192];

                    if (isTransactionResponse) {
                        socket.setSoTimeout(timeoutResposta);

                        // Reads chunks of up to 8192 bytes, pausing 100 ms after each so more
                        // bytes can arrive, and stops once available() reports nothing pending.
                        // For example, a reply arriving as 3000 and then 2000 bytes within the
                        // pause is gathered into one 5000-byte array.
                        do {
                            int numRead = dis.read(buffer);

                            if (numRead != -1) {
                                numReadTotal += numRead;
                                rdBufferArrayList.addAll(Utilidades.bytes2array(false, Arrays.copyOf(buffer, numRead)));
                            }

                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                Log.e(TAG, "Error: " + e.getMessage());
                                // An interrupted pause marks the read as failed even if bytes were
                                // already collected, so readAll returns null.
                                error = true;
                            }

                            Arrays.fill(buffer, (byte) 0);
                        } while (dis.available() > 0);

                        rdBuffer = Utilidades.array2bytes(false,rdBufferArrayList);
                    } else {
                        // Non-transaction replies get a single read of at most 8192 bytes, and
                        // anything beyond that stays unread on the socket.
                        int numRead = dis.read(buffer);

                        if (numRead != -1) {
                            numReadTotal = numRead;
                            rdBuffer = Arrays.copyOf(buffer, numRead);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(TAG,"Error: " + ex.getMessage());
                    error = true;
                }
            }

            public byte[] getRdBuffer() { return rdBuffer; }
            public int getNumReadTotal() { return numReadTotal; }
            public boolean isError() { return error; }
        }

        TcpReadAll tcpReadAll = new TcpReadAll();
        Thread t = new Thread(tcpReadAll);
        t.start();

        try {
            Log.d(TAG, "Lendo dados...");
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e(TAG,"Error: " + e.getMessage());
            return null;
        }

        // Zero bytes, as when the peer has closed and read returns -1, counts as failure, so
        // callers get null rather than an empty array.
        if (tcpReadAll.isError() || tcpReadAll.getNumReadTotal() == 0) {
            Log.e(TAG, "Erro ao ler dados");
            return null;
        }

        Log.d(TAG, "Dados lidos com sucesso");
        return tcpReadAll.getRdBuffer();
    }

    boolean isConnected() {
        // Copies the field once so the null check and isClosed see the same object; isClosed only
        // reflects a local close, not a drop by the peer.
        Socket socket = this.socket;
        return socket != null && !socket.isClosed();
    }
}
