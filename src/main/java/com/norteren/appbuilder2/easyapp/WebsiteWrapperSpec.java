/*
 * Creates the new app as a WebsiteWrapper node through CommonNode.create, passing this spec and
 * the EasyApp along.
 */
package com.norteren.appbuilder2.easyapp;

import com.norteren.appbuilder2.app_types.AppBase;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.WebsiteWrapper;

public class WebsiteWrapperSpec extends NewAppSpec {
    @Override
    public AppBase createApp(EasyApp easyApp) {
        return CommonNode.create(WebsiteWrapper.class, this, easyApp);
    }
}
