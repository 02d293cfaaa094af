/*
 * Adds nothing to InformDialog; it just gives that dialog its own class.
 */
package com.norteren.appbuilder2.ui;

import com.norteren.appbuilder2.ui.main.ui.InformDialog;

public class InformInstallDialog extends InformDialog {
}
