/*
 * Carries a single NTP server string through a Parcel. writeToParcel writes just that string, and
 * CREATOR rebuilds an object by calling the no-argument constructor and then initFromParcel, which
 * reads it back. If fields are added, reads and writes must keep the same order and count.
 */
package android.app.sunmi;

import android.os.Parcel;
import android.os.Parcelable;

public class NTPServerParam implements Parcelable {
    private String ntpServer;

    public NTPServerParam() {
    }

    public NTPServerParam(String ntpServer) {
        this.ntpServer = ntpServer;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(ntpServer);
    }

    /**
     * Private so that only CREATOR fills an instance from a Parcel.
     */
    private void initFromParcel(Parcel parcel){
        ntpServer = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NTPServerParam> CREATOR = new Creator<NTPServerParam>() {
        @Override
        public NTPServerParam createFromParcel(Parcel parcel) {
            NTPServerParam serverParam = new NTPServerParam();
            serverParam.initFromParcel(parcel);
            return serverParam;
        }

        @Override
        public NTPServerParam[] newArray(int size) {
            return new NTPServerParam[size];
        }
    };

    public String getNtpServer() {
        return ntpServer;
    }

    public void setNtpServer(String ntpServer) {
        this.ntpServer = ntpServer;
    }
}
