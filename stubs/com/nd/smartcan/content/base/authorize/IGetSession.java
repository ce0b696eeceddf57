// Stand-in for the content service SDK's session source (sessions are not used by the stand-in).
package com.nd.smartcan.content.base.authorize;

public interface IGetSession {
}
