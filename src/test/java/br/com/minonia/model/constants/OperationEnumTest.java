/*
 * Checks OperationEnum's lookups. Every constant must have a unique key and be found again by both
 * key and description. Specific request codes and CTF codes must map to the expected constants,
 * and a few per-operation flags are pinned. An unknown key gives null from getEnumByKey, while an
 * unknown CTF code gives OP_INEXISTENTE.
 */
package br.com.minonia.model.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class OperationEnumTest {

    /** The flows keep the operation type as its description and the request as its key. */
    @Test
    public void keysAndDescriptionsFindTheirOwnConstant() {
        Set<Integer> keys = new HashSet<>();
        for (OperationEnum op : OperationEnum.values()) {
            // Set.add returns false on a key already seen, so a duplicate fails with the
            // constant's name as the message.
            assertTrue(op.name(), keys.add(op.getKey()));
            assertSame(op, OperationEnum.getEnumByDescription(op.getDescription()));
            assertSame(op, OperationEnum.getEnumByKey(op.getKey()));
        }
        // Pins the number of constants, so adding or removing one also means updating this count.
        assertEquals(223, OperationEnum.values().length);
        assertNull(OperationEnum.getEnumByKey(99999));
    }

    @Test
    public void codesUsedByTheSdkAndTheCtf() {
        assertSame(OperationEnum.OP_CREDITO, OperationEnum.getEnumByKey(112));
        assertSame(OperationEnum.OP_DEBITO, OperationEnum.getEnumByKey(101));
        assertSame(OperationEnum.OP_PIX_PAYMENT, OperationEnum.getEnumByKey(422));
        assertSame(OperationEnum.OP_CANCELAMENTO_GENERICO, OperationEnum.getEnumByKey(128));
        // a status query names the queried transaction by its CTF code
        assertSame(OperationEnum.OP_DEBITO, OperationEnum.getEnumByKeyCTF("10"));
        assertSame(OperationEnum.OP_CREDITO, OperationEnum.getEnumByKeyCTF("12"));
        // Unlike getEnumByKey, an unrecognised CTF code falls back to a constant instead of null.
        assertSame(OperationEnum.OP_INEXISTENTE, OperationEnum.getEnumByKeyCTF("??"));
        assertEquals("1F", OperationEnum.OP_CONSULTA_GENERICA.getKeyCTF());
    }

    @Test
    public void cardReadOperationsNeedThePinpad() {
        assertTrue(OperationEnum.isRequiresPinpad(OperationEnum.OP_CREDITO.getKey()));
        // Typed credit needs no pinpad, and an unknown key such as 99999 is reported as not
        // needing one instead of failing.
        assertFalse(OperationEnum.isRequiresPinpad(OperationEnum.OP_CRED_DIGITADO.getKey()));
        assertFalse(OperationEnum.isRequiresPinpad(99999));
        assertTrue(OperationEnum.OP_DEBITO.isPermiteCache1f());
        assertEquals(CardApplicationTypeEnum.CREDIT, OperationEnum.OP_CREDITO.getApplication());
    }
}
