/*
 * Contract for a screen that shows app nodes: redraw it, run operations, read or change the
 * selected node, open field-selection dialogs, refresh buttons, and map nodes to views.
 */
package com.norteren.appbuilder2.easyapp;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.ui.app.ops.Operation;

public interface AppViewer {
    void invalidate();
    void execute(Operation op);
    CommonNode getSelectedNode();
    void selectNode(CommonNode app);
    AppCompatActivity getActivity();

    void openSelectDialog(CommonNode node, String fieldName, Bundle params);

    void invalidateButtons();

    View getView(CommonNode node);
}
