/*
 * Process-wide switches; loggingEnabled gates every AppLog level except error.
 */
package br.com.talrezo.gpos720;

public class SettingsFlags {

    private static final AppLog LOG = new AppLog("b");
    public static boolean loggingEnabled = false;
    public static boolean debugMode = false;


}
