/*
 * Parses one fixed-layout CAPK register string into a capk structure and keeps the raw string as
 * its only serialized state. The constructor passes the string to the superclass, then setEmv_capk
 * reads the acquirer, record index, modulus, exponent, RID, key index and checksum from fixed
 * positions. readObject restores cmdIn and runs the same parse, so every parsed value always comes
 * from cmdIn.
 */
package br.com.dranomex.bc.tables;

import android.util.Log;

import br.com.dranomex.bc.CommandField;

import com.newland.emv.jni.type.capk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class TableCAPK extends TableRecord {
    /**
     * Each field is (start, width) in the register string, and a start plus its width gives the
     * next start: 32 + 496 = 528 for T2_CHKSTAT, and the last field ends at 569 + 42 = 611, the
     * total length the constructor and loadRegisters check.
     */
    static CommandField TAB_LEN = new CommandField(0, 3);
    static CommandField TAB_ID = new CommandField(3, 1);
    static CommandField TAB_ACQ = new CommandField(4, 2);
    static CommandField TAB_RECIDX = new CommandField(6, 2);
    static CommandField T2_RID = new CommandField(8, 10);
    static CommandField T2_CAPKIDX = new CommandField(18, 2);
    static CommandField T2_RUF1 = new CommandField(20, 2);
    static CommandField T2_EXPLEN = new CommandField(22, 1);
    static CommandField T2_EXP = new CommandField(23, 6);
    static CommandField T2_MODLEN = new CommandField(29, 3);
    static CommandField T2_MOD = new CommandField(32, 496);
    static CommandField T2_CHKSTAT = new CommandField(528, 1);
    static CommandField T2_CHECKSUM = new CommandField(529, 40);
    static CommandField T2_RUF2 = new CommandField(569, 42);

    int rede;
    byte[] checksum;
    byte[] exponent;
    byte[] modulus;

    int table_index;
    transient capk emv_capk;

    public TableCAPK(String cmd) {
        super(cmd);

        try{

            // Parsing runs before the length and id checks, and any exception from either is
            // swallowed, so type is set to TYPE_CAPK whatever the input.
            setEmv_capk();
            if(TAB_LEN.parseInt(cmdIn) != 611){
                throw new Exception("Wrong input size");
            }
            if(TAB_ID.parseInt(cmdIn) != 2){
                throw new Exception("Wrong register id");
            }

        }catch(Exception e){

        }
        type = TableRecord.TYPE_CAPK;
    }
    private void setEmv_capk(){
        Log.d("TableRec:", "CAPK start ==================");
        emv_capk = new capk();
        //Define acquirer id
        id_rede = rede = TAB_ACQ.parseInt(cmdIn);
        table_index = TAB_RECIDX.parseInt(cmdIn);

        Log.d("TableRec:", "ACQ "+TAB_ACQ.parseStr(cmdIn));
        // The modulus field is cut to the declared key length; if that length is larger than the
        // parsed bytes, copyOf pads the end with zeros.
        int pkmodlen = T2_MODLEN.parseInt(cmdIn);
        // MODULUS;
        modulus = Arrays.copyOf(T2_MOD.parseByte(cmdIn), pkmodlen);
        // modulus lenght
        emv_capk.pk_mod_len = (byte) pkmodlen;
        emv_capk.pk_modulus = modulus;
        emv_capk._pk_algorithm = 0x01;

        // pad 0 in exponent
        int lexp = T2_EXPLEN.parseInt(cmdIn);
        // The exponent is trimmed the same way; a one-byte exponent is right-aligned into the
        // three existing bytes of pk_exponent, so 03 becomes 00 00 03, while any other length
        // replaces the array.
        exponent = Arrays.copyOf(T2_EXP.parseByte(cmdIn), lexp);
        if(exponent.length == 1){
            emv_capk.pk_exponent[0] = 0x00;
            emv_capk.pk_exponent[1] = 0x00;
            emv_capk.pk_exponent[2] = exponent[0];
        }else{
            emv_capk.pk_exponent = exponent;
        }
        // RID
        emv_capk._rid = T2_RID.parseByte(cmdIn);
        emv_capk._index = T2_CAPKIDX.parseByte(cmdIn)[0];
        Log.d("TableRec:", "CAPKIDX " + T2_CAPKIDX.parseStr(cmdIn));
        try{
            if("1".equals(T2_CHKSTAT.parseStr(cmdIn))){ // Checksum pre configured
                checksum = T2_CHECKSUM.parseByte(cmdIn);
            }else{ // Must calculate checksum
                // The computed checksum is SHA-1 over the RID, the key index (write(int) keeps
                // only its low byte), the trimmed modulus and the unpadded exponent, in that
                // order.
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                os.write(emv_capk._rid);
                os.write(emv_capk._index);
                os.write(modulus);
                os.write(exponent);
                checksum = SHA1(os.toByteArray());
            }
        }catch(Exception e){
        }

        // Checksum
        emv_capk._hashvalue = checksum;
        emv_capk._hash_algorithm = 0x01;
        Log.d("TableRec:", "CAPK end ==================");

    }
    // Only the raw command is serialized; the capk structure is rebuilt on read
    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.writeUTF(cmdIn);
    }

    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        cmdIn = ois.readUTF(); // fill the cmdIn with deserialized VALUES.
        // Reparsing also refills rede, table_index, modulus, exponent and checksum, because
        // writeObject stored none of them.
        setEmv_capk();
    }
    public static byte[] SHA1(byte[] text) throws NoSuchAlgorithmException, UnsupportedEncodingException   {
        MessageDigest md;
        md = MessageDigest.getInstance("SHA-1");
        md.update(text, 0, text.length);
        return md.digest();
    }

    /**
     * TableManagement uses this index as the key inside an acquirer's map, so a second CAPK with
     * the same index replaces the first.
     */
    public int getIndex(){
        return table_index;
    }
    public capk getEmv_capk() {
        return emv_capk;
    }

    public byte[] getChecksum() {
        return checksum;
    }
    public byte[] getExponent() {
        return exponent;
    }
    public byte[] getModulus() {
        return modulus;
    }
}
