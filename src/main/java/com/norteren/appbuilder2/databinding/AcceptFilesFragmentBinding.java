/*
 * Binds the accept_files_fragment layout: two spinners, a list and an import button, reached as
 * final public fields after bind has checked that each one exists. inflate(inflater) delegates
 * with no parent, and the three-argument inflate inflates the layout and then calls bind. bind
 * walks the four ids in the order appSelection, dirSelection, fileImportList, importFiles and
 * stops at the first absent view.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

/**
 * A view binding object for the 'accept_files_fragment' layout file.
 */
public final class AcceptFilesFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Spinner appSelection;

    @NonNull
    public final Spinner dirSelection;

    @NonNull
    public final ListView fileImportList;

    @NonNull
    public final Button importFiles;

    private AcceptFilesFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull Spinner appSelection, @NonNull Spinner dirSelection,
            @NonNull ListView fileImportList, @NonNull Button importFiles) {
        this.rootView = rootView;
        this.appSelection = appSelection;
        this.dirSelection = dirSelection;
        this.fileImportList = fileImportList;
        this.importFiles = importFiles;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate and bind the layout for a {@link LinearLayout} view.
     */
    @NonNull
    public static AcceptFilesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent and false means the returned root is not attached and gets no
        // layout params from a parent; any attaching is left to the caller.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate and bind the layout for a {@link LinearLayout} view.
     *
     * @param parent Allow changing layout params of the returned
     * <code>rootView</code> by attaching it to <code>parent</code> if
     * <code>attachToParent</code> is <code>true</code>.
     */
    @NonNull
    public static AcceptFilesFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.accept_files_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static AcceptFilesFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.appSelection;
            // The result of findChildViewById is assigned straight to the declared Spinner type. A
            // view under this id that is not a Spinner therefore fails with a ClassCastException
            // rather than coming back as null.
            Spinner appSelection = ViewBindings.findChildViewById(rootView, R.id.appSelection);
            if (appSelection == null) {
                break missingId;
            }

            id = R.id.dirSelection;
            Spinner dirSelection = ViewBindings.findChildViewById(rootView, R.id.dirSelection);
            if (dirSelection == null) {
                break missingId;
            }

            id = R.id.fileImportList;
            ListView fileImportList = ViewBindings.findChildViewById(rootView, R.id.fileImportList);
            if (fileImportList == null) {
                break missingId;
            }

            id = R.id.importFiles;
            Button importFiles = ViewBindings.findChildViewById(rootView, R.id.importFiles);
            if (importFiles == null) {
                break missingId;
            }

            // The root cast assumes the layout's top element is a LinearLayout. The binding is
            // constructed only after all four lookups succeed, so a partly bound object never
            // escapes.
            return new AcceptFilesFragmentBinding((LinearLayout) rootView, appSelection,
                    dirSelection, fileImportList, importFiles);
        }
        // getResourceName turns the failed numeric id into its full resource name, such as
        // package:id/dirSelection, so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
