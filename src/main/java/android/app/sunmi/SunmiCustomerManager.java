/*
 * Offers device-control calls for networking, system bars, keys, printer, certificates, whitelists
 * and time settings, but none of them reaches the system: void methods have empty bodies and the
 * others return a literal. No method writes a field, so calls need no order and a setter never
 * changes what a later getter returns. Only computeInGeenkPermissionListAdj lets an argument reach
 * its result.
 */
package android.app.sunmi;

import android.os.IBinder;

import java.util.List;
import java.util.Map;

/**
 * Stub manager: every method does nothing and returns a fixed default value.
 */
public class SunmiCustomerManager {
    private final String TAG = getClass().getSimpleName();
    
    /**
     * Takes nothing and connects to nothing, so an instance is usable at once and any number of
     * instances behave alike.
     */
    public SunmiCustomerManager() {
    	
    }
   
    /**
	 * 设置全局代理
	 * @param apn	apn名称
	 */
    public boolean setGlobalProxy(String apn) {
    	// The apn argument is ignored; false comes back for every value, as it does from most
    	// boolean setters below.
    	return false;
    }
    
    public boolean switchDeviceEnable(boolean enable) {
    	return false;
    }
    
    public String getAdbEnableReslut(String keyName) {
    	return null;
    }
    
    public void controlNavigationBarDisplay(int length){}
    
    public void showBatteryPercent(boolean show){}
    
    public void setNTPServerParam(NTPServerParam param) {}
	
	/**
	 * Null even right after setNTPServerParam, because that method drops its argument; callers
	 * must check for null before reading the server.
	 */
	public NTPServerParam getNTPServerParam() {
		return null;
	}
	
	/**
	 * Null rather than an empty map, so iterating the result without a check throws
	 * NullPointerException.
	 */
	public java.util.Map<String,String> getBatteryUsageOfEachApp(){
		return null;
	}
	
	public void setPreferredNetworkMode(int slot,int mode) {}
	
	public void setSettingsNeedPassword(String type, String password) {}
	
	 public boolean setBrightnessEx(int brightnessValue) {
	    	return false;
    }
    
    public void enableNavigationBar(byte enable) {}
    
    /**
     * Reports enabled whatever enableNavigationBar was given, since that method keeps nothing.
     */
    public boolean isNavigationBarEnabled() {
		return true;
	}
	
    /**
     * -1 lies outside valid slot indexes, so callers can treat a negative result as no active
     * slot.
     */
    public int getCurrentNetworkSlotId() {
		return -1;
		
	}
	
	public boolean isStatusBarEnabled() {
		return true;
	}
	
	/**
	 * Unlike the bar queries above, the key queries answer false.
	 */
	public boolean isVolumeKeyEnabled() {
		return false;
	}
	
	public boolean isPowerKeyEnabled() {
		return false;
	}

	public boolean isWifiHotspotEnable() {
		return false;
	}

	public void controlStatusBarDisplay(boolean isDisplay) {
		
	}
	
	/**
	 * -1 is not a timeout in milliseconds; setScreenTimeout below returns false and leaves this
	 * result unchanged.
	 */
	public int getScreenTimeout(){
		return -1;
	}
	
	public boolean setAirplaneMode(boolean enabled) {
		return false;
	}
	
	public boolean setDataWarningPolicy(String value) {
		return false;
	}
	
	public boolean setScreenTimeout(int millis){
		return false;
	}
	
	public void setDataRoamingEnabled(int slotId,boolean enabled){}
	
	/**
	 * Stays -1 after resetPrinterTotalLength, which does nothing.
	 */
	public int getPrinterTotalLength() {
	    return -1;
	}
	
	public void resetPrinterTotalLength() {}
	
	public boolean getUsbMTPAccess(){
		return false;
	}
	
	public boolean getUsbADBAccess(){
		return false;
	}
	
	public boolean openUsbMTP(boolean enable){
		return false;
	}
	
	public boolean openUsbADB(boolean enable){
		return false;
	}
	
	public boolean uninstallApplicationCertificate(String alias){
		return false;
	}
	
	public boolean installSystemCA(String packageName){
		return false;
	}
	
	public boolean installApplicationCertificate(String pkgName, String certificatePath){
		return false;
	}
	
	public boolean setSystemLanguage(String locale) {
		return false;
	}
	
	public boolean removeFromWhiteList(String pkgName){
		return false;
	}
	
	public boolean addToWhiteList(String pkgName){
		return false;
	}
	
	public boolean enableAutoTime(boolean enable){
		return false;
	}
	
	public boolean enableAutoTimeZone(boolean enable){
		return false;
	}
	
	public void enableUsbPermissionDialog(boolean enable){}
	
	public void enableShutdownConfirm(boolean isEnable){}
	
	public void turnOnWifiHotspot(String ssid,String password,int securityType){}
	
	public void turnOffWifiHotspot(){}
	
	public void setHardwareKeyEnable(boolean enable){}
	
	
	public void setDnsWhiteNameEnable(boolean enable){}
	
	public void setDnsWhiteName(String dnsNames){}
	
	public void disablePosMenu(String exceptionMenu){}
	
	public void clearDnsWhiteNameList(){}
	
	public void set24Hour(boolean is24Hour){}
	
	public boolean switchPortableHotspot(boolean isOpen) {
		return false;
	}
	
