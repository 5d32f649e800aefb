/*
 * Builds a text list of Settings menu entries with their visibility and passes it through a Parcel
 * as one string. initSettingMenu must run first, because it creates the builder that
 * setSettingMenu appends to and getSettingMenu reads. Unmarshalling through CREATOR fills the
 * builder from the parcel instead.
 */
package android.app.sunmi;

import android.os.Parcel;
import android.os.Parcelable;

public class PosMenu implements Parcelable {

    public static final Creator<PosMenu> CREATOR = new Creator<PosMenu>()
     {

		@Override
		public PosMenu createFromParcel(Parcel source) {
			 PosMenu posMenu = new PosMenu();
			 posMenu.initFromParcel(source);
			return posMenu;
		}

		@Override
		public PosMenu[] newArray(int size) {
			return new PosMenu[size];
		}
	};
	
	public enum SETTING_MENU {
		WIFI,
		BLUETOOTH,
		ETHERNET,
		SIM_CARDS,
		DATA_USAGE,
		DISPLAY,
		NOTIFICATIONS,
		SOUND,
		APPS,
		STORAGE,
		BATTERY,
		MEMORY,
		CUSTOM_KEY,
		INNER_PRINTER,
		LOCATION,
		SECURITY,
		LANGUAGES_INPUT,
		BACKUP_RESET,
		DATE_TIME,
		ACCESSIBILITY,
		PRINTING,
		LAB,
		ABOUT_DEVICE
	}

	private StringBuilder mStringBuilder;
	
	public PosMenu() {}
	
	public void initSettingMenu() {
		mStringBuilder = new StringBuilder();
	}
	
	public void setSettingMenu(SETTING_MENU item, boolean visible) {
		// Each call adds ordinal:visible; so WIFI hidden then SOUND shown gives 0:false;7:true;
		// and reordering SETTING_MENU changes these numbers.
		mStringBuilder.append(item.ordinal()).append(":").append(visible).append(";");
	}
	
	public String getSettingMenu() {
		return mStringBuilder.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getSettingMenu());
		
	}
	
	private void initFromParcel(Parcel in) {
		mStringBuilder = new StringBuilder(in.readString());
	}
	
}
