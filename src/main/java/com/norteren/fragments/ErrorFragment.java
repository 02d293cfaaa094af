/*
 * Shows a throwable's message under an "Error" heading. create logs the throwable and stores it in
 * the arguments under "error", and onViewCreated reads it back into the text view.
 */
package com.norteren.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class ErrorFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.error_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle args = this.getArguments();
        // Assumes the fragment was made by create. With no arguments or no "error" entry, this
        // line or the next use of t throws NullPointerException.
        Throwable t = (Throwable)args.getSerializable("error");
        TextView textView = view.findViewById(R.id.text);
        // A throwable with a null message shows as "Error" followed by the text "null", because
        // string concatenation turns null into "null".
        textView.setText("Error\n\n" + t.getMessage());
    }

    static public ErrorFragment create(Throwable t) {
        Log.e("ErrorFragment", "create", t);
        Bundle args = new Bundle();
        // Throwable is Serializable, so the error survives when the arguments are saved and the
        // fragment is recreated.
        args.putSerializable("error", t);
        ErrorFragment fragment = new ErrorFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
