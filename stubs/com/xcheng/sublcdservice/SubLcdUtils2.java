package com.xcheng.sublcdservice;

import android.content.Context;

import com.android.sublcdlibrary.SubLcdException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the terminal's sub-display service (a vendor system service, not in the tree): it
 * takes the commands the sub-LCD library sends and keeps them, as the display would show them
 * ({@link #recebidos()}: command byte and payload, e.g. the JPEG of a text screen). It answers a
 * read with the last command it took, and refuses data while it is stopped.
 */
public class SubLcdUtils2 {
    private static final List<SubLcdReceiveData> RECEBIDOS = Collections.synchronizedList(new ArrayList<>());

    private final SubLcdUtilsListener listener;
    private boolean iniciado;

    public SubLcdUtils2(Context context, SubLcdUtilsListener listener) {
        this.listener = listener;
    }

    /** What the display was sent, oldest first. */
    public static List<SubLcdReceiveData> recebidos() {
        return RECEBIDOS;
    }

    public void doSubLcdStart() {
        if (!iniciado) {
            iniciado = true;
            listener.onServiceConnected();
        }
    }

    public void doSubLcdStop() {
        iniciado = false;
    }

    public void doReadDataPackage() {
        if (!RECEBIDOS.isEmpty()) {
            SubLcdReceiveData ultimo = RECEBIDOS.get(RECEBIDOS.size() - 1);
            SubLcdReceiveData resposta = new SubLcdReceiveData();
            resposta.cmd = ultimo.cmd;
            resposta.data = "OK";
            listener.onReplyData(resposta);
        }
    }

    public void doSendDataToSubLcd(byte cmd, byte[] data) throws SubLcdException {
        if (!iniciado) {
            throw new SubLcdException("Serviço do display não iniciado.");
        }
        SubLcdReceiveData envio = new SubLcdReceiveData();
        envio.cmd = cmd;
        envio.bytes = data;
        RECEBIDOS.add(envio);
    }

    public void doSendDataToUpgradeSubLcd(byte cmd, String path) throws SubLcdException {
        if (!iniciado) {
            throw new SubLcdException("Serviço do display não iniciado.");
        }
        SubLcdReceiveData envio = new SubLcdReceiveData();
        envio.cmd = cmd;
        envio.data = path;
        RECEBIDOS.add(envio);
    }

    public interface SubLcdUtilsListener {
        void onServiceConnected();

        void onReplyData(SubLcdReceiveData subLcdReceiveData);
    }

    public static class SubLcdReceiveData {
        public int cmd;
        public String data;
        public byte[] bytes;
    }
}
