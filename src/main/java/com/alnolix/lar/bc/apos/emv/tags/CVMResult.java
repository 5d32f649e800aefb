package com.alnolix.lar.bc.apos.emv.tags;

import android.os.RemoteException;

import com.alnolix.lar.larlib.BytesUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CVM Result (9F34)
 * <p>
 * The following tables indicate the values assigned to bits 6 to 1 of byte 1
 * of the CVMR.
 * <p>
 * Bits 6 to 1 Code
 * 011111 No CVM required
 * 011110 Signature (paper)
 * 000011 Plaintext PIN verification performed by ICC and signature (paper)
 * 000101 Enciphered PIN verification performed by ICC and signature (paper)
 * 000100 Enciphered PIN verification performed by ICC
 * 000001 Plaintext PIN verification performed by ICC
 * 000010 Enciphered PIN verified online
 * 000000 Fail CVM processing
 * 111111 This value is not available for use
 * 000110–011101 Values are reserved for future use by this specification.
 * 100000–101111 Values are reserved for use by the individual payment systems
 * 110000–111110 Values are reserved for use by the issuer
 */
public class CVMResult {

	private static final Logger LOG = LoggerFactory.getLogger("CVMResult");
	private final String value;
	private final boolean appliesVerificationRule;
	private final byte cvmrByte1;

	/**
	 * this #value will be converted to byte array whereby only first byte has relevant data
	 * CVM result byte 1
	 * <p>
	 * bit 7 (apply succeeding CV Rule if this CVM is unsuccessful)
	 * bits 6–1 (CVM code)
	 * Byte 2
	 * Condition Code
	 * bits 8–1 (condition code)
	 * <p>
	 * CVM code:
	 * 000000 – Fail CVM processing
	 * 000001 – Plaintext PIN verification performed by ICC
	 * 000010 – Enciphered PIN verified online
	 * 000011 – Plaintext PIN verification performed by ICC and signature (paper)
	 * 000100 – Enciphered PIN verification performed by ICC
	 * 000101 – Enciphered PIN verification performed by ICC and signature (paper)
	 * 000110 to 011101 – Values are reserved for future use by this specification.
	 * 011110 – Signature (paper)
	 * 011111 – No CVM required
	 * 100000 to 101111 – Values are reserved for use by the individual payment systems.
	 * 110000 to 111110 – Values are reserved for use by the issuer.
	 * 111111 – This value is not available for use
	 *
	 * @param value CVM result as a hex string
	 * @throws RemoteException if the value is null or empty
	 */
	public CVMResult(String value) throws RemoteException {
		LOG.debug("CVMResult() called with: value = [0x{}]", value);
		// A non-empty string still has to be valid hex, since the next lines index byte 0 of the
		// decoded array.
		if (value == null || value.isEmpty()) {
			throw new RemoteException("Null or empty CMV result value");
		}
		this.value = value;

		// Only the first byte is read: 0x40 is bit 7 and 0x3F keeps bits 6 to 1, so "5E0300" gives
		// bit 7 set and code 0x1E (signature). Bit 8 and any further bytes are dropped.
		this.appliesVerificationRule = (BytesUtil.hex2bytes(value)[0] & 0x40) != 0;
		// Because bits 8 and 7 are masked off, cvmrByte1 always lies in 0x00 to 0x3F, so every
		// switch case below and the isXxx checks compare the code alone, independent of bit 7.
		this.cvmrByte1 = (byte) (BytesUtil.hex2bytes(value)[0] & 0x3F);
	}

	/**
	 * check plain PIN or enciphered PIN performed by ICC
	 */
	public boolean isSomeOfflinePINPerformed() {
		// Online enciphered PIN (0x02) is left out here; only codes where the ICC performs the PIN
		// check count.
		return isPlainPINByICCPerformed() || isPlainPINByICCPerformedAndSignature() || isEncipheredPINByICCPerformed()
				|| isEncipheredPINByICCPerformedAndSignature();
	}

