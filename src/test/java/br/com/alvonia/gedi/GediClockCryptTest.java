/*
 * Exercises the clock and crypto base classes through empty anonymous subclasses. The RTC fields
 * are compared with the system calendar. DES and triple DES are checked against fixed vectors and
 * a round trip. The RSA power is checked for its result length.
 */
package br.com.alvonia.gedi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static stubs.pinpad.CartaoChip.hex;

import br.com.alvonia.gedi.enums.GEDI_CRYPT_e_Op;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * The GEDI clock and crypto bases as the terminal's GEDI hands them out (here anonymous subclasses):
 * the RTC read into GEDI's byte fields, DES / triple DES and the RSA modular power at the modulus length.
 */
@RunWith(RobolectricTestRunner.class)
public class GediClockCryptTest {

    @Test
    public void relogioLidoNosCamposDoRtc() {
        AbstractClock relogio = new AbstractClock(RuntimeEnvironment.getApplication()) { };
        byte[] ano = new byte[1], mes = new byte[1], dia = new byte[1], hora = new byte[1], min = new byte[1],
                seg = new byte[1], diaSemana = new byte[1];
        Calendar agora = Calendar.getInstance();
        // 0 is the success result; the call fills the single byte of each field array.
        assertEquals(0, relogio.getRtcFields(ano, mes, dia, hora, min, seg, diaSemana));
        // The year is stored as an offset from 2000, the month counts from 1 and the weekday from
        // 0: Calendar's MONTH 0 gives 1 and DAY_OF_WEEK 1 gives 0.
        assertEquals(agora.get(Calendar.YEAR) - 2000, ano[0]);
        assertEquals(agora.get(Calendar.MONTH) + 1, mes[0]);
        assertEquals(agora.get(Calendar.DAY_OF_WEEK) - 1, diaSemana[0]);
        System.out.println("GEDI RTC: " + ano[0] + "-" + mes[0] + "-" + dia[0] + " " + hora[0] + ":" + min[0] + ":" + seg[0]);
    }

    @Test
    public void desTriploDesERsa() throws Exception {
        AbstractCrypt cripto = new AbstractCrypt() { };
        byte[] chave = hex("00133457799BBCDFF1");
        byte[] claro = hex("0123456789ABCDEF");
        byte[] cifrado = new byte[8];
        // The key array holds nine bytes; offset 1 and length 8 take the eight bytes after the
        // leading zero byte.
        assertEquals(0, cripto.desCrypt(GEDI_CRYPT_e_Op.ENCRYPTION, chave, 1, 8, claro, 0, 8, cifrado));
        assertArrayEquals(hex("85E813540F0AB405"), cifrado);
        System.out.println("GEDI DES: " + java.util.HexFormat.of().formatHex(cifrado));
        // a triple-length key of three equal parts gives single DES; decryption goes back
        byte[] tripla = hex("133457799BBCDFF1133457799BBCDFF1133457799BBCDFF1");
        byte[] volta = new byte[8];
        assertEquals(0, cripto.desCrypt(GEDI_CRYPT_e_Op.DECRYPTION, tripla, 0, 24, cifrado, 0, 8, volta));
        assertArrayEquals(claro, volta);
        // A 5-byte input is not a whole 8-byte block and must give the nonzero result 10300
        // instead of 0.
        assertEquals(10300, cripto.desCrypt(GEDI_CRYPT_e_Op.ENCRYPTION, tripla, 0, 24, claro, 0, 5, volta));

        // 65 ^ 17 mod 3233 = 2790; results are left-padded, or lose their sign byte, to the modulus length
        assertArrayEquals(hex("0AE6"), cripto.rsaModPow(hex("0CA1"), hex("11"), hex("41")));
        // 1 to any power is 1, which comes back padded to the two-byte length of the modulus.
        assertArrayEquals(hex("0001"), cripto.rsaModPow(hex("0CA1"), hex("11"), hex("01")));
        // 0x9000 is below the modulus 0xFFF1, so exponent 1 returns it unchanged; its top bit is
        // set, so a signed encoding would need a leading zero byte, which the result drops to stay
        // two bytes long.
        assertArrayEquals(hex("9000"), cripto.rsaModPow(hex("FFF1"), hex("01"), hex("9000")));
    }
}
