// Stand-in for the hot-fix tool's marker class: the code only names Hack.class.
package com.nd.sdp.imapp.fix;

public class Hack {
}
