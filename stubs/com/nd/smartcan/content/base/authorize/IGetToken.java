// Stand-in for the content service SDK's token source: gives a token for a kind of access to a path.
package com.nd.smartcan.content.base.authorize;

public interface IGetToken {
    TokenInfo getToken(TokenType tokenType, String path, String dentryId, String params);

    enum TokenType {
        UPLOAD
    }
}
