/*
 * Wraps one step row whose layout has three frame holders, for icon, content and detail, and fills
 * them by inflating further layouts into them. The three constructors differ only in where the
 * root view comes from: an existing view, a given layout, or the default processing_flow_item
 * layout. Each one needs holders with the ids iconHolder, contentHolder and detailHolder.
 */
package com.norteren.appbuilder2.ui.firebase.full;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norteren.appbuilder2.R;

public class ProcessingItemControl {

    private final View view;
    private final FrameLayout iconHolder;
    private final FrameLayout contentHolder;
    private final FrameLayout detailHolder;

    /**
     * If the view has no view with one of the holder ids, that field is null and the matching
     * setter throws.
     */
    public ProcessingItemControl(View view) {
        this.view = view;
        iconHolder = view.findViewById(R.id.iconHolder);
        contentHolder = view.findViewById(R.id.contentHolder);
        detailHolder = view.findViewById(R.id.detailHolder);
    }

    public ProcessingItemControl(int layoutId, ViewGroup parent) {
        this.view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        iconHolder = view.findViewById(R.id.iconHolder);
        contentHolder = view.findViewById(R.id.contentHolder);
        detailHolder = view.findViewById(R.id.detailHolder);
    }

    public ProcessingItemControl(ViewGroup parent) {
        this.view = LayoutInflater.from(parent.getContext()).inflate(R.layout.processing_flow_item, parent, false);
        iconHolder = view.findViewById(R.id.iconHolder);
        contentHolder = view.findViewById(R.id.contentHolder);
        detailHolder = view.findViewById(R.id.detailHolder);
    }

    public View getView() {
        return view;
    }

    /**
     * The layout is inflated with attachToRoot set to true, so each call adds another child to the
     * holder rather than replacing the existing one; call each setter once per row.
     */
    public void setIconView(int layoutId){
        Context context = iconHolder.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(layoutId, iconHolder, true);
    }

    public void setContentView(int layoutId){
        Context context = contentHolder.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(layoutId, contentHolder, true);
    }

    public void setDetailView(int layoutId){
        Context context = detailHolder.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(layoutId, detailHolder, true);
    }

    /**
     * The id is searched for in the whole row, so it must belong to a layout already inflated into
     * a holder; if it is absent, findViewById returns null and setText throws.
     */
    public void setText(int id, CharSequence text){
        TextView textView = view.findViewById(id);
        textView.setText(text);
    }

}
