package net.galbetro.mylib;

public final class R {
    public static final class drawable {
        public static final int icon=0x7f02003c;
    
        public static final int logo_l0 = 0x7f0200cb;
        public static final int logo_p0 = 0x7f0200cc;
        public static final int loading = 0x7f0200ca;
        
    }
    
    public static final class string {
        public static final int app_name=0x7f050000;
    }
}
