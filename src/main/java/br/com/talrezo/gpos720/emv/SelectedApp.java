/*
 * Copies an AppEntry's fields and adds the reselect flag, index and label. appType and kernelId
 * are set after super because its constructor does not take them.
 */
package br.com.talrezo.gpos720.emv;

/**
 * The application the kernel selected, with the label shown for it.
 */
public class SelectedApp extends AppEntry {
    public final boolean reSelect;
    public final int index;
    public final byte[] label;

    public SelectedApp(AppEntry app, boolean reSelect, int index, byte[] label) {
        super(app.nb, app.aid, app.ref, app.tags);
        this.appType = app.appType;
        this.kernelId = app.kernelId;
        this.reSelect = reSelect;
        this.index = index;
        this.label = label;
    }
}
