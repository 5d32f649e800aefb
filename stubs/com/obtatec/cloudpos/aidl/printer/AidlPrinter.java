package com.obtatec.cloudpos.aidl.printer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the terminal's printer service (an AIDL system service of the terminal, not in the
 * tree). {@link Servico} is the service itself, playing the printer: it takes the images queued
 * for printing, prints them when the queue is run (answering on its own thread, as the service
 * does), and keeps what it printed and the cuts it made ({@link Servico#impressos()},
 * {@link Servico#cortes()}).
 */
public interface AidlPrinter extends IInterface {
    String DESCRIPTOR = "com.obtatec.cloudpos.aidl.printer.AidlPrinter";

    void open() throws RemoteException;

    void close() throws RemoteException;

    void setPrinterGray(int gray) throws RemoteException;

    void addRuiImage(Bitmap bitmap, int offset) throws RemoteException;

    void printRuiQueue(AidlPrinterListener listener) throws RemoteException;

    void cuttingPaper(PrintCuttingMode mode) throws RemoteException;

    int getPrinterState() throws RemoteException;

    abstract class Stub extends Binder implements AidlPrinter {
        protected Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlPrinter asInterface(IBinder binder) {
            // A binder from another process gives null here, because only the local interface is
            // looked up; a generated AIDL Stub would wrap such a binder in a proxy instead.
            return binder == null ? null : (AidlPrinter) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** The printer service: 0 ready, 1 out of paper, 2 overheated. */
    class Servico extends Stub {
        private static final List<Bitmap> IMPRESSOS = Collections.synchronizedList(new ArrayList<>());
        private static final List<PrintCuttingMode> CORTES = Collections.synchronizedList(new ArrayList<>());
        private final List<Bitmap> fila = new ArrayList<>();
        private boolean aberto;

        public static List<Bitmap> impressos() {
            return IMPRESSOS;
        }

        public static List<PrintCuttingMode> cortes() {
            return CORTES;
        }

        @Override
        public synchronized void open() {
            aberto = true;
        }

        @Override
        public synchronized void close() {
            aberto = false;
        }

        @Override
        public void setPrinterGray(int gray) {
        }

        @Override
        public synchronized void addRuiImage(Bitmap bitmap, int offset) throws RemoteException {
            if (!aberto) throw new RemoteException("Impressora não aberta");
            fila.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }

        @Override
        public synchronized void printRuiQueue(AidlPrinterListener listener) throws RemoteException {
            if (!aberto) throw new RemoteException("Impressora não aberta");
            final List<Bitmap> pagina = new ArrayList<>(fila);
            fila.clear();
            new Thread(() -> {
                IMPRESSOS.addAll(pagina);
                try {
                    listener.onPrintFinish();
                } catch (RemoteException ignored) {
                }
            }, "AidlPrinter-servico").start();
        }

        @Override
        public synchronized void cuttingPaper(PrintCuttingMode mode) throws RemoteException {
            if (!aberto) throw new RemoteException("Impressora não aberta");
            CORTES.add(mode);
        }

        @Override
        public int getPrinterState() {
            return 0;
        }
    }
}
