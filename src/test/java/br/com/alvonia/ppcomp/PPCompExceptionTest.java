/*
 * Checks that PPCompException.set throws the subclass tied to each status code, and throws nothing
 * for codes treated as success.
 */
package br.com.alvonia.ppcomp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import br.com.alvonia.ppcomp.exceptions.PPCompErrException;
import br.com.alvonia.ppcomp.exceptions.PPCompNoCardException;
import br.com.alvonia.ppcomp.exceptions.PPCompTimeoutException;

import org.junit.Test;

/**
 * Pinpad status codes turned into the exception of each status; success codes pass.
 */
public class PPCompExceptionTest {

    private static PPCompException thrownBy(int code) {
        try {
            PPCompException.set(code);
        } catch (PPCompException e) {
            return e;
        }
        // Null means set did not throw; the caller then fails with a NullPointerException on
        // getClass rather than an assertion message.
        return null;
    }

    @Test
    public void statusCodesMapToTheirExceptions() throws Exception {
        // Codes 0 and 8 must not throw, or the test ends with that exception.
        PPCompException.set(0);
        PPCompException.set(8);
        assertEquals(PPCompTimeoutException.class, thrownBy(12).getClass());
        assertEquals(PPCompNoCardException.class, thrownBy(43).getClass());
        assertEquals("PPCompNoCardException(43): ", thrownBy(43).toString());
        assertEquals(PPCompErrException.class, thrownBy(1000).getClass());
        PPCompException unknown = thrownBy(999);
        // A code with no subclass throws the base class, which keeps the code.
        assertEquals(PPCompException.class, unknown.getClass());
        assertEquals(999, unknown.getErrorCode());
    }
}
