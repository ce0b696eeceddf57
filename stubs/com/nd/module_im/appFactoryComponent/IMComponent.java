// Stand-in for the IM component (plain stand-in): the host builds it as com.nd.social.im, as the app's
// G_app_announce lists it, so the components that look for IM in the host find it.
package com.nd.module_im.appFactoryComponent;

import com.nd.smartcan.appfactory.component.ComponentBase;

public class IMComponent extends ComponentBase {
}
