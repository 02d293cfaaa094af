/*
 * Shows an image version by loading CommittedFileActivity's shared copy with Picasso, scaled to
 * fit inside the ImageView without cropping. When the copy is not a regular file, nothing is
 * loaded and the view stays blank.
 */
package com.norteren.appbuilder2.ui.git.file;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.norteren.appbuilder2.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class CommittedFileImageFragment extends Fragment {
    private CommittedFileActivity activity;
    private CommittedFileViewModel model;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.committed_file_image, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (CommittedFileActivity) getActivity();
        model = new ViewModelProvider(activity).get(CommittedFileViewModel.class);
        ImageView imageView = view.findViewById(R.id.image);
        File file = activity.getSharedFile();
        if (file.isFile()) {
            // The copy's path is the same for every version of the file, so Picasso's cached image
            // for that file is dropped first; otherwise an earlier version could be shown.
            Picasso.get().invalidate(file);
            Picasso.get().load(file).fit().centerInside().into(imageView);
        }
    }
}
