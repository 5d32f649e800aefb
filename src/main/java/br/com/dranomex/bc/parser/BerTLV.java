/*
 * Parses BER-TLV data given as a hex string, two characters per byte. getTags reads a bare list of
 * tag identifiers, and getTagValue reads full tag-length-value records. Both return TAG objects in
 * input order, with the tag bytes packed big-endian into an int.
 */
package br.com.dranomex.bc.parser;

import com.newland.pos.sdk.util.BytesUtils;

import java.util.ArrayList;

public class BerTLV {
    static final int TAG_NUM_MASK = 0x1F;

    /**
     * id holds the packed tag bytes, e.g. 9F02 becomes 0x9F02; value stays null when the TAG is
     * built from a tag list.
     */
    public static class TAG {
        public int id;
        public byte[] value;

        public TAG(int id) {
            this.id = id;
        }

        public TAG(int id, byte[] value){
            this.id = id;
            this.value = value;
        }
    }

    /**
     * A first byte whose low five bits are all set pulls in a second byte: "9F02" gives 0x9F02,
     * while "95" (0x95 & 0x1F = 0x15) stays one byte. An odd trailing character makes substring
     * throw.
     */
    public static ArrayList<TAG> getTags(String tlv) {
        ArrayList<TAG> tags = new ArrayList<>();
        int index = 0;
        while(index < tlv.length()){
            int tag = 0;
            if((Integer.parseInt(tlv.substring(index, index+2), 16) & 0x1F) == 0x1F) {
                tag = (Integer.parseInt(tlv.substring(index, index+2), 16) << 8);
                index += 2;
                tag = tag | Integer.parseInt(tlv.substring(index, index+2), 16);
            }
            else
                tag = Integer.parseInt(tlv.substring(index, index+2), 16);
            index += 2;
            tags.add(new TAG(tag));
        }
        return tags;
    }

    /**
     * Reads tag, length and value. A second tag byte with bit 0x80 set pulls in a third.
     * A length byte of 0x81 or more gives the number of length bytes that follow, e.g. "8180" gives 128 bytes.
     */
    public static ArrayList<TAG> getTagValue(String tlv) {
        ArrayList<TAG> tags = new ArrayList<>();
        int index = 0;
        int tag = 0;
        int len = 0;
        while(index < tlv.length()){
            if((Integer.parseInt(tlv.substring(index, index+2), 16) & 0x1F) == 0x1F) {
                tag = (Integer.parseInt(tlv.substring(index, index+2), 16) << 8);
                index += 2;
                tag = tag | (Integer.parseInt(tlv.substring(index, index+2), 16));
                // Tag de 3 bytes
                if((Integer.parseInt(tlv.substring(index, index+2), 16) & 0x80) == 0x80) {
                    index += 2;
                    tag = tag << 8;
                    tag = tag | (Integer.parseInt(tlv.substring(index,index+2),16)) ;
                }
            }
            else
                tag = Integer.parseInt(tlv.substring(index, index+2), 16);
            index += 2;
            len = Integer.parseInt(tlv.substring(index, index+2), 16);
            if ((len & 0x80) == 0x80) {
                int count = len & 0x7F;
                len = 0;
                for (int i = 0; i < count; i++) {
                    index += 2;
                    len = (len << 8) | Integer.parseInt(tlv.substring(index, index+2), 16);
                }
            }
            // Turns the byte count into hex characters: in "9F0206000000001000" the length is 06,
            // so 12 characters follow and tag 0x9F02 gets 6 bytes.
            len = len * 2;
            // Steps past the last length byte, where the long-form loop leaves index.
            index += 2;
            byte[] value = BytesUtils.hexStringToBytes(tlv.substring(index, index + len));
            index += len;
            tags.add(new TAG(tag, value));
        }
        return tags;
    }
}
