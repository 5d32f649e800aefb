/*
 * Checks that building BibliotecaPinpad on a serial device path with no pinpad behind it throws
 * ExcecaoPerifericos instead of returning a driver. The empty catch accepts only that exception,
 * and fail covers a constructor that returns normally.
 */
package com.fensaro.ctfclient.tools.devices.emvfull;

import static org.junit.Assert.fail;

import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Loading the pinpad driver (ConfiguracaoPerifericos.getPerifericoPin builds BibliotecaPinpad) with
 * the default handler, the native shared library, when no pinpad is attached: ABECS and then the
 * shared-library protocol are tried and the load fails with ExcecaoPerifericos.
 */
@RunWith(RobolectricTestRunner.class)
public class BibliotecaPinpadTest {

    @Test
    public void semPinpadConectadoACargaFalha() {
        try {
            new BibliotecaPinpad("/dev/ttyACM0", "AGUARDE");
            fail("pinpad aberto sem dispositivo");
        } catch (ExcecaoPerifericos esperado) {
        }
    }
}