	public boolean setBootLogo(String path){
		return false;
	}
	
	public  void enableStatusBar(boolean isEnable){}
	
	public void enablePhoneCall(boolean isEnabled){}
	
	public void forgetSavedWifi(){}
	
	public boolean setDataAutoSwitch(boolean isOpen){
		return false;
	}
	
	public String getProhibitUninstallList(){
		return null;
	}
	
	public String getCpuTemperature() {
		return null;
	}
	
	public void showStatusBar(boolean flag){
		
	}
	
	public void showNavigationBar(boolean flag){
		
	}
	 public String getCpuUsage(){
		 return null;
	 }
	 public void prohibitUninstall(String pkgName,boolean isProhibitUninstall){}
	 
	 public boolean persistWifiConfig(boolean omitConnect){
			return false;
		}
	
	  /**
	   * A fixed string, the same on every device and not read from any package.
	   */
	  public String getVersionCode() {
	        return "1.7.10";
	    }
	  
	  public boolean isSystemOTAEnable(){
		  return false;
	  }
	     
	/**
	 * True for any keyCode, including ones that are not navigation keys.
	 */
	public boolean isNavigationKeyEnabled(int keyCode){
		return true;
		
	}
		
		public void enableSystemOTA(boolean enable){
		};
	 
	 
	 public void enablePowerKeyEvent(boolean enable, boolean singleAction){
		 return;
	 }

	 public String getSupportNetworkType(int subId){
		 return null;
	 }

	 public void  setWifiStaticIp(String ipaddress,String maskAddr,int prefixLength,String defaultGateway,String dnsAddress,boolean isSetDns){
		 return;
	 }
	 
	 public void  enableWifiDHCP(boolean enable){
		 return;
	 }
	 
    public boolean allowDynamicPermission(String permission) {
        return false;
    }
	 
    /**
     * Null, not an empty list, and addToWhiteList or removeFromWhiteList never alter it.
     */
    public List<String> getWhiteList(){
		return null;
	}
	
    public void resetNetworkSettings() {
    	return;
    }
	
	public boolean setWifiBlacklist(List<String> list) {
		return false;
	}
	
	public List<String> getUndeletableAppList() {
		return null;
	}
	
	public boolean setLockScreen(boolean is_lock_screen) {
		return false;
	}
	
	  @Deprecated
	    public void setBrightness(int brightnessValue){
	    }

	    public void removeRecentTasks(List<String> whiteList){
	    }
	    
	    public boolean clearAllDenial() {
	    	return false;
	    }
	    public boolean clearDenial(String denialGun) {
	    	return false;
	    }
	    public boolean deny(String denialGun) {
	    	return false;
	    }
	    public List<String> getDenialList() {
	    	return null;
	    }
		
		public String getForegroundPackage() {
			return null;
		}
		
		public boolean isInGeenkWhiteList(String uidStr){
			return false;
		}
		
		/**
		 * Echoes the given value, so 5 in gives 5 out whatever pkgName is.
		 */
		public int computeInGeenkPermissionListAdj(int persetAdj, String pkgName) {
			return persetAdj;
		}

	    public void setHeaderQsPanelVisible(boolean isOpen){

	    }

	    public boolean setLauncherApp(String packageName, String activityName){
	        return false;
	    }

	    /**
	     * The two uninstall calls answer true for any input, while installSystemCA and
	     * installApplicationCertificate answer false.
	     */
	    @Deprecated
	    public boolean uninstallSystemCA(){
	        return true;
	    }
	    public boolean uninstallSystemCAByPath(String path){
	        return true;
	    }

	    public boolean clearDnsCache(){
	        return false;
	    }

	    public void resetStatusBar(){

	    }

	    public void setNavigationBarEnable(boolean enable){

	    }

	    /**
	     * Stays true after showStatusBar(false) or setStatusBarEnable(false), since neither stores
	     * anything.
	     */
	    public boolean isStatusBarVisible() {
	        return true;
	    }

	    public boolean isNavigationBarVisible()  {
	        return true;
	    }

	    public boolean isBTModuleEnabled(){
	        return false;
	    }

	    /**
	     * switchBTModuleEnable reports false and isBTModuleEnabled stays false, so a toggle never
	     * shows up in the query.
	     */
	    public boolean switchBTModuleEnable(boolean isEnable) {
	        return false;
	    }

	    public void setChargeLimit(boolean usingLimit){
	    }

	    public void addService(String serviceName, IBinder service){
	    }

	    public boolean setLMKPackage(String map){
	        return false;
	    }
	    public boolean removeLMKPackage(String pkgname){
	        return false;
	    }

	    public void setLocationEnabled(boolean enable){

	    }
	    /**
	     * Null even after setAppWhiteList, which discards the map it is passed.
	     */
	    public Map<String,String> getAppWhiteList(){
	        return null;
	    }
	    public void setAppWhiteList(Map<String,String> appWhiteList){
	    }

	    public void setStatusBarEnable(boolean enable) {

	    }
	    
	    public void setSearchAllWifi(boolean on) {
	    	
	    }
	    
	    /**
	     * False for every package, matching allowDynamicPermission, which also ignores its
	     * argument.
	     */
	    public boolean checkDynamicPermission(String pkgName) {
	    	return false;
	    }

}
