package com.brirara.apiservice.aidl.pinpad;

public interface KeyGenerateMode {
    char KGM_CBC = '\u000e';
    char KGM_DUKPT_WK = '\f';
    char KGM_MODE2_WK = '\u0005';
    char KGM_MODE6 = '\u0006';
    char KGM_MODE7 = '\u0007';
    char KGM_SUKPT_WK = '\r';
    char KGM_ZVTH_CBC = '\u000e';
    char KGM_ZVTH_DD = '\u0010';
    char KGM_ZVTH_ED = '\u000f';
}
