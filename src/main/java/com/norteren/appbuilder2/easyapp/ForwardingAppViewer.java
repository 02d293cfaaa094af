/*
 * Passes every AppViewer call on to a target viewer that can be replaced through setAppViewer.
 * While no target is set, the void calls do nothing and getSelectedNode, getView and getActivity
 * return null. Callers can therefore hold this object before the real viewer exists and keep
 * holding it while the target is swapped.
 */
package com.norteren.appbuilder2.easyapp;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.ui.app.ops.Operation;

public class ForwardingAppViewer implements AppViewer {
    /**
     * The current delegate; it may be null or replaced at any time, and each call reads it afresh.
     */
    private AppViewer appViewer;
    public void setAppViewer(AppViewer appViewer) {
        this.appViewer = appViewer;
    }


    @Override
    public void openSelectDialog(CommonNode sel_, String elementType, Bundle args) {
        if (appViewer != null)
            appViewer.openSelectDialog(sel_, elementType, args);
    }

    @Override
    public void execute(Operation operation) {
        if (appViewer != null)
            appViewer.execute(operation);
    }


    @Override
    public void selectNode(CommonNode node) {
        if (appViewer != null)
            appViewer.selectNode(node);
    }

    @Override
    public CommonNode getSelectedNode() {
        if (appViewer != null)
            return appViewer.getSelectedNode();
        // Without a target nothing counts as selected, so callers must handle null here, as they
        // must for getView and getActivity.
        return null;
    }

    @Override
    public View getView(CommonNode node) {
        if (appViewer != null)
            return appViewer.getView(node);
        return null;
    }

    @Override
    public AppCompatActivity getActivity() {
        if (appViewer != null)
            return appViewer.getActivity();
        return null;
    }

    @Override
    public void invalidate() {
        if (appViewer != null)
            appViewer.invalidate();
    }

    @Override
    public void invalidateButtons() {
        if (appViewer != null)
            appViewer.invalidateButtons();
    }
}
