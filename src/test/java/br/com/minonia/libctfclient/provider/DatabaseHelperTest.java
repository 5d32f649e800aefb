/*
 * Exercises DatabaseHelper's transaction history on a Robolectric database. Each test opens the
 * helper in abre and closes it in fecha. Rows are added through insere, then updated, read,
 * deleted or purged by the row id that insertTransacao returns. The data column holds ddMMyyHHmmss
 * text, which the purge test moves into the past so rows fall on either side of a day limit.
 */
package br.com.minonia.libctfclient.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Transaction history as CTFClientHandler keeps it: a row inserted as EA, updated with the result, read back. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * Opened before every test and closed after it, so each test works on its own connection.
     */
    private DatabaseHelper db;

    @Before
    public void abre() {
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.open();
    }

    @After
    public void fecha() {
        db.close();
    }

    /**
     * Inserts a row with the fixed starting values (status EA, operation 112, amount 10.5) and the
     * given timestamp text. The returned id is the only handle the tests use afterwards.
     */
    private long insere(String data) {
        ContentValues valores = new ContentValues();
        valores.put("status", "EA");
        valores.put("cod_operacao_ctfclient", 112);
        valores.put("valor", 10.5);
        valores.put("data", data);
        return db.insertTransacao(valores);
    }

    /**
     * Formats now minus atrasMs with the default locale; atrasMs 0 gives the current time. 59 days
     * is 59*24*60*60*1000 = 5,097,600,000 ms, which exceeds int range, so callers build the delay
     * with a long literal.
     */
    private static String data(long atrasMs) {
        return new SimpleDateFormat("ddMMyyHHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis() - atrasMs));
    }

    @Test
    public void historicoGravadoAtualizadoELido() {
        long id = insere(data(0));
        ContentValues resultado = new ContentValues();
        resultado.put("status", "AP");
        resultado.put("nsu_ctf", 4711);
        // Only status and nsu_ctf are changed; the later read expects valor to keep the 10.5 it
        // was inserted with.
        db.updateTransacao(id, resultado);

        // Columns come back in projection order: index 0 is status, 1 is nsu_ctf and 3 is valor,
        // while data at index 2 is fetched but never checked.
        Cursor cursor = db.buscaPorID(new String[] {"status", "nsu_ctf", "data", "valor"}, id);
        assertTrue(cursor.moveToFirst());
        assertEquals("AP", cursor.getString(0));
        assertEquals(4711, cursor.getInt(1));
        assertEquals(10.5, cursor.getDouble(3), 0.001);
        cursor.close();

        db.deleteTransacao(id);
        cursor = db.buscaPorID(new String[] {"status"}, id);
        // After deletion the same id yields an empty cursor rather than an exception.
        assertFalse(cursor.moveToFirst());
        cursor.close();
    }

    @Test
    public void limpezaRemoveSoOQuePassouDosDias() {
        // With the limit at 60 days, a row 59 days old must survive and one 61 days old must go.
        // The one-day margin on each side keeps the outcome stable even if the clock moves during
        // the test.
        long recente = insere(data(59L * 24 * 60 * 60 * 1000));
        long antiga = insere(data(61L * 24 * 60 * 60 * 1000));

        db.limparHistoricoTransacao(60);

        Cursor cursor = db.buscaPorID(new String[] {"status"}, recente);
        assertTrue(cursor.moveToFirst());
        cursor.close();
        cursor = db.buscaPorID(new String[] {"status"}, antiga);
        assertFalse(cursor.moveToFirst());
        cursor.close();
    }
}
