package br.com.talrezo.bibliotecapinpad;

public final class R {
    public static final class string {
        public static final int app_name = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.string.app_name;
    }
    
    public static final class mipmap {
        public static final int ic_launcher = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.mipmap.ic_launcher;
        public static final int ic_launcher_round = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.mipmap.ic_launcher_round;
    }
}
