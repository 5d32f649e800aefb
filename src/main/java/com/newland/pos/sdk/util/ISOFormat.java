/*
 * Record of four int settings; toString labels maxLen as len and lengthType as flag.
 */
package com.newland.pos.sdk.util;

class ISOFormat {

	int maxLen;
	int type;
	int lengthType;
	int option;
	@Override
	public String toString() {
		return "ISOFormat [len=" + maxLen + ", type=" + type
				+ ", flag=" + lengthType + ", option=" + option + "]";
	}

}
