// Stand-in for the app-factory host's callback of a page opened for a result.
package com.nd.smartcan.appfactory.component;

public interface ICallBackListener {
}
