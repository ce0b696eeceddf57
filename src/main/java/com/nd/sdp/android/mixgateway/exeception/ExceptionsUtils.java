/*
 * Static factories wrap a gateway failure in a GatewayException with true as its flag, around an
 * InternalException with a Status and ErrorX, or a ConvertException with raw content.
 */
package com.nd.sdp.android.mixgateway.exeception;

import android.util.Log;

import com.nd.sdp.android.mixgateway.gateway.ErrorX;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 异常公共处理
 *
 */
public class ExceptionsUtils {

	public ExceptionsUtils() {
		// Boolean.FALSE unboxes to false, so the print never runs and only references Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static GatewayException gatewayServerError(ErrorX error) {
		InternalException ie = new InternalException(Status.SERVER_ERROR, error);
		return new GatewayException(ie, true);
	}

	public static GatewayException gatewayServerError(String content) {
		ConvertException ce = new ConvertException(content);
		return new GatewayException(ce, true);
	}

	// 业务部分的异常 -- 需要进行重试
	public static GatewayException businessError(Status status, ErrorX error) {
		InternalException ie = new InternalException(status, error);
		// A null error throws NullPointerException here, before any exception is built.
		Log.e("MixGateway", "catch exception, try to retry it. ===> " + error.toString());
		return new GatewayException(ie, true);
	}

}
