/*
 * Fills the commit details view from results already held in the hosting CommitInfoActivity's
 * model. It shows the full message, the commit time and the shortened id, then clickable parent
 * ids and file paths, one per line. Tapping a parent goes to the activity's showCommit, and
 * tapping a file goes to fileClicked. The fragment therefore relies on being hosted by
 * CommitInfoActivity after both futures have finished.
 */
package com.norteren.appbuilder2.ui.git.commit_info;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.git.AppGit;

import java.util.List;

import org.eclipse.jgit.revwalk.RevCommit;

public class CommitInfoFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.commit_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommitInfoActivity activity = (CommitInfoActivity) getActivity();

        TextView tvMessage = (TextView) view.findViewById(R.id.message);
        RevCommit commit = activity.model.commit.get();
        // Without a commit nothing is filled in, and the layout's own texts remain.
        if (commit == null) {
            return;
        }
        String message = commit.getFullMessage();
        tvMessage.setText(message);

        TextView tvDate = view.findViewById(R.id.date);
        long time = commit.getCommitTime();
        // The commit time is in seconds and is held in a long, so the multiplication cannot
        // overflow; 1700000000 becomes 1700000000000.
        String date = AppBuilder.formatDate(time * 1000);
        tvDate.setText(date);

        TextView tvName = view.findViewById(R.id.name);
        String name = commit.getName();
        tvName.setText(AppGit.shortenId(name));

        TextView tvParents = view.findViewById(R.id.parents);
        // LinkMovementMethod lets the ClickableSpans appended below receive taps.
        tvParents.setMovementMethod(LinkMovementMethod.getInstance());

        RevCommit[] parents = commit.getParents();
        // A commit with no parents gets the placeholder text instead of links.
        if (parents == null || parents.length == 0) tvParents.setText("No parents");
        else for(final RevCommit parent: parents) {
            String shortId = AppGit.shortenId(parent.getName());
            SpannableString ss = new SpannableString(shortId);

            // The loop variable is final so each span opens its own parent, and the span passes
            // the full name rather than the shortened text shown.
            ClickableSpan clickableSpan = new ClickableSpan() {
                public void onClick(View view) {
                    activity.showCommit(parent.getName());
                }
            };

            // The span covers the whole short id, so tapping any part of it navigates.
            ss.setSpan(clickableSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvParents.append(ss);
            tvParents.append("\n");
        }

        List<String> files = activity.model.files.get();

        TextView tvFiles = view.findViewById(R.id.files);
        tvFiles.setMovementMethod(LinkMovementMethod.getInstance());

        // A null list and an empty list both show the placeholder.
        if (files == null || files.size() == 0) tvFiles.setText("No files");
        else for(final String file: files) {
            SpannableString ss = new SpannableString(file);

            ClickableSpan clickableSpan = new ClickableSpan() {
                public void onClick(View view) {
                    activity.fileClicked(file);
                }
            };

            ss.setSpan(clickableSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvFiles.append(ss);
            tvFiles.append("\n");
        }
    }
}
