package com.nd.sdp.im.transportlayer;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
    public R(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}

	public static final class id {
        public id() {
    		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}
    
        public static final int wb_content=2131755404;
    }
    public static final class string {
        public string() {
    		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}
    
        public static final int app_name=2131296960;
    }
}
