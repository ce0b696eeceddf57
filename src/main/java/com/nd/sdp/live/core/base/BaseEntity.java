/*
 * Abstract Parcelable root for entities; it adds no state and leaves parceling to subclasses.
 */
package com.nd.sdp.live.core.base;

import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Entity基类
 *
 */

abstract public class BaseEntity implements Parcelable {
    public BaseEntity(){
    	if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}
}
