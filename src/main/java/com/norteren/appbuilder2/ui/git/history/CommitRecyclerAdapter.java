/*
 * Turns paged RevCommit items into commit_list_item rows showing the short message, a shortened id
 * and the commit date. DiffUtil matches items by commit id. The click listener given to
 * setClickListener is copied into each view holder when it is created, and a tap reports the row's
 * commit.
 */
package com.norteren.appbuilder2.ui.git.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.git.AppGit;

import org.eclipse.jgit.revwalk.RevCommit;

public class CommitRecyclerAdapter extends PagingDataAdapter<RevCommit, CommitRecyclerAdapter.CommitViewHolder> {
    static class CommitComparator extends DiffUtil.ItemCallback<RevCommit> {
        @Override
        public boolean areItemsTheSame(@NonNull RevCommit oldItem, @NonNull RevCommit newItem) {
            // Commits with the same hex id are the same item.
            return oldItem.getName().equals(newItem.getName());
        }

        @Override
        public boolean areContentsTheSame(@NonNull RevCommit oldItem, @NonNull RevCommit newItem) {
            // RevCommit equality compares object ids, so this matches whenever the ids match.
            return oldItem.equals(newItem);
        }
    }
    private ItemClickListener clickListener;

    public interface ItemClickListener {
        void onItemClick(RevCommit commit);
    }

    public CommitRecyclerAdapter() {
        super(new CommitComparator());
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public CommitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.commit_list_item, parent, false);
        // Holders keep the listener set at this moment, so setClickListener must precede holder
        // creation to reach every row.
        return new CommitViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull CommitViewHolder holder, int position) {
        RevCommit commit = getItem(position);
        holder.bind(commit);
    }

    /**
     * Fills a row from a commit and, with a listener, makes the row report that commit when
     * tapped.
     */
    static class CommitViewHolder extends RecyclerView.ViewHolder {
        private ItemClickListener clickListener;

        public CommitViewHolder(@NonNull View itemView, ItemClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
        }

        public void bind(final RevCommit commit) {
            String message = commit.getShortMessage();
            ((TextView)itemView.findViewById(R.id.message)).setText(message);
            ((TextView)itemView.findViewById(R.id.name)).
                    setText(AppGit.shortenId(commit.getName()));
            ((TextView)itemView.findViewById(R.id.date)).
                    setText(AppBuilder.formatDate(commit.getCommitTime() * 1000L));
            // Without a listener rows stay unclickable; with one, the handler is replaced on each
            // bind so a recycled row reports its current commit.
            if (clickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickListener.onItemClick(commit);
                    }
                });
            }
        }
    }
}
