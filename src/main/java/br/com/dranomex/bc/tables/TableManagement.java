/*
 * Holds AID and CAPK records in memory, grouped first by acquirer id and then by record index, and
 * persists them to private app files. A load cycle is initTable, which clears one acquirer and
 * records its timestamp, then loadRegisters, which parses records into the maps, then
 * saveRecordsOnFile, which writes the timestamp to TMS files and every record to AIDLIST.list and
 * CAPKLIST.list. The constructor and the getters call loadRecordsFromFile when a map is empty.
 * saveRecordsOnFile needs current_acquirer, which only initTable or readTimeStampFromFile set.
 */
package br.com.dranomex.bc.tables;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import br.com.dranomex.bc.CommandField;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TableManagement {
    /**
     * The outer key is the record's getId_rede value and the inner key its index, so a later
     * record with the same acquirer and index overwrites the earlier one.
     */
    private SparseArray<Map<Integer, TableRecord>> table_ad_records = new SparseArray<Map<Integer, TableRecord>>();
    private SparseArray<Map<Integer, TableRecord>> table_capk_records = new SparseArray<Map<Integer, TableRecord>>();
    private String timestamp;
    /**
     * Two-character acquirer code, appended to "TMS" to name that acquirer's timestamp file; "00"
     * makes a save update every TMS file.
     */
    private String current_acquirer;
    private Context app_contex;

    public TableManagement(Context ctx){
        app_contex = ctx;
        loadRecordsFromFile();
    }

    /**
     * The input holds the acquirer in its first two characters and the timestamp in the next ten.
     * For example, "051234567890" gives acquirer "05" and timestamp "1234567890". Input shorter
     * than 12 characters makes substring throw out of this method. Always returns 0.
     */
    public int initTable(String acquirer_timestamp){
        current_acquirer = acquirer_timestamp.substring(0, 2);
        timestamp = acquirer_timestamp.substring(2, 12);
        Log.d("TableInit", "current_acquirer: "+current_acquirer);
        Log.d("TableInit", "TimeStamp: "+timestamp);

        try{
            // Dropping the acquirer's maps makes the following loadRegisters replace its records
            // instead of merging into them. If the code is not numeric, parseInt throws, the catch
            // ignores it and nothing is deleted.
            table_ad_records.delete(Integer.parseInt(current_acquirer));
            table_capk_records.delete(Integer.parseInt(current_acquirer));
        }catch (Exception e) {
        }

        return 0;
    }

    /**
     * The input is a two-digit record count followed by records. Each record starts with a
     * three-digit total length and a one-digit type, and the length is used to step to the next
     * record. AID records shorter than 284 and CAPK records whose length is not exactly 611 are
     * skipped but still stepped over. Always returns 0, except -1 when a map is null.
     */
    public int loadRegisters(String registers){
        String input = "";
        if(table_ad_records == null)
            return -1;
        if(table_capk_records == null)
            return -1;

        CommandField CMD_LEN = new CommandField(0,2);
        CommandField TABLEN = new CommandField(0,3);
        CommandField TABTYPE = new CommandField(3,1);
        input = registers;
        int numreg = CMD_LEN.parseInt(input);
        int tlen = 0;
        int ttype = 0;
        input = input.substring(2);
        for(int i = 0 ; i< numreg ; i++){
            // TABLEN and TABTYPE read from position 0 because input is re-sliced after each
            // record, so the current record always starts the string.
            tlen = TABLEN.parseInt(input);
            ttype = TABTYPE.parseInt(input);
            Log.d("TableRec:", "input:"+input);
            // Verify type of register(AID or CAPK)
            switch(ttype){
                case TableRecord.TYPE_AID:{
                    Log.d("TableRec:", "AID register");
                    if(tlen < 284){
                        Log.d("TableRec:", "AID size lower then expected");
                        break;
                    }
                    // The bucket for the acquirer is created on its first record;
                    // SparseArray.append is used to add the new key.
                    TableAID aid = new TableAID(input);
                    //add base id
                    if(table_ad_records.get(aid.getId_rede()) == null) {
                        Map<Integer, TableRecord> tmp_map = new HashMap<Integer, TableRecord>();
                        table_ad_records.append(aid.getId_rede(), tmp_map);
                    }
                    table_ad_records.get(aid.getId_rede()).put(aid.getIndex(), aid);
                    break;
                }
                case TableRecord.TYPE_CAPK:{
                    Log.d("TableRec:", "CAPK register");
                    if(tlen != 611){
                        Log.d("TableRec:", "CAPK size lower then expected");
                        break;
                    }
                    TableCAPK capk = new TableCAPK(input);
                    if(table_capk_records.get(capk.getId_rede()) == null) {
                        Map<Integer, TableRecord> tmp_map = new HashMap<Integer, TableRecord>();
                        table_capk_records.append(capk.getId_rede(),tmp_map);
                    }
                    table_capk_records.get(capk.getId_rede()).put(capk.getIndex(), capk);
                    break;
                }
                case TableRecord.TYPE_UNDEFINED:
                default: break;
            }
            // A record that reaches or passes the end of the remaining input ends the loop, even
            // if fewer than numreg records were read.
            if(tlen >= input.length())
                break;
            input = input.substring(tlen);
        }
        return 0;
    }

    /**
     * ACQUIRER_ANY collects records from every acquirer. An unknown id gives an empty list, never
     * null. The order follows HashMap iteration, not the record index.
     */
    public ArrayList<TableAID> getAIDs(int id){
        if(table_ad_records.size() <= 0){
            loadRecordsFromFile();
        }
        ArrayList<TableAID> arr = new ArrayList<TableAID>();
        if(id == TableRecord.ACQUIRER_ANY){
            for(int i = 0; i< table_ad_records.size(); i++) {
               int tmp_id = table_ad_records.keyAt(i);
               for (Map.Entry<Integer, TableRecord> entry : table_ad_records.get(tmp_id).entrySet()) {
                   if (entry.getValue().type == TableRecord.TYPE_AID) {
                       arr.add((TableAID) entry.getValue());
                   }
               }
            }
            return arr;
        }else{
            if(table_ad_records.get(id) == null)
                return arr;
            for (Map.Entry<Integer, TableRecord> entry : table_ad_records.get(id).entrySet()) {
                if(entry.getValue().type == TableRecord.TYPE_AID){
                    arr.add((TableAID)entry.getValue());
                }
            }
            return arr;
        }
    }
    /**
     * With partial set, each stored AID is compared with the same-length prefix of aid, so a
     * stored 5-byte AID matches any input whose first 5 bytes equal it. When aid is shorter,
     * copyOf pads it with zeros before the compare. The first match in iteration order is
     * returned, or null when nothing matches.
     */
    public TableAID getAidById(byte[] aid, boolean partial){
        for(int i = 0; i< table_ad_records.size(); i++) {
            int tmp_id = table_ad_records.keyAt(i);
            for (Map.Entry<Integer, TableRecord> entry : table_ad_records.get(tmp_id).entrySet()) {
                if (entry.getValue().type == TableRecord.TYPE_AID) {
                    if(partial){
                        if(Arrays.equals(((TableAID) entry.getValue()).getEmv_param()._aid, Arrays.copyOf(aid, ((TableAID) entry.getValue()).getEmv_param()._aid.length)))
                            return (TableAID) entry.getValue();
                    }else {
                        if (Arrays.equals(((TableAID) entry.getValue()).getEmv_param()._aid, aid))
                            return (TableAID) entry.getValue();
                    }
                }
            }
        }
        return null;
    }
    /**
     * Matches entries of the given list with the same rules as the overload above. The list is
     * scanned only while at least one acquirer bucket is loaded, and each outer pass repeats the
     * same scan, so the first match in list order is returned.
     */
    public TableAID getAidById(ArrayList<TableAID> list, byte[] aid, boolean partial){
        for(int i = 0; i< table_ad_records.size(); i++) {
            int tmp_id = table_ad_records.keyAt(i);
            for (TableAID rec : list ) {
                if(partial){
                    if(Arrays.equals( rec.getEmv_param()._aid, Arrays.copyOf(aid, rec.getEmv_param()._aid.length)))
                        return rec;
                }else {
                    if (Arrays.equals(rec.getEmv_param()._aid, aid))
                        return rec;
                }
            }
        }
        return null;
    }
    /**
     * Works the same way as getAIDs, over the CAPK maps.
     */
    public ArrayList<TableCAPK> getCAPKs(int id){
        if(table_capk_records.size() <= 0){
            loadRecordsFromFile();
        }
        ArrayList<TableCAPK> arr = new ArrayList<TableCAPK>();
        if(id == TableRecord.ACQUIRER_ANY){
            for(int i = 0; i< table_capk_records.size(); i++) {
                int tmp_id = table_capk_records.keyAt(i);
                for (Map.Entry<Integer, TableRecord> entry : table_capk_records.get(tmp_id).entrySet()) {
                    if (entry.getValue().type == TableRecord.TYPE_CAPK) {
                        arr.add((TableCAPK) entry.getValue());
                    }
                }
            }
            return arr;
        }else{
            if(table_capk_records.get(id) == null)
                return arr;
            for (Map.Entry<Integer, TableRecord> entry : table_capk_records.get(id).entrySet()) {
                if(entry.getValue().type == TableRecord.TYPE_CAPK){
                    arr.add((TableCAPK)entry.getValue());
                }
            }
            return arr;
        }
    }
    /**
     * Counts the matching names first so the array can be sized exactly, then fills it in a second
     * pass. Any name containing "TMS" counts. Returns null, not an empty array, when there are
     * none.
     */
    public String[] listAcquirerTimeStampFiles(){

        String[] arr = app_contex.fileList();
        int filecount = 0;
        for(String filename : arr){
            if(filename.contains("TMS")){
                filecount++;
            }
        }
        if(filecount == 0)
            return null;

        String[] files = new String[filecount];
        filecount = 0;

        for(String filename : arr){
            if(filename.contains("TMS")){
                files[filecount] = filename;
                filecount++;
            }
        }
        return files;

    }
    /**
     * Sets current_acquirer as a side effect. It reads that acquirer's TMS file, or TMS00 when the
     * acquirer has none. On any failure, including a missing TMS00, both the result and timestamp
     * become ten zeros.
     */
    public String readTimeStampFromFile(String acquirer){
        String ts = "0000000000";
        String[] files = listAcquirerTimeStampFiles();

        try {
            current_acquirer = acquirer;
            FileInputStream fis;
            // If no file exists for acquirer use the default
            if(files != null && Arrays.asList(files).contains("TMS"+current_acquirer))
                fis = app_contex.openFileInput("TMS"+current_acquirer);
            else
                fis = app_contex.openFileInput("TMS00");
            ObjectInputStream is = new ObjectInputStream(fis);
            ts = (String) is.readObject();
            timestamp = ts;
        } catch (Exception e) {
            String erro = e.getMessage();
            Log.d("readTimeStampFromFile", erro);
            timestamp = ts;
        }
        return ts;
    }
    /**
     * Writes the timestamp first and then the two record lists. Each write has its own try, so a
     * failed timestamp write does not stop the records from being saved.
     */
    public void saveRecordsOnFile(){
        // Save timestamp from new acquirer
        if(table_ad_records == null)
            return;
        if(table_capk_records == null)
            return;
        try {
            // Update the date of all other acquirer, since this is an update of the main acquirer
            if(current_acquirer.equals("00")) {
                String[] files = listAcquirerTimeStampFiles();
                if(files == null){
                    FileOutputStream fos = app_contex.openFileOutput("TMS"+current_acquirer, Context.MODE_PRIVATE);
                    ObjectOutputStream os = new ObjectOutputStream(fos);
                    os.writeObject(timestamp);
                    fos.close();
                }else{
                    for (String filename : files) {
                        FileOutputStream fos = app_contex.openFileOutput(filename, Context.MODE_PRIVATE);
                        ObjectOutputStream os = new ObjectOutputStream(fos);
                        os.writeObject(timestamp);
                        fos.close();
                    }
                }
            }else{
                FileOutputStream fos = app_contex.openFileOutput("TMS"+current_acquirer, Context.MODE_PRIVATE);
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(timestamp);
                fos.close();
            }
        }catch (Exception e){
            String erro = e.getMessage();
            Log.d("saveRecordsOnFile", erro);
        }
        //Save all aid
        try {
            // getAIDs reloads from file if the AID map is empty, so an empty in-memory state
            // rewrites what was last stored rather than an empty list.
            ArrayList<TableAID> list_aid = getAIDs(TableRecord.ACQUIRER_ANY);
            FileOutputStream fos = app_contex.openFileOutput("AIDLIST.list", Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(list_aid);
            fos.close();
            os.close();
            Log.d("TableEnd", "AID_FILE saved");
        } catch (Exception e) {
            String erro = e.getMessage();
            Log.d("TableEnd", "AID_FILE error: "+erro);
        }

        //Save all keys
        try {
            FileOutputStream fos = app_contex.openFileOutput("CAPKLIST.list", Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            ArrayList<TableCAPK> list_capk = getCAPKs(TableRecord.ACQUIRER_ANY);
            // Each TableCAPK serializes only its raw command string and is re-parsed when
            // loadRecordsFromFile reads it back.
            os.writeObject(list_capk);
            fos.close();
            os.close();
            Log.d("TableEnd", "CAPK_FILE saved");
        } catch (Exception e) {
            String erro = e.getMessage();
            Log.d("TableEnd", "CAPK_FILE error: "+erro);
        }

    }
    /**
     * Merges file contents into the existing maps without clearing them, so entries with the same
     * acquirer and index are replaced by the file's version. A missing or unreadable file is only
     * logged, and the other list is still read.
     */
    public void loadRecordsFromFile(){
        //read AIDs
        try {
            FileInputStream fis = app_contex.openFileInput("AIDLIST.list");
            ObjectInputStream is = new ObjectInputStream(fis);
            ArrayList<TableAID> list_aid = (ArrayList<TableAID>) is.readObject();
            is.close();
            fis.close();
            if(list_aid.size() > 0){
                for(TableAID aid : list_aid){
                    //add base id
                    if(table_ad_records.get(aid.getId_rede()) == null) {
                        Map<Integer, TableRecord> tmp_map = new HashMap<Integer,TableRecord>();
                        table_ad_records.append(aid.getId_rede(), tmp_map);
                    }
                    table_ad_records.get(aid.getId_rede()).put(aid.index, aid);
                }
            }
        } catch (Exception e) {
            String erro = e.getMessage();
            Log.d("loadRecordsFromFile", String.valueOf(erro));
        }

        //read capks
        try {
            FileInputStream fis = app_contex.openFileInput("CAPKLIST.list");
            ObjectInputStream is = new ObjectInputStream(fis);
            ArrayList<TableCAPK> list_capk = (ArrayList<TableCAPK>) is.readObject();
            is.close();
            fis.close();
            if(list_capk.size() > 0){
                for(TableCAPK capk : list_capk){
                    if(table_capk_records.get(capk.getId_rede()) == null) {
                        Map<Integer, TableRecord> tmp_map = new HashMap<Integer,TableRecord>();
                        table_capk_records.append(capk.getId_rede(), tmp_map);
                    }
                    table_capk_records.get(capk.getId_rede()).put(capk.getIndex(), capk);
                }
            }
        } catch (Exception e) {
            String erro;
            if(e.getMessage() != null) {
                erro = e.getMessage();
            }else{
                erro = "load fail";
            }
            Log.d("loadRecordsFromFile", erro);
        }
    }

    public String getTimestamp(){
        return timestamp;
    }
}
