/*
 * Builds a two-page selection dialog from its argument Bundle and delivers the chosen id through
 * Deliveries. makeList turns the arguments into a tree of Item, where an Item with a child list is
 * a group the user opens in place and one without is a selectable leaf. Each page gets its own
 * TheAdapter: the "ALL" page browses, filters and drills into groups using a stack of earlier
 * levels, and the "RECENT" page lists leaves whose ids SelectDialogRecent remembers. Filtering
 * runs on a new background thread per request, and only the newest thread's result reaches the
 * ListView. In multiple-choice mode, checked ids gather in the shared values set and the done
 * button sends them joined with "|".
 */
package com.norteren.appbuilder2.ui.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.norteren.appbuilder2.Deliveries;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.abgen.AttrInfo;
import com.norteren.appbuilder2.app_types_extra.CommonValues;
import com.norteren.appbuilder2.app_types_extra.Groups;
import com.norteren.appbuilder2.app_types_extra.MetaInfo;
import com.norteren.concurrent.MainThreadExecutor;
import com.norteren.utils.TreeCollator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class SelectDialogFragment extends DialogFragment {
    /**
     * makeList compares the "what" argument against these by reference after interning it, which
     * works because string literals are interned.
     */
    public static final String WHAT_FIELD = "field";
    public static final String WHAT_TYPE = "type";
    public static final String WHAT_PICK = "pick";
    public static final String WHAT_CHOICE = "choice";
    public static final String WHAT_VALUES = "values";

    /**
     * Keys of two nested Bundles that map each choice id to its display title and its detail text,
     * read only by listChoices.
     */
    public static final String TITLES = "titles";
    public static final String DETAILS = "details";

    /**
     * Argument keys. LIST holds the string array of ids used by the field, type and choice lists.
     */
    public static final String LIST = "list";
    public static final String WHAT = "what";
    public static final String VALUES_NAME = "valuesName";
    public static final String PICK_NAME = "pickName";
    public static final String MULTIPLE = "multiple";

    /**
     * In choice mode, the current selection as ids joined with "|", preloaded into values so those
     * rows start checked.
     */
    public static final String VALUE = "value";

    /**
     * Set by makeList. When true, filterAll puts groups before leaves and orders by title; choice
     * lists keep the caller's order.
     */
    boolean doSort;

    /**
     * Node of the selection tree: a null list marks a leaf whose id can be returned, and a
     * non-null list marks a group that is opened instead.
     */
    public static class Item {
        String id;
        String title;
        String detail;
        Item[] list;

        /**
         * Grows the array by exactly one slot per call, copying the old contents each time; the
         * first call creates a one-element array.
         */
        void addToList(Item item) {
            if (list == null) {
                list = new Item[1];
                list[0] = item;
            } else {
                list = Arrays.copyOf(list, list.length + 1);
                list[list.length - 1] = item;
            }
        }
    }

    /**
     * Carries the chosen id and the dialog's own argument Bundle to the target named by the
     * "target" argument.
     */
    public static class SelectionResult extends Deliveries.Result {
        public String itemId;
        public Bundle args;
    }

    /**
     * Top level as built by makeList. Both page adapters start from it, and flat mode resets the
     * ALL page back to it.
     */
    Item[] originalList;

    /**
     * Ids checked in choice mode, shared by both page adapters and joined by the done button.
     */
    final Set<String> values = new HashSet<>();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Creating the singleton here starts its background load before either page asks for
        // recent ids.
        SelectDialogRecent.getInstance();
        FragmentActivity activity = this.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.TheDialogTheme);
        Bundle args = getArguments();
        View view = LayoutInflater.from(activity).inflate(R.layout.select_dialog, null);
        TextView title = view.findViewById(R.id.title);
        title.setText(args.getString("title"));

        originalList = makeList(args);

        // An empty list replaces the pager with the "no items" view, so no adapter is ever
        // created.
        if (originalList.length == 0) {
            view.findViewById(R.id.viewPager).setVisibility(View.GONE);
            view.findViewById(R.id.noItems).setVisibility(View.VISIBLE);
        } else {
            ViewPager viewPager = view.findViewById(R.id.viewPager);
            // With only two pages, a limit of one keeps both pages and their adapters alive while
            // switching tabs.
            viewPager.setOffscreenPageLimit(1);
            TabLayout tabLayout = view.findViewById(R.id.tabLayout);
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setAdapter(new ThePagerAdapter(args));
        }

        builder.setView(view);
        Dialog dialog = builder.create();
        // Posted so it runs once the view is attached; clearing these window flags lets the filter
        // field take focus and bring up the soft keyboard.
        view.post(new Runnable() {
            @Override
            public void run() {
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        });
        return dialog;
    }

    void sendResult(Item item, Bundle args) {
        sendResult(item.id, args);
    }

    /**
     * itemId is a leaf id, or in multiple mode the "|"-joined checked ids, which is "" when
     * nothing is checked. The dialog is dismissed after delivery.
     */
    void sendResult(String itemId, Bundle args) {
        SelectionResult r = new SelectionResult();
        r.targetId = args.getString("target");
        r.itemId = itemId;
        r.args = args;
        Deliveries.deliverResult(r);
        getDialog().dismiss();
    }

    Item[] makeList(Bundle args) {
        // intern() lets the == tests below match the constants; any other value yields an empty
        // array and the "no items" view.
        String what = args.getString(WHAT).intern();
        Item[] result;

        if (what == WHAT_FIELD) {
            result = listFields(args);
            doSort = true;
        } else if (what == WHAT_TYPE) {
            result = listTypes(args);
            doSort = true;
        } else if (what == WHAT_PICK) {
            result = listPick(args);
            doSort = true;
        } else if (what == WHAT_VALUES) {
            result = listValues(args);
            doSort = true;
        } else if (what == WHAT_CHOICE) {
            result = listChoices(args);
            doSort = false;
            // Example: VALUE "a|b" puts "a" and "b" into values, so those two checkboxes start
            // checked.
            multiple = args.getBoolean(MULTIPLE, false);
            String value = args.getString(VALUE, null);
            if (value != null) {
                String[] parts = value.split("\\|");
                for (String part : parts) {
                    values.add(part);
                }
            }
        } else {
            result = new Item[0];
        }
        return result;
    }

    /**
     * Set only in choice mode; it selects the checkbox row layout and shows the done button.
     */
    boolean multiple;

    /**
     * Ids are either "subtype/name" or plain field names looked up on the class for the WHAT_TYPE
     * argument. Example: "x/text" becomes a leaf with id "text" inside group "x", with detail
     * taken from AttrInfo. Plain names are grouped by MetaInfo.group of their field or left
     * ungrouped. Groups are ordered by key and their members by title; ungrouped leaves follow in
     * input order.
     */
    Item[] listFields(Bundle args) {
        String typeName = args.getString(WHAT_TYPE);
        String[] idArr = args.getStringArray(LIST);
        HashMap<String, ArrayList<Item>> groups = new HashMap<>();
        ArrayList<Item> nogroup = new ArrayList<>();
        Class<?> type = MetaInfo.typeToClass(typeName);
        for (String id : idArr) {
            Item item = new Item();
            item.id = id;
            item.title = id;
            int slashIndex = id.indexOf('/');
            if (slashIndex >= 0) {
                String subtype = id.substring(0, slashIndex);
                // The returned id drops the subtype prefix, so two subtypes can yield leaves with
                // the same id.
                id = id.substring(slashIndex + 1);
                item.id = id;
                item.title = id;
                AttrInfo attrInfo = MetaInfo.getAttrInfo(id, type);
                if (attrInfo != null) {
                    item.detail = attrInfo.detail();
                }
                ArrayList<Item> list = groups.get(subtype);
                if (list == null) {
                    list = new ArrayList<>();
                    groups.put(subtype, list);
                }
                list.add(item);
            } else {
                Field field = MetaInfo.getField(type, id);
                item.detail = MetaInfo.detail(field);
                String group = MetaInfo.group(field);
                if (group != null) {
                    ArrayList<Item> list = groups.get(group);
                    if (list == null) {
                        list = new ArrayList<>();
                        groups.put(group, list);
                    }
                    list.add(item);
                } else {
                    nogroup.add(item);
                }
            }
        }
        ArrayList<String> groupNames = new ArrayList<>(groups.keySet());
        groupNames.sort(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        ArrayList<Item> resultList = new ArrayList<>();

        for (String groupName : groupNames) {
            Item item = new Item();
            // A group key without a title from Groups is shown as the raw key.
            item.title = Groups.groupTitle(groupName);
            if (item.title == null) {
                item.title = groupName;
            }
            // A group's id equals its title; group ids are never delivered, since clicking a group
            // opens it.
            item.id = item.title;
            ArrayList<Item> subList = groups.get(groupName);
            subList.sort(new Comparator<Item>() {
                @Override
                public int compare(Item o1, Item o2) {
                    return o1.title.compareTo(o2.title);
                }
            });

            item.list = new Item[subList.size()];
            subList.toArray(item.list);
            resultList.add(item);
        }
        for (Item item : nogroup) {
            resultList.add(item);
        }

        Item[] result = new Item[resultList.size()];
        resultList.toArray(result);
        return result;
    }

    /**
     * Dotted type names go into the TreeCollator keyed by their dot-separated segments; other
     * names go straight into list. Visitor then adds the collated package groups to the same list
     * before everything is sorted by title. A name whose only dot is at index 0 counts as
     * undotted.
     */
    Item[] listTypes(Bundle args) {
        String[] idArr = args.getStringArray(LIST);
        ArrayList<Item> list = new ArrayList<>();
        TreeCollator<Item> collator = new TreeCollator<>();
        for (String id : idArr) {
            Class<?> type = MetaInfo.typeToClass(id);
            Item item = new Item();
            item.title = id;
            item.id = id;
            String detail = MetaInfo.detail(type);
            item.detail = detail;
            if (id.lastIndexOf('.') > 0) {
                collator.add(id.split("\\."), item);
            } else {
                list.add(item);
            }
        }
        collator.visit(new Visitor(list));
        list.sort(itemComparator);
        Item[] result = new Item[list.size()];
        list.toArray(result);

        return result;
    }

    /**
     * Each key of the named CommonValues map becomes a leaf's id and title, its mapped value the
     * detail, sorted by title.
     */
    Item[] listValues(Bundle args) {
        HashMap<String, String> valuesMap = CommonValues.get(args.getString(VALUES_NAME));
        Set<String> valueNames = valuesMap.keySet();
        ArrayList<Item> items = new ArrayList<>();
        for (String key : valueNames) {
            Item item = new Item();
            item.id = key;
            item.title = key;
            item.detail = valuesMap.get(key);
            items.add(item);
        }
        items.sort(itemComparator);
        Item[] result = new Item[items.size()];
        items.toArray(result);
        return result;
    }

    Item[] listPick(Bundle args) {
        String pickName = args.getString(PICK_NAME);
        ArrayList<Item> items = new ArrayList<>();
        // The named CommonPicks provider fills items, given the activity and the dialog arguments.
        CommonPicks.get(pickName).list(items, getActivity(), args);
        items.sort(itemComparator);
        Item[] result = new Item[items.size()];
        items.toArray(result);
        return result;
    }

    /**
     * Keeps the order of LIST; a title missing from TITLES falls back to the id, and a missing
     * detail stays null.
     */
    Item[] listChoices(Bundle args) {
        String[] idArr = args.getStringArray(LIST);
        Bundle titles = args.getBundle(TITLES);
        Bundle details = args.getBundle(DETAILS);
        Item[] result = new Item[idArr.length];
        for (int i = 0; i < idArr.length; i++) {
            Item item = result[i] = new Item();
            item.id = idArr[i];
            if (titles != null) {
                item.title = titles.getString(item.id);
            }
            if (item.title == null) {
                item.title = item.id;
            }
            if (details != null) {
                item.detail = details.getString(item.id);
            }
        }
        return result;
    }

    /**
     * Rebuilds the collated tree as nested Items. Path length gives depth; stack holds enclosing
     * groups, with null meaning top level. Example calls: ["a"] with no item adds group a to
     * items, pushes null and makes a current; ["a","b"] with an item adds it to a; ["c"] pops back
     * to null and adds group c to items.
     */
    private class Visitor implements TreeCollator.Visitor<Item> {
        Stack<Item> stack = new Stack<>();
        Item curGroup;
        ArrayList<Item> items;

        Visitor(ArrayList<Item> items) {
            this.items = items;
        }

        @Override
        public void visitEntry(String[] packageName, Item item, Iterator<String> iterator, TreeCollator<Item> treeCollator) {
            int l = packageName.length;
            if (l == 0) {
                return;
            }

            // Pops until the stack depth is one less than the path length, leaving curGroup as the
            // parent for this entry.
            while (l - 1 < stack.size()) {
                if (stack.isEmpty()) {
                    break;
                }
                curGroup = stack.pop();
            }

            if (item != null) {
                curGroup.addToList(item);
            } else {
                Item newGroup = new Item();
                newGroup.id = packageName[packageName.length - 1];
                newGroup.title = newGroup.id;
                if (curGroup == null) {
                    items.add(newGroup);
                } else {
                    curGroup.addToList(newGroup);
                }
                stack.push(curGroup);
                curGroup = newGroup;
            }
        }
    }

    /**
     * One adapter per page. With recent set it lists remembered leaves; otherwise it wires the
     * back, done, flat-list and filter controls. list is the level being browsed, displayList is
     * the filtered array the ListView shows, and stack holds earlier levels.
     */
    private class TheAdapter implements ListAdapter {
        final Bundle args;

        final LayoutInflater inflater;
        private FloatingActionButton backButton;
        Item currentItem;
        /**
         * Entries are either the top-level Item[] or the group that was current before, so
         * popStack can restore either kind of level.
         */
        final Stack<Object> stack;
        FloatingActionButton doneButton;
        Set<DataSetObserver> observers;
        private EditText filterEditor;
        final boolean recent;
        private boolean flatList;
        private ImageButton flatListButton;

        TheAdapter(Bundle args, boolean recent, View view) {
            stack = new Stack<>();
            inflater = LayoutInflater.from(getContext());
            observers = new HashSet<>();
            this.args = args;
            this.recent = recent;

            if (!recent) {
                backButton = view.findViewById(R.id.goBack);
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popStack();
                    }
                });
                backButton.hide();
                doneButton = view.findViewById(R.id.done);
                doneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Example: checked {"a","b"} gives "a|b" in the set's iteration order;
                        // nothing checked gives "".
                        String result = "";
                        for (String value : values) {
                            if (result.length() != 0) {
                                result += "|";
                            }
                            result += value;
                        }
                        sendResult(result, args);
                    }
                });
                doneButton.hide();

                flatListButton = view.findViewById(R.id.flatListButton);
                flatListButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        flatList = !flatList;
                        flatListButton.setSelected(flatList);
                        filterList();
                    }
                });

                flatListButton.setSelected(flatList);
                filterEditor = view.findViewById(R.id.filterText);
                filterEditor.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        filterList();
                    }
                });
                list = originalList;
                if (multiple) {
                    doneButton.show();
                }
                // The flat-list toggle is shown only if some top-level item is a group.
                boolean hasGroups = false;
                for (Item i : list) {
                    if (i.list != null) {
                        hasGroups = true;
                        break;
                    }
                }
                flatListButton.setVisibility(hasGroups ? View.VISIBLE : View.GONE);

            } else {
                list = originalList;
            }
            // Fills displayList asynchronously; until the first result is posted, getCount returns
            // 0.
            filterList();
        }

        private void addRecent(String id) {
            SelectDialogRecent sd = SelectDialogRecent.getInstance();
            sd.add(id);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) {
            observers.add(dataSetObserver);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
            observers.remove(dataSetObserver);
        }

        private void notifyObservers() {
            for (DataSetObserver dataSetObserver : observers) {
                dataSetObserver.onChanged();
            }
        }

        @Override
        public int getCount() {
            return displayList.length;
        }

        @Override
        public Object getItem(int pos) {
            return displayList[pos];
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Inflates a new row on every call; the layout is the recent row, the checkbox row in
         * multiple mode, or the plain row with a group marker for items that have children.
         */
        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {
            int layout = recent ? R.layout.select_dialog_item_recent
                    : multiple ? R.layout.select_dialog_item_multiple : R.layout.select_dialog_item;
            View v = inflater.inflate(layout, viewGroup, false);
            TextView title = v.findViewById(R.id.itemName);
            Item item = displayList[pos];
            title.setText(item.title);
            TextView detail = v.findViewById(R.id.itemDetail);
            detail.setText(item.detail == null ? " " : item.detail);
            if (!recent && !multiple) {
                ImageView groupSymbol = v.findViewById(R.id.groupSymbol);
                groupSymbol.setVisibility(item.list == null ? View.GONE : View.VISIBLE);
            }
            detail.setVisibility(item.detail == null || item.detail.length() == 0
                    ? View.GONE : View.VISIBLE);

            if (!recent && multiple) {
                CheckBox checkBox = v.findViewById(R.id.checkBox);
                // Rows are rebuilt from values each time, so checks survive filtering and paging;
                // the listener keeps values in step with the box.
                checkBox.setChecked(values != null && values.contains(item.id));
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            values.add(item.id);
                        } else {
                            values.remove(item.id);
                        }
                    }
                });
            }

            return v;
        }

        @Override
        public int getItemViewType(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return list.length == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        Item[] list;
        Item[] displayList = new Item[0];

        /**
         * At the top level currentItem is null, so the array itself is pushed; deeper down the
         * current group is pushed instead.
         */
        private void gotoList(Item item) {
            if (currentItem == null) {
                stack.push(list);
            } else {
                stack.push(currentItem);
            }
            currentItem = item;
            list = item.list;
            filterList();
            backButton.show();
            filterList();
        }

        /**
         * Restores the previous level; the back button hides once the stack is empty, meaning the
         * top level is showing again.
         */
        private void popStack() {
            if (stack.isEmpty()) {
                return;
            }
            Object last = stack.pop();
            if (last instanceof Item) {
                currentItem = (Item) last;
                this.list = currentItem.list;
            } else {
                this.list = (Item[]) last;
                currentItem = null;
            }
            filterList();
            if (stack.isEmpty()) {
                backButton.hide();
            }
        }

        /**
         * Case-insensitive substring match on id, not title, with text already lowercased, so
         * empty text matches every item. Without flat mode a group is matched by its own id; with
         * it, the group is replaced by its matching leaves at any depth.
         */
        private void filterItems(ArrayList<Item> items, String text, Item[] list) {
            for (Item item : list) {
                if (flatList && item.list != null) {
                    filterItems(items, text, item.list);
                } else {
                    if (item.id.toLowerCase().contains(text)) {
                        items.add(item);
                    }
                }
            }
        }

        /**
         * Indexes every leaf in the tree by id; a later leaf with the same id replaces an earlier
         * one.
         */
        private void mapItems(Map<String, Item> map, Item[] list) {
            for (Item item : list) {
                if (item.list != null) {
                    mapItems(map, item.list);
                } else {
                    map.put(item.id, item);
                }
            }
        }

        /**
         * Keeps SelectDialogRecent's order, most recent first, and skips ids that are not leaves
         * of this dialog's tree.
         */
        private void filterRecent() {
            ArrayList<Item> items = new ArrayList<>();
            HashMap<String, Item> map = new HashMap<>();
            mapItems(map, list);

            SelectDialogRecent srd = SelectDialogRecent.getInstance();
            List<String> recentIds = srd.get();
            for (String id : recentIds) {
                if (map.containsKey(id)) {
                    items.add(map.get(id));
                }
            }
            Item[] filtered = new Item[items.size()];
            items.toArray(filtered);
            updateList(filtered);
        }

        private void filterAll() {
            String text = filterEditor.getText().toString().toLowerCase();
            ArrayList<Item> items = new ArrayList<>();
            // Flat mode always searches the whole tree, so navigation resets to the top level. The
            // button is hidden on the UI thread because this runs on the filter thread.
            if (flatList) {
                list = originalList;
                currentItem = null;
                stack.clear();
                getActivity().runOnUiThread(() -> backButton.hide());
            }
            filterItems(items, text, list);

            if (doSort) {
                items.sort(new Comparator<Item>() {
                    @Override
                    public int compare(Item item, Item item2) {
                        if (item.list != null && item2.list == null) {
                            return -1;
                        } else if (item.list == null && item2.list != null) {
                            return 1;
                        } else {
                            return item.title.compareTo(item2.title);
                        }
                    }
                });
            }

            Item[] filtered = new Item[items.size()];
            items.toArray(filtered);
            updateList(filtered);
        }

        /**
         * Posts to the main thread and drops the result if filterList has started a newer thread
         * since, so fast typing shows only the latest filter's output.
         */
        private void updateList(Item[] filtered) {
            Thread source = Thread.currentThread();
            MainThreadExecutor.getMainHandler().post(() -> {
                if (source != filterThread) {
                    return;
                }
                TheAdapter.this.displayList = filtered;
                notifyObservers();
            });
        }

        private Thread filterThread;

        /**
         * Each call starts its own thread and records it as the newest, which updateList checks
         * before applying a result.
         */
        private void filterList() {
            Thread thread = new Thread(() -> {
                if (recent) {
                    filterRecent();
                } else {
                    filterAll();
                }
            });
            filterThread = thread;
            thread.start();
        }
    }

    /**
     * Page 0 is "ALL" with a search bar, page 1 is "RECENT" without one; each gets its own
     * TheAdapter over originalList.
     */
    private class ThePagerAdapter extends PagerAdapter {
        final Bundle args;

        ThePagerAdapter(Bundle args) {
            this.args = args;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            long t = System.currentTimeMillis();
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View page = inflater.inflate(R.layout.select_dialog_page, container, false);
            Log.i("ThePagerAdapter", "Inflate time = " + (System.currentTimeMillis() - t));
            if (position == 1) {
                page.findViewById(R.id.searchBar).setVisibility(View.GONE);
            } else {
                page.findViewById(R.id.searchBar).setVisibility(View.VISIBLE);
            }
            TheAdapter adapter = new TheAdapter(args, position == 1, page);
            ListView listView = page.findViewById(R.id.select_list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes displayList, the array the ListView shows. Leaves are
                    // recorded as recent and sent; groups are opened. Recent pages contain only
                    // leaves, so a click there always sends.
                    Item selectedItem = adapter.displayList[position];
                    if (selectedItem.list == null) {
                        adapter.addRecent(selectedItem.id);
                        sendResult(selectedItem, args);
                    } else {
                        adapter.gotoList(selectedItem);
                    }
                }
            });
            container.addView(page);
            Log.i("ThePagerAdapter", "inst end time " + System.currentTimeMillis());
            return page;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as its key object.
            return view == o;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "ALL";
                case 1:
                    return "RECENT";
                default:
                    return "--";
            }
        }
    }

    /**
     * Plain title order, used for the type, value and pick lists.
     */
    private Comparator<Item> itemComparator = new Comparator<Item>() {
        @Override
        public int compare(Item item1, Item item2) {
            return item1.title.compareTo(item2.title);
        }
    };
}
