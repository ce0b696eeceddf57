// Stand-in for the app-factory host's key-value data provider that components register.
package com.nd.smartcan.appfactory.dataProvider.outInterface;

public interface IKvDataProvider {
    String getString(String key);
}
