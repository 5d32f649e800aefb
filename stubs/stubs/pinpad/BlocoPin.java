package stubs.pinpad;

/**
 * Helper of the PIN pad stand-ins (no device's code): the clear ISO 9564 format-0 PIN block they build from the PIN
 * the cardholder types, the PIN field (0, the PIN's length, the PIN, F padding to 16 digits) XOR the PAN field
 * (0000 and the 12 PAN digits before the check digit).
 */
public final class BlocoPin {
    private BlocoPin() {
    }

    /** The block of the PIN and the 12 PAN digits given (all zeros where there is no PAN). */
    public static byte[] formato0(String pin, String pan12) {
        StringBuilder campo = new StringBuilder(String.format("0%X", pin.length())).append(pin);
        while (campo.length() < 16) {
            campo.append('F');
        }
        String pan = "0000" + pan12;
        byte[] bloco = new byte[campo.length() / 2];
        for (int i = 0; i < bloco.length; i++) {
            bloco[i] = (byte) (Integer.parseInt(campo.substring(2 * i, 2 * i + 2), 16)
                    ^ Integer.parseInt(pan.substring(2 * i, 2 * i + 2), 16));
        }
        return bloco;
    }

    /** The block of the PIN and the 12 digits before the PAN's check digit (a short PAN padded with zeros). */
    public static byte[] formato0Pan(String pin, String pan) {
        return formato0(pin, ("0000000000000" + pan).substring(pan.length(), pan.length() + 12));
    }
}
