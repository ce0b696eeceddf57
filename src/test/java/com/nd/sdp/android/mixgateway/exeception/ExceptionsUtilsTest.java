/*
 * Checks that each ExceptionsUtils factory returns a GatewayException marked for retry whose cause
 * keeps the factory's input. An ErrorX-based error becomes an InternalException holding the given
 * status and the same ErrorX instance, while a raw string becomes a ConvertException holding that
 * content. A null ErrorX passed to businessError ends in a NullPointerException.
 */
package com.nd.sdp.android.mixgateway.exeception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nd.sdp.android.mixgateway.gateway.ErrorX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExceptionsUtilsTest {

    @Test
    public void factoriesGiveRetryableExceptionsCarryingTheirInput() {
        ErrorX error = new ErrorX("500", "boom");
        GatewayException server = ExceptionsUtils.gatewayServerError(error);
        assertTrue(server.isRetry());
        InternalException ie = (InternalException) server.getCause();
        assertEquals(Status.SERVER_ERROR, ie.getStatus());
        assertSame(error, ie.getError());

        // The String overload stands for a response body that could not be parsed, such as an HTML
        // page, so the text itself is kept as the ConvertException content instead of an ErrorX.
        GatewayException convert = ExceptionsUtils.gatewayServerError("<html>");
        assertTrue(convert.isRetry());
        assertEquals("<html>", ((ConvertException) convert.getCause()).getContent());

        GatewayException business = ExceptionsUtils.businessError(Status.BUSINESS_ERROR, error);
        assertTrue(business.isRetry());
        assertEquals(Status.BUSINESS_ERROR, ((InternalException) business.getCause()).getStatus());
        assertSame(error, ((InternalException) business.getCause()).getError());
    }

    @Test(expected = NullPointerException.class)
    public void businessErrorWithoutErrorThrows() {
        ExceptionsUtils.businessError(Status.SERVER_ERROR, null);
    }
}
