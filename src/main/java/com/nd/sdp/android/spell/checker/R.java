package com.nd.sdp.android.spell.checker;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
    public R() {
    	if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
		
	}

    public static final class string {
        public string() {
        	if (Boolean.FALSE) {
    			System.out.println(Hack.class);
    		}
    		
    	}

		public static final int app_name = 0x7f0902c0;
    }
}
