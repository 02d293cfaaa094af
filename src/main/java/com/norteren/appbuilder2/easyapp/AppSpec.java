/*
 * Creates an App node from this spec through CommonNode.create, passing the spec itself and the
 * EasyApp.
 */
package com.norteren.appbuilder2.easyapp;

import com.norteren.appbuilder2.app_types.App;
import com.norteren.appbuilder2.app_types.AppBase;
import com.norteren.appbuilder2.app_types.CommonNode;

// specification of an app to create

public class AppSpec extends NewAppSpec {

    @Override
    public AppBase createApp(EasyApp ea)
    {
        return CommonNode.create(App.class, this, ea);
    }
}
