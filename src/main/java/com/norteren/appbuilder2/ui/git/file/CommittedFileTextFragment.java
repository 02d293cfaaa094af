/*
 * Shows a text version by decoding the bytes fetched by the activity-scoped view model into a
 * TextView that scrolls in both directions.
 */
package com.norteren.appbuilder2.ui.git.file;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.norteren.appbuilder2.R;

public class CommittedFileTextFragment extends Fragment {
    private CommittedFileViewModel model;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.committed_file_text, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        model = new ViewModelProvider(getActivity()).get(CommittedFileViewModel.class);
        TextView textView = view.findViewById(R.id.text);
        byte[] bytes = model.fileContent.get();
        // new String uses the platform default charset, which is UTF-8 on Android.
        textView.setText(new String(bytes));
        // ScrollingMovementMethod makes the text scroll vertically inside the view, and horizontal
        // scrolling keeps long lines unwrapped.
        textView.setMovementMethod(new ScrollingMovementMethod());
        textView.setHorizontallyScrolling(true);
    }
}
