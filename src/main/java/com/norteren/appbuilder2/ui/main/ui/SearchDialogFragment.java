/*
 * Searches every node of the activity's app tree for the typed query, matching against each node's
 * type, name and value, and shows ranked matches in a list inside a dialog. The query, the
 * checkbox choices, the visited node ids and the last tapped position live in a SearchSession
 * stored on the activity, so reopening the dialog restores them. Each text edit or checkbox toggle
 * calls update, which rebuilds results through doSearch and then tells the hand-written adapter's
 * observers to redraw the list. Tapping a result selects it in the tree and closes the dialog;
 * long-pressing copies it.
 */
package com.norteren.appbuilder2.ui.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.ui.app.TreeActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class SearchDialogFragment extends DialogFragment {
    TreeActivity activity;
    EditText et;
    ListView lv;
    TextView empty;
    /**
     * Shared with the activity rather than owned by this dialog, so its contents outlive each
     * dialog instance.
     */
    private SearchSession session;
    /**
     * Cleared and refilled in place by update; the adapter and both click listeners index into it
     * directly, so a list position always refers to the latest search.
     */
    private ArrayList<SearchResultItem> results = new ArrayList<>();

    /**
     * Holds search state between dialog openings; a new session starts with an empty query and all
     * three search parts switched on.
     */
    public static class SearchSession {
        public SearchSession() {
            this.query = "";
            visited = new HashSet<>();
            lastVisited = 0;
            inName = true;
            inType = true;
            inValue = true;
        }

        String query;
        /**
         * Int ids of nodes tapped since the query text last changed; rows for these ids get the
         * visited tint.
         */
        Set<Integer> visited;
        /**
         * List position of the last tapped row, used to scroll back near it when the dialog
         * reopens.
         */
        int lastVisited;
        boolean inName;
        boolean inType;
        boolean inValue;
    }

    Adapter adapter = new Adapter();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = (TreeActivity) getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.TheDialogTheme);
        builder.setTitle("Search");
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.search_dialog, null);
        et = view.findViewById(R.id.edit);
        lv = view.findViewById(R.id.list);
        empty = view.findViewById(R.id.empty);
        // The session is created only once and then handed back by the activity on every later
        // opening.
        session = activity.getSearchSession();
        if (session == null) {
            session = new SearchSession();
            activity.setSearchSession(session);
        }

        // The query is restored before the watcher is attached, so restoring it does not clear the
        // visited set.
        et.setText(session.query);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new query makes the old visited marks meaningless, so they are dropped before
                // searching again.
                session.visited.clear();
                update();
                if (!results.isEmpty())
                    lv.smoothScrollToPosition(0);
            }
        });
        lv.setEmptyView(empty);
        lv.setAdapter(adapter);

        // Posted so the scroll runs after the list has laid out its rows. It aims three rows past
        // the last tapped one to show some context below it, clamped to the list: with lastVisited
        // 10 and 8 results, 13 becomes 7; with no results, -1 becomes 0.
        lv.post(new Runnable() {
            @Override
            public void run() {
                int i = session.lastVisited + 3;
                if (i >= results.size()) i = results.size() - 1;
                if (i < 0) i = 0;
                lv.smoothScrollToPosition(i);
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchResultItem item = results.get(position);
                int nodeId = item.node.getIntId();
                session.visited.add(nodeId);
                session.lastVisited = position;
                // Tapping a row records it as visited before the dialog closes, so it shows tinted
                // next time.
                activity.getAppTree().setSelectedAndVisible(item.node);
                dismiss();
            }
        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                SearchResultItem item = results.get(position);
                // A long press copies the node instead of selecting it and returns true so the tap
                // listener does not also fire.
                item.node.cmdCopy();
                Toast.makeText(getContext(), "Copied int clipboard", Toast.LENGTH_SHORT).show();
                dismiss();
                return true;
            }
        });

        CheckBox cbName = view.findViewById(R.id.cbName);
        CheckBox cbType = view.findViewById(R.id.cbType);
        CheckBox cbValue = view.findViewById(R.id.cbValue);
        // Checkbox states are set before their listeners exist, so restoring them runs no extra
        // searches.
        cbName.setChecked(session.inName);
        cbType.setChecked(session.inType);
        cbValue.setChecked(session.inValue);
        cbName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                session.inName = isChecked;
                update();
            }
        });
        cbType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                session.inType = isChecked;
                update();
            }
        });
        cbValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                session.inValue = isChecked;
                update();
            }
        });

        builder.setView(view);
        // Fills the list once before the dialog is first shown.
        update();
        return builder.create();
    }

    /**
     * A minimal ListAdapter over results. It does not extend BaseAdapter, so it keeps its own
     * observer set, and notifyObservers must be called after every change to results or the list
     * shows stale rows.
     */
    class Adapter implements ListAdapter {
        HashSet<DataSetObserver> observers = new HashSet<>();

        public void notifyObservers() {
            for (DataSetObserver o : observers) o.onChanged();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observers.add(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observers.remove(observer);
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, which is why hasStableIds reports false.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is ignored; the node fills
            // the card itself through bindView.
            View cardView = getLayoutInflater().inflate(R.layout.search_result_item, parent, false);
            SearchResultItem resultItem = results.get(position);
            View viewHolder = cardView.findViewById(R.id.nodeViewHolder);
            viewHolder.setClipToOutline(true);
            resultItem.node.bindView(cardView, false);
            cardView.setFocusable(false);
            setVisitedColor(cardView, session.visited.contains(resultItem.node.getIntId()));
            return cardView;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return results.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }
    }

    private void setVisitedColor(View view, boolean visited) {
        // Zero is a fully transparent color, so rows that are not visited show no tint.
        view.setBackgroundColor(
                visited ? getResources().getColor(R.color.visitedSearchItem) : 0);
    }

    /**
     * One match with its per-part flags and its total score; only the score and the node are read
     * when sorting and displaying here.
     */
    class SearchResultItem {
        public CommonNode node;
        public boolean inTypeName;
        public boolean inFieldName;
        public boolean inValue;
        public int score;

        public SearchResultItem(CommonNode node, boolean inTypeName, boolean inFieldName, boolean inValue, int score) {
            this.node = node;
            this.inTypeName = inTypeName;
            this.inFieldName = inFieldName;
            this.inValue = inValue;
            this.score = score;
        }
    }

    /**
     * Rebuilds results from the current text and session flags, then notifies the adapter; every
     * listener in the dialog funnels through here.
     */
    private void update() {
        results.clear();
        CommonNode root = activity.getAppTree().getRootNode();
        // If the tree has no root yet, the search is retried every 10 ms until one appears;
        // results are already empty, so the list shows nothing meanwhile.
        if (root == null) {
            lv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    update();
                }
            }, 10);
            return;
        }
        String s = et.getText().toString();
        session.query = s;
        // Queries shorter than 3 characters run no search at all; results stays empty and the
        // empty view shows this hint.
        if (s.length() < 3) {
            empty.setText("Need at least 3 characters to search");
        } else {
            doSearch(s);
            if (results.isEmpty()) empty.setText("Nothing found");
        }
        // Runs for the short-query case too, so a list cleared by a shortened query redraws as
        // empty.
        adapter.notifyObservers();
    }

    private void doSearch(String query) {
        // The query and each compared string are lower-cased, making matching case-insensitive.
        query = query.toLowerCase();
        CommonNode root = activity.getAppTree().getRootNode();
        ArrayList<CommonNode> nodes = new ArrayList<>();
        root.enumerate(nodes, CommonNode.class);
        for (CommonNode node : nodes) {
            boolean inTypeName = false;
            int score = 0;
            String type = node.getCardType();
            // Each enabled part adds points when it contains the query: 30 for an exact match, a
            // prefix match gives 20 for type, 15 for name and 10 for value, any other substring
            // gives 5, and the parts add up. For query "text", type "text" and name "textsize"
            // score 30 + 15 = 45.
            if (session.inType && type != null) {
                type = type.toLowerCase();
                if (type.contains(query)) {
                    inTypeName = true;
                    if (type.equals(query)) score += 30;
                    else if (type.startsWith(query)) score += 20;
                    else score += 5;
                }
            }
            boolean inFieldName = false;
            String fieldName = node.getCardName();
            Field f = node.getField();
            if (session.inName && fieldName != null) {
                fieldName = fieldName.toLowerCase();
                if (fieldName.contains(query)) {
                    inFieldName = true;
                    if (fieldName.equals(query)) score += 30;
                    else if (fieldName.startsWith(query)) score += 15;
                    else score += 5;
                }
            }
            boolean inValue = false;
            boolean searchInValue = session.inValue;
            // A field whose AField annotation has valueField set is kept out of value matching
            // even when value search is checked.
            if (f != null) {
                AField aField = f.getDeclaredAnnotation(AField.class);
                if (aField != null && aField.valueField()) searchInValue = false;
            }
            if (searchInValue) {
                String v = node.getCardValue();
                if (v != null) {
                    v = v.toLowerCase();
                    if (v.contains(query)) {
                        inValue = true;
                        if (v.equals(query)) score += 30;
                        else if (v.startsWith(query)) score += 10;
                        else score += 5;
                    }
                }
            }
            // Only nodes matching in at least one enabled part become results.
            if (inTypeName || inFieldName || inValue) {
                results.add(new SearchResultItem(node, inTypeName, inFieldName, inValue, score));
            }
        }
        // Orders by score, highest first, then by name, type and value ascending. At each tie step
        // a null string sorts after a non-null one. These tie-breaks compare the original, not
        // lower-cased, strings, so they are case-sensitive.
        results.sort(new Comparator<SearchResultItem>() {
            @Override
            public int compare(SearchResultItem r1, SearchResultItem r2) {
                // Negating reverses the order to descending; Integer.compare returns only -1, 0 or
                // 1, so the negation cannot overflow.
                int c = - Integer.compare(r1.score, r2.score);
                if (c == 0) {
                    String n1 = r1.node.getCardName();
                    String n2 = r2.node.getCardName();
                    // can be null-> 0
                    if (n1 != null && n2 != null) c = n1.compareTo(n2);
                    else if (n1 != null) c = -1;
                    else if (n2 != null) c = 1;
                }
                if (c == 0) {
                    String t1 = r1.node.getCardType();
                    String t2 = r2.node.getCardType();
                    if (t1 != null && t2 != null) c = t1.compareTo(t2);
                    else if (t1 != null) c = -1;
                    else if (t2 != null) c = 1;
                }
                if (c == 0) {
                    String v1 = r1.node.getCardValue();
                    String v2 = r2.node.getCardValue();
                    if (v1 != null && v2 != null) c = v1.compareTo(v2);
                    else if (v1 != null) c = -1;
                    else if (v2 != null) c = 1;
                }
                return c;
            }
        });
    }
}
