/*
 * Checks the print path from queued PrintBean jobs down to the bytes the printer library records.
 * TransManager turns pendingBeans into a transaction on handleTrans and reports a result code per
 * attempt. When printing fails, it keeps the transaction in its list for the next call.
 * PrintThread takes beans from IminPrintUtils.printQueueList. PrintUtils.impresso() returns
 * everything printed so far, so each test records its length in antes first and compares only what
 * follows. A blank MaxiCode image is also decoded to show NotFoundException.
 */
package com.galvedex.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvedex.print.bean.PrintBean;
import com.galvedex.print.common.BitMatrix2;
import com.galvedex.print.core.BinaryBitmap2;
import com.galvedex.print.core.NotFoundException;
import com.galvedex.print.maxicode.MaxiCodeReader;
import com.galvedex.print.output.PrintThread;
import com.galvedex.print.trans.TransManager;
import com.galvedex.printerlib.IminPrintUtils;
import com.galvedex.printerlib.print.PrintUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A print job through the queue to the printer stand-in: a transaction handed to TransManager
 * (cleared cache, the job's bytes, the cut), a transaction kept and resent after the printer ran
 * out of paper, the print thread draining the library's queue; and the MaxiCode reader's answer
 * to an image with no code.
 */
@RunWith(RobolectricTestRunner.class)
public class FilaImpressaoTest {

    /**
     * Bytes the transaction path writes before each job (LIMPA) and after it (CORTE), as the
     * expected output below shows.
     */
    private static final byte[] LIMPA = {0x1d, 0x00, 0x21};
    private static final byte[] CORTE = {0x1D, 0x72, 0x01};

    private static PrintBean bean(String texto) {
        PrintBean b = new PrintBean();
        b.setData(texto.getBytes());
        return b;
    }

    /**
     * Builds the expected printer output: the first antes bytes already printed, then each part in
     * order, so antes must be set before it is called.
     */
    private static byte[] junta(byte[]... partes) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(PrintUtils.impresso(), 0, antes);
        for (byte[] p : partes) o.write(p, 0, p.length);
        return o.toByteArray();
    }

    private static int antes;

    @Test
    public void transacaoPelaFila() {
        antes = PrintUtils.impresso().length;
        // Sets up the IminPrintUtils instance with the application before any transaction is
        // handled.
        IminPrintUtils.getInstance(RuntimeEnvironment.getApplication());
        TransManager fila = TransManager.getInstance();
        List<Integer> resultados = new ArrayList<>();

        fila.pendingBeans.add(bean("CUPOM 1\n"));
        fila.handleTrans(resultados::add, true);
        // 0x30 is the code reported for a printed transaction; the output gains one job framed by
        // LIMPA and CORTE, and the transaction list is emptied.
        assertEquals(List.of(0x30), resultados);
        assertArrayEquals(junta(LIMPA, "CUPOM 1\n".getBytes(), CORTE), PrintUtils.impresso());
        assertTrue(TransManager.getTransList().isEmpty());

        // no paper: the transaction fails, stays first in the list and goes out once paper is back
        PrintUtils.definirStatus(1);
        fila.pendingBeans.add(bean("CUPOM 2\n"));
        fila.handleTrans(resultados::add, true);
        assertEquals(List.of(0x30, -1), resultados);
        // The failed transaction is the only entry left, so the next handleTrans retries it
        // without new beans.
        assertEquals(1, TransManager.getTransList().size());
        PrintUtils.definirStatus(0);
        fila.handleTrans(resultados::add, true);
        // The retried transaction prints and adds 0x30; the expected output shows the failed
        // attempt wrote nothing.
        assertEquals(List.of(0x30, -1, 0x30), resultados);
        System.out.println("galvedex print queue results: " + resultados);
        assertArrayEquals(junta(LIMPA, "CUPOM 1\n".getBytes(), CORTE, LIMPA, "CUPOM 2\n".getBytes(), CORTE),
                PrintUtils.impresso());
    }

    @Test
    public void threadEsvaziaAFila() throws Exception {
        antes = PrintUtils.impresso().length;
        PrintThread thread = new PrintThread(RuntimeEnvironment.getApplication());
        // Daemon, so the thread cannot keep the test JVM alive if interrupt does not stop it.
        thread.setDaemon(true);
        IminPrintUtils.printQueueList.offer(bean("LINHA\n"));
        thread.start();
        // Polls every 20 ms for up to about 2 s (100 × 20 ms) until the thread has taken the bean
        // off the queue.
        for (int i = 0; i < 100 && !IminPrintUtils.printQueueList.isEmpty(); i++) Thread.sleep(20);
        thread.interrupt();
        byte[] impresso = PrintUtils.impresso();
        // Only the bytes after antes are compared, and they are the raw data without the LIMPA and
        // CORTE framing of the transaction path.
        assertEquals("LINHA\n", new String(impresso, antes, impresso.length - antes));
    }

    @Test(expected = NotFoundException.class)
    public void maxiCodeSemCodigo() throws Exception {
        // A blank 60 by 66 bit matrix holds no code, so decode throws NotFoundException.
        new MaxiCodeReader().decode(new BinaryBitmap2(new BitMatrix2(60, 66)));
    }
}
