/*
 * Value holder for one contactless application. Its number, AID, reference and tag store are fixed
 * at construction, while appType and kernelId can change; kernelId starts as "01", and the public
 * constructor supplies an empty TagStore.
 */
package br.com.talrezo.gpos720.emv;

/**
 * A contactless application defined by the library: its number, AID (hex), reference, type,
 * kernel id and own tags.
 */
public class AppEntry {
    public final int nb;
    public final String aid;
    public final int ref;
    public final TagStore tags;
    public byte appType;
    public String kernelId = "01";

    public AppEntry(int nb, String aid, int ref) {
        this(nb, aid, ref, new TagStore());
    }

    AppEntry(int nb, String aid, int ref, TagStore tags) {
        this.nb = nb;
        this.aid = aid;
        this.ref = ref;
        this.tags = tags;
    }
}
