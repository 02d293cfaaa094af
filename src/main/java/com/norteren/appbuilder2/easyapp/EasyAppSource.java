/*
 * Supplies the EasyApp instance an implementing object works on.
 */
package com.norteren.appbuilder2.easyapp;

public interface EasyAppSource
{
    EasyApp getEasyApp();
}
