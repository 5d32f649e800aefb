/*
 * Builds a menu with two entries, sends it through a parcel, adds an entry on the received copy
 * and checks its string form.
 */
package android.app.sunmi;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings menu handed to the terminal's framework: entries by ordinal, carried in a parcel, and
 * the received menu keeps taking entries.
 */
@RunWith(RobolectricTestRunner.class)
public class PosMenuTest {

    @Test
    public void menuLevadoNumParcel() {
        PosMenu menu = new PosMenu();
        menu.initSettingMenu();
        menu.setSettingMenu(PosMenu.SETTING_MENU.WIFI, true);
        menu.setSettingMenu(PosMenu.SETTING_MENU.SOUND, false);

        Parcel p = Parcel.obtain();
        menu.writeToParcel(p, 0);
        // Rewinds the parcel so the creator reads from the start of what writeToParcel wrote.
        p.setDataPosition(0);
        PosMenu recebido = PosMenu.CREATOR.createFromParcel(p);
        p.recycle();
        recebido.setSettingMenu(PosMenu.SETTING_MENU.ABOUT_DEVICE, false);
        System.out.println("sunmi PosMenu: " + recebido.getSettingMenu());
        // The expected string lists ordinal:flag pairs, each ending in ';', so WIFI, SOUND and
        // ABOUT_DEVICE must be ordinals 0, 7 and 22, and the parcel must keep both original
        // entries.
        assertEquals("0:true;7:false;22:false;", recebido.getSettingMenu());
    }
}
