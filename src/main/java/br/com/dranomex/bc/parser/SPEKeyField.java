/*
 * Field objects for key-related tags, generated in three static lists of 100 entries each rather
 * than declared one by one. Every entry is a binary field whose minimum and maximum size are both
 * 10.
 */
package br.com.dranomex.bc.parser;

import java.util.ArrayList;

public class SPEKeyField implements SPEFieldInterface{
    /**
     * The three lists hold IDs 0x9100–0x9163, 0x9200–0x9263 and 0x9300–0x9363. equals is not
     * overridden, so an instance that SPEParamFactory builds with the same ID is a different map
     * key from these entries.
     */
    public static ArrayList<SPEKeyField> KSNTDESP = init(0x9100);
    public static ArrayList<SPEKeyField> KSNTDESD = init(0x9200);
    public static ArrayList<SPEKeyField> TABVER = init(0x9300);

    int id;
    Format format;
    int minsize, maxsize;

    SPEKeyField(int id, Format format, int minsize, int maxsize){
        this.id = id;
        this.format = format;
        this.minsize = minsize;
        this.maxsize = maxsize;
    }

    private static ArrayList<SPEKeyField> init(int base){
        ArrayList<SPEKeyField> array = new ArrayList<>();
        for(int i =0;i<100;i++){
            array.add(new SPEKeyField(base+i,Format.B,10,10));
        }
        return array;
    }

    @Override
    public Format getFormat() {
        return format;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public int getMaxSize() {
        return maxsize;
    }

    @Override
    public int getMinSize() {
        return minsize;
    }
}
