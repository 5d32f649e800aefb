/*
 * Wraps the csisecurity library, loaded through JNA, behind a single lazily created instance.
 * getBuffDecrypted turns its strings into byte arrays and forwards them to the library's
 * get_buff_decrypted. createCode builds a code string from a random number and the current date,
 * with the same arithmetic CSISecurity uses for its key.
 */
package com.fensaro.ctfclient.tools.util;

import com.sun.jna.Native;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

/**
 * Classe que realiza o deslocamento de dados de/para a libcsisecurity
 */
public final class CSISecurityJNA {
    private final LibCSISecurityC libCSISecurityC;
    private static CSISecurityJNA instance;

    public static CSISecurityJNA getInstance() {
        return getInstance(Native.loadLibrary("csisecurity", LibCSISecurityC.class));
    }

    public static CSISecurityJNA getInstance(LibCSISecurityC libCSISecurityC) {

        // Only the first call creates the instance, so the library given then is kept and the
        // library arguments of later calls are ignored.
        if (CSISecurityJNA.instance == null) {
            CSISecurityJNA.instance = new CSISecurityJNA(libCSISecurityC);
        }
        return CSISecurityJNA.instance;
    }

    private CSISecurityJNA(LibCSISecurityC libCSISecurityC) {
        this.libCSISecurityC = libCSISecurityC;
    }

    /**
     *
     * @param text
     * @param buff Buffer para receber os dados decifrados
     * @param sizeText Tamanho do buffer de entrada
     * @param code
     * @return
     */
    public int getBuffDecrypted(String text, byte[] buff, int sizeText, String code) {
        // Native.toByteArray encodes each string with JNA's default encoding and adds a
        // terminating zero byte. sizeText is narrowed to a short, so only sizes up to 32767 pass
        // through unchanged; the returned int is the library's own status.
        return this.libCSISecurityC.get_buff_decrypted(Native.toByteArray(text),
                                                       buff,
                                                       (short) sizeText,
                                                       Native.toByteArray(code));
    }

    public String createCode() {
        final Calendar cal = new GregorianCalendar();
        final Date trialTime = new Date();
        cal.setTime(trialTime);

        final Random random = new Random();
        final int aleat = random.nextInt(10000);
        final int dezena = (aleat / 100);
        final int unidade = (aleat % 100);
        final int unidad2 = (dezena ^ unidade) % 10;

        final int diadomes = (cal.get(Calendar.DAY_OF_MONTH));
        final int diasemana = (cal.get(Calendar.DAY_OF_WEEK));
        final int diadomesw = (diadomes ^ diasemana) % 10;

        return StringUtil.sprintf("%0.4d%d%d", new Object[]{aleat, unidad2, diadomesw});
    }
}
