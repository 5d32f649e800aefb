/*
 * Converts between SPE message strings and maps from field objects to values. parse skips three
 * leading characters, then reads blocks that each start with a three-digit decimal length, and
 * splits each block through parseBlock into tag, length and value triples. parseOutput packs the
 * fields back into length-prefixed blocks. Any inconsistency, including an unknown tag, makes
 * parsing return null for the whole input.
 */
package br.com.dranomex.bc.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SPEParse {

    public static Map<SPEFieldInterface, String> parse(String input){
        Map<SPEFieldInterface, String> result = new HashMap<>();
        int from = 3;

        while(from < input.length()){
            int len_s = from;
            int len_e = from+3;
            if(len_e > input.length()){
                return null;
            }
            from = Integer.parseInt(input.substring(len_s, len_e));
            // The block must end within the input. For example, with "xxx006" followed by
            // "0102AB", the length 6 ends exactly at 12, the input length, so the block "0102AB"
            // is parsed.
            if(from < 0 || from > input.length() - len_e){
                return null;
            }
            len_s = len_e;
            len_e = len_e+from;

            Map<SPEFieldInterface, String> block = parseBlock(input.substring(len_s,len_e));
            if(block == null){
                return null;
            }
            // A later block's value for the same field overwrites an earlier one.
            result.putAll(block);

            from = len_e;
        }
        return result;
    }

    /**
     * Método para fazer o parsing de blocos de mensagens SPE contemplando o tamanho, código da tag/campo e seu valor.
     * @param input String que se deseja obter o utilizando o protoloco
     * @return Mapa com a Tag de cada campo e seu valor
     */
    static Map<SPEFieldInterface, String> parseBlock(String input){
        Map<SPEFieldInterface, String> result = new HashMap<>();

        int from = 0;
        while(from < input.length()){
            int id_s = from;
            int id_e = from+2;
            // Both the two-hex-digit tag and the two-hex-digit length must be present. A non-hex
            // character makes Integer.parseInt throw NumberFormatException instead of returning
            // null.
            if(id_e + 2 > input.length()){
                return null;
            }
            int campo = Integer.parseInt(input.substring(id_s, id_e),16);
            int len_s = id_e;
            int len_e = len_s+2;
            // The length is hexadecimal and counts characters of the value, so "0102AB" gives tag
            // 1, length 2 and value "AB".
            int size = Integer.parseInt(input.substring(len_s, len_e),16);

            SPEFieldInterface field = null;
            for(SPEField curr : SPEField.values()){
                if(campo == curr.getID()){
                    field = curr;
                    break;
                }
            }
            if(field == null){
                return null;
            }

            int val_s = len_e;
            if(size < 0 || size > input.length() - val_s){
                return null;
            }
            int val_e = val_s+size;
            String valor = input.substring(val_s, val_e);

            result.put(field,valor);

            from = val_e;
        }

        return result;
    }

    public static String parseOutput(Map<SPEFieldInterface, String> input){
        String result = "";

        List<String> outputList = new ArrayList<>();
        outputList.add("");
        int listPos = 0;

        for(SPEFieldInterface c : input.keySet()){
            String field = "";
            field+= String.format("%02X",c.getID());
            field+= String.format("%02X",input.get(c).length());
            field+= input.get(c);

            // Fields are taken in HashMap iteration order, not insertion order. A new block starts
            // whenever adding the field would push the current one past 999 characters. An empty
            // map still yields one empty block, "000".
            if(field.length()+outputList.get(listPos).length() > 999){
                listPos++;
                outputList.add("");
            }
            outputList.set(listPos,outputList.get(listPos)+field);
        }

        for(String block : outputList){
            result+= String.format("%03d",block.length())+block;
        }

        return result;
    }

    public static SPEFieldInterface SPEParamFactory(int campo){
        // Below 0x9100 the tag must match an SPEField id, otherwise null comes back. From 0x9100
        // to 0x92FF a new Format.B key field is built, and from 0x9300 up a Format.A one; each is
        // a fresh instance with sizes 10 and 10.
        if(campo < 0x9100){
            for(SPEField curr : SPEField.values()){
                if(campo == curr.id){
                    return curr;
                }
            }
            return null;
        }
        else if(campo < 0x09300){
            return new SPEKeyField(campo, SPEFieldInterface.Format.B, 10, 10);
        }else{
            return new SPEKeyField(campo, SPEFieldInterface.Format.A, 10, 10);
        }
    }
}
