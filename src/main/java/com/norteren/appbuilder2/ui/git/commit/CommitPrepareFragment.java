/*
 * Shows the commit form, puts focus in the message field, and hands the typed message to the
 * hosting CommitActivity when the commit button is pressed.
 */
package com.norteren.appbuilder2.ui.git.commit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norteren.appbuilder2.R;

public class CommitPrepareFragment extends Fragment {
    private EditText etMessage;

    public CommitPrepareFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.commit_prepare, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View commit = view.findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cmdCommit();
            }
        });

        etMessage = view.findViewById(R.id.message);
        etMessage.requestFocus();
    }

    /**
     * Reads the message at click time and forwards it; the cast means this fragment works only
     * inside a CommitActivity.
     */
    private void cmdCommit() {
        String message = etMessage.getText().toString();
        // Only a zero-length message is replaced with the placeholder; a message made of spaces is
        // passed through unchanged.
        if (message.isEmpty()) {
            message = "(No message)";
        }
        CommitActivity activity = (CommitActivity) getActivity();
        activity.doCommit(message);
    }
}
