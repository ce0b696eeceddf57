// Stand-in for the content service SDK's access token ("token" of the issuing answer).
package com.nd.smartcan.content.base.authorize;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TokenInfo {
    @JsonProperty("token")
    private String token;

    public TokenInfo() {
    }

    public String getToken() {
        return token;
    }
}
