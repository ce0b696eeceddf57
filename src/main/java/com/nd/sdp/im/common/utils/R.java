package com.nd.sdp.im.common.utils;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
	public R(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}
    public static final class array {
        public array() {
    		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}
        
        public static final int error_code_message=2131361823;
        
        public static final int error_code_string=2131361824;
        
        public static final int status_code_values=2131361836;
    }
    public static final class string {
        public string() {
    		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}
    
        public static final int im_chat_network_unavailable=2131298375;
    }
}