	/**
	 * True for pure signature (0x1E) and for both ICC PIN plus signature codes (0x03, 0x05).
	 */
	public boolean isSomeSignaturePerformed() {
		return isSignature() || isEncipheredPINByICCPerformedAndSignature() || isPlainPINByICCPerformedAndSignature();
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("CVM Code (0x").append(value).append(") = [");
		// appliesCVRule() is the inverse of bit 7, so a true result here means bit 7 is clear.
		if (appliesCVRule()) {
			buffer.append("Fail cardholder verification if this CVM is unsuccessful");
		} else {
			buffer.append("Apply succeeding CV Rule if this CVM is unsuccessful");
		}
		buffer.append(";");
		switch (cvmrByte1) {
			case 0x00:
				buffer.append("Fail CVM processing");
				break;
			case 0x01:
				buffer.append("Plaintext PIN verification performed by ICC");
				break;
			case 0x02:
				buffer.append("Enciphered PIN verified online");
				break;
			case 0x03:
				buffer.append("Plaintext PIN verification performed by ICC and signature (paper)");
				break;
			case 0x04:
				buffer.append("Enciphered PIN verification performed by ICC");
				break;
			case 0x05:
				buffer.append("Enciphered PIN verification performed by ICC and signature (paper)");
				break;
			case 0x1E:
				buffer.append("Signature (paper)");
				break;
			case 0x1F:
				buffer.append("No CVM required");
				break;
			case 0x3F:
				buffer.append("This value is not available for use");
				break;
			// Since cvmrByte1 is within 0x00 to 0x3F, every value that reaches here falls in one
			// of the three reserved ranges.
			default:
				buffer.append("This value is reserved for ");
				if (this.cvmrByte1 >= 0x06 && this.cvmrByte1 <= 0x1D) {
					buffer.append("future use by this specification");
				} else if (this.cvmrByte1 >= 0x20 && this.cvmrByte1 <= 0x2F) {
					buffer.append("use by the individual payment systems");
				} else if (this.cvmrByte1 >= 0x30 && this.cvmrByte1 <= 0x3E) {
					buffer.append("use by the issuer");
				}
				break;

		}
		buffer.append("]");
		return buffer.toString();
	}

	/**
	 * check whether cardholder verification fails if this CVM is unsuccessful
	 *
	 * @return true if bit 7 is not set (fail cardholder verification), false if the succeeding CV Rule applies
	 */
	public boolean appliesCVRule() {
		// Inverted on purpose: the field holds bit 7 as read, while this method reports the
		// opposite sense.
		return !appliesVerificationRule;
	}

	/**
	 * CVM code 000100 --> Enciphered PIN verification performed by ICC
	 */
	public boolean isEncipheredPINByICCPerformed() {
		return this.cvmrByte1 == 0x04;
	}

	/**
	 * CVM code 000101 --> Enciphered PIN verification performed by ICC and signature (paper)
	 */
	public boolean isEncipheredPINByICCPerformedAndSignature() {
		return this.cvmrByte1 == 0x05;
	}

	/**
	 * CVM code 000010 --> Enciphered PIN verified online
	 */
	public boolean isEncipheredPINVerifiedOnline() {
		return this.cvmrByte1 == 0x02;
	}

	/**
	 * CVM code 000000 --> Fail CVM processing
	 */
	public boolean isFailedCVMProcessing() {
		return this.cvmrByte1 == 0x00;
	}

	/**
	 * CVM code 011111 --> No CVM Required
	 */
	public boolean isNoCVMRequired() {
		return this.cvmrByte1 == 0x1F;
	}

	/**
	 * CVM code 000001 --> Plaintext PIN verification performed by ICC
	 */
	public boolean isPlainPINByICCPerformed() {
		return this.cvmrByte1 == 0x01;
	}

	/**
	 * CVM code 000011 --> Plaintext PIN verification performed by ICC and signature (paper)
	 */
	public boolean isPlainPINByICCPerformedAndSignature() {
		return this.cvmrByte1 == 0x03;
	}

	/**
	 * CVM code 011110 --> Signature (paper)
	 */
	public boolean isSignature() {
		return this.cvmrByte1 == 0x1E;
	}

}
