/*
 * Describes a new app by its label, pn and icon bytes; subclasses build the matching AppBase.
 */
package com.norteren.appbuilder2.easyapp;

import com.norteren.appbuilder2.app_types.AppBase;

public abstract class NewAppSpec {
    public String label;
    public String pn;
    public byte[] icon;
    public abstract AppBase createApp(EasyApp easyApp);
}
