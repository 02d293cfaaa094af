/*
 * Builds an Android resource-folder name from chosen qualifier values, then creates that folder or
 * renames an existing one to it. A static table of Primary entries lists the qualifier categories
 * in order. The left radio group has one button per category; selecting one rebuilds the secondary
 * area through that entry's setup, which reports choices back through onValueChanged. values holds
 * one string per category index, and updateValue joins the non-null ones with '-' in table order
 * to form the name that is shown and that cmdDone uses. parseName and isFolderNameOk walk a name's
 * dash-separated parts against the same table, moving only forward, so qualifiers must appear in
 * table order.
 */
package com.norteren.appbuilder2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Stats;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class NewResFolderActivity extends CommonActivity {

    /**
     * Scratch record passed to accept. value is the current name part and next is the following
     * part or null; accept sets acceptNext when it has also consumed next.
     */
    static class OptionData {
        String value;
        boolean acceptNext;
        String next;
        Object extra;
    }

    /**
     * One qualifier category. setup builds its controls into holder, given the stored value for
     * that category, and accept tests whether a name part belongs to it.
     */
    static abstract class Primary {
        String title;
        Primary(String title) {
            this.title = title;
        }
        abstract void setup(NewResFolderActivity act, ViewGroup holder, String curValue);
        abstract boolean accept(OptionData data);
    }

    /**
     * Category with a fixed list of text options, shown as radio buttons.
     */
    static class TPrimary extends Primary {
        String[] options;
        /**
         * Option i gets id firstId+i, and "(not used)" gets firstId-1, which the listener maps
         * back to index -1 and a null value.
         */
        int firstId = 1000;
        TPrimary(String title, String... alts) {
            super(title);
            this.options = alts;
        }
        void setup(final NewResFolderActivity act, ViewGroup holder, String curValue) {
            LayoutInflater inflater = LayoutInflater.from(act);
            final RadioGroup group = (RadioGroup) inflater.inflate(
                    R.layout.res_secondary_group, holder, false);
            holder.addView(group);
            // The Type category, primaries[0], gets no "(not used)" entry, since a folder name
            // starts with its type.
            if (this != primaries[0]) {
                RadioButton button = (RadioButton) inflater.inflate(
                        R.layout.res_secondary_option, group, false);
                button.setText("(not used)");
                button.setId(firstId - 1);
                group.addView(button);
            }
            for (int i = 0; i < options.length; i++) {
                RadioButton button = (RadioButton) inflater.inflate(
                       R.layout.res_secondary_option, group, false);
                String option = options[i];
                button.setText(option);
                button.setId(firstId + i);
                group.addView(button);
            }
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    // Example: checking the third option, id 1002, gives i=2 and options[2].
                    // Checking "(not used)", id 999, gives i=-1 and null, which drops this
                    // category from the name.
                    int i = id - firstId;
                    String value = i >= 0 ? options[i] : null;
                    act.onValueChanged(TPrimary.this, convertValue(value));
                }
            });
            // The listener is already attached, so each check() here fires onValueChanged. A
            // stored value that is not among the options leaves nothing checked; with no stored
            // value, Type selects its first option and the others select "(not used)".
            if (curValue != null) {
                List<String> os = Arrays.asList(options);
                int index = os.indexOf(curValue);
                if (index >= 0)
                    group.check(firstId + index);
            }
            else if (this == primaries[0])
                group.check(firstId);
            else
                group.check(firstId - 1);
        }

        boolean accept(OptionData data) {
            for (String option : options)
                if (option.equals(data.value)) return true;
            return false;
        }

        /**
         * Hook to map a displayed option to the stored value. The default keeps it unchanged.
         */
        protected String convertValue(String value) {
            return value;
        }
    }

    /**
     * Category that shows no controls and accepts no name part.
     */
    static class MccMnc extends Primary {
        MccMnc() {
            super("MCC/MNC");
        }
        void setup(NewResFolderActivity act, ViewGroup holder, String curValue) {
        }

        @Override
        boolean accept(OptionData data) {
            return false;
        }
    }

    static class Language extends TPrimary {
        static String[] langOptions;

        static {
            // Each locale with a two-letter language code becomes "xx" or "xx-rYY"; for example,
            // language "en" with country "US" becomes "en-rUS". Other locales are skipped.
            Locale[] locales = Locale.getAvailableLocales();
            List<String> langs = new ArrayList<>();
            for (int i = 0; i < locales.length; i++) {
                Locale locale = locales[i];
                String lcTag = locale.getLanguage();
                String country = locale.getCountry();
                String row = null;
                if (lcTag != null && lcTag.length() == 2) {
                    row = lcTag.toLowerCase();
                    if (country != null && country.length() != 0)
                        row = row + "-r" + country.toUpperCase();
                } else continue;
                langs.add(row);
            }
            langOptions = new String[langs.size()];
            langs.toArray(langOptions);
        }
        Language() {
            super("Language", langOptions);
        }
        /**
         * Because names are split on '-', "en-rUS" arrives as the parts "en" and "rUS". When next
         * starts with "r", the two are joined for matching, and acceptNext tells the caller to
         * skip the next part.
         */
        boolean accept(OptionData data) {
            String value = data.value;
            if (data.next != null && data.next.startsWith("r")) {
                value = value + '-' + data.next;
                data.acceptNext = true;
            }
            for (String option : options)
                if (option.equals(value)) return true;
            return false;
        }
    }

    /**
     * Category that shows no controls and accepts no name part.
     */
    static class Width extends Primary {
        Width(String title) {
            super(title);
        }
        void setup(NewResFolderActivity act, ViewGroup holder, String curValue) {
        }

        @Override
        boolean accept(OptionData data) {
            return false;
        }
    }

    /**
     * Order defines the button order and the order of qualifiers in generated names. Entry i pairs
     * with values[i] and with primary button id firstResId+i.
     */
    private static final Primary[] primaries = {
      new TPrimary("Type", "anim", "animator", "color", "drawable", "font", "interpolator",
              "layout", "menu", "mipmap", "navigation", "raw", "transition", "values", "xml"),
      new MccMnc(),
      new Language(),
      new TPrimary("Layout Direction", "ldrtl", "ldltr"),
      new Width("Smallest Width"),
      new Width("Available Width"),
      new Width("Available Height"),
      new TPrimary("Screen Size", "small", "normal", "large", "xlarge"),
      new TPrimary("Screen Aspect", "long", "notlong"),
      new TPrimary("Round Screen", "round", "notround"),
      new TPrimary("Wide Color Gamut", "widecg", "nowidecg"),
      new TPrimary("High Dynamic Range", "highdr", "lowdr"),
      new TPrimary("Screen Orientation", "port", "land"),
      new TPrimary("UI Mode", "car", "desk", "television", "appliance", "watch", "vrheadset"),
      new TPrimary("Night Mode", "night", "notnight"),
      new TPrimary("Screen Pixel Density", "ldpi", "mdpi", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi",
              "nodpi", "tvdpi", "anydpi"),
      new TPrimary("Touchscreen Type", "notouch", "finger"),
      new TPrimary("Primary Input Method", "nokeys", "qwerty", "12key"),
      new TPrimary("Navigation Key Availability", "navexposed", "navhidden"),
      new TPrimary("Primary Navigation Method", "nonav", "dpad", "trackball", "wheel"),
      new TPrimary("Platform Version", "v1", "v2", "v3", "v4", "v5", "v6", "v7", "v8", "v9", "v10", "v11", "v12", "v13", "v14", "v15", "v16", "v17", "v18", "v19", "v20", "v21", "v22", "v23", "v24", "v25", "v26", "v27", "v28", "v29", "v30"),
    };

    /**
     * Name built from values. oldName keeps the name passed in for a rename.
     */
    String curName;
    String oldName;
    File folder;
    TextView nameView;
    RadioGroup primary;
    ViewGroup secondaryHolder;
    ImageButton buttonDone;
    /**
     * One slot per primaries entry; null means the category is not used.
     */
    String[] values = new String[primaries.length];
    /**
     * Set when a "name" extra is given, which switches cmdDone from creating to renaming.
     */
    boolean rename;
    int firstResId = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String folderS = intent.getStringExtra("folder");
        // Without a folder the screen reports the error and closes; the return skips all further
        // setup.
        if (folderS == null) {
            Stats.reportError(new Error("folder is not supplied, calling activity="+getCallingActivityName()+", intent="+intent.toURI()));
            finish();
            return;
        }
        folder = new File(folderS);
        String name = intent.getStringExtra("name");
        curName = name;
        oldName = name;
        rename = false;
        // On recreation the saved values take over, and parseName runs only on the first run so
        // that restored choices are not overwritten by the original name.
        boolean firstRun = savedInstanceState == null;
        if (!firstRun && savedInstanceState.getStringArray("values") != null)
            values = savedInstanceState.getStringArray("values");
        if (name != null) {
            rename = true;
            if (firstRun)
                parseName(name);
        }
        setContentView(R.layout.activity_new_res_folder);
        TextView title = findViewById(R.id.title);
        title.setText(rename ? "Rename Folder" : "New Folder");
        primary = (RadioGroup) findViewById(R.id.primaryGroup);
        secondaryHolder = (ViewGroup) findViewById(R.id.secondaryHolder);
        nameView = (TextView) findViewById(R.id.curName);

        buttonDone = (ImageButton) findViewById(R.id.buttonDone);
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cmdDone();
            }
        });
        setupPrimary();
        // Checking the first category fires the listener, and setupSecondary(0) builds the Type
        // options. Its own check() sets values[0] and calls updateValue, so the name and the
        // button state are ready on open.
        primary.check(firstResId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only values is saved; the other fields are rebuilt from the intent.
        outState.putStringArray("values", values);
    }

    void setupPrimary() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < primaries.length; i++) {
            Primary primary = primaries[i];
            RadioButton button = (RadioButton) inflater.inflate(R.layout.res_primary_option, this.primary, false);
            button.setText(primary.title);
            button.setId(firstResId + i);
            this.primary.addView(button);
        }
        this.primary.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                int i = id - firstResId;
                setupSecondary(i);
            }
        });
    }

    void setupSecondary(int pindex) {
        Primary p = primaries[pindex];
        // Clears the previous category's controls, so only one category's options are shown at a
        // time.
        secondaryHolder.removeAllViews();
        p.setup(this, secondaryHolder, values[pindex]);
    }

    void onValueChanged(Primary primary, String s) {
        // Looks up the shared static instance by identity, which gives the matching values slot.
        int index = Arrays.asList(primaries).indexOf(primary);
        values[index] = s;
        updateValue();
    }

    /**
     * Example: values[0]="values", values[2]="fr-rFR" and values[14]="night" join to
     * "values-fr-rFR-night".
     */
    void updateValue() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            String s = values[i];
            if (s != null) {
                if (i != 0) sb.append('-');
                sb.append(s);
            }
        }
        curName = sb.toString();
        nameView.setText(curName);
        File file = new File(folder, curName);
        // Done is disabled when the target already exists, so in rename mode an unchanged name
        // also disables it.
        buttonDone.setEnabled(!file.exists());
    }

    void cmdDone() {
        File f = new File(folder, curName);
        if (rename) {
            File oldFile = new File(folder, oldName);
            oldFile.renameTo(f);
            Stats.logEvent("renameResFolder", "name", this.curName, "oldName", this.oldName);
        }
        else {
            f.mkdirs();

            Stats.logEvent("createResFolder", "name", this.curName);
        }
        finish();
    }

    /**
     * The first part goes to Type without checking. Each later part is tried against categories
     * from index onward, and the first one that accepts takes it. Example "values-en-rUS-night":
     * "en" with next "rUS" is taken by Language (index 2) as "en-rUS" and "rUS" is skipped;
     * "night" is taken by Night Mode at index 14.
     */
    private void parseName(String name) {
        String[] parts = name.split("-");
        OptionData data = new OptionData();
        values[0] = parts[0];
        int index = 1;
        for (int i = 1; i < parts.length; i++) {
            String part = parts[i];
            data.value = part;
            data.next = i+1 < parts.length ? parts[i+1] : null;
            boolean recognized = false;
            for (int pj = index; pj < primaries.length; pj++) {
                Primary primary = primaries[pj];
                // Reset for every candidate, since only an accepting Language sets it.
                data.acceptNext = false;
                if (primary.accept(data)) {
                    values[pj] = data.value;
                    if (data.acceptNext) {
                        i++;
                        values[pj] += '-' + data.next;
                    }
                    // Later parts can match only later categories.
                    index = pj+1;
                    recognized = true;
                    break;
                }
            }
            // Unrecognized parts are logged and dropped, so they disappear from the rebuilt name.
            if (!recognized)
                Log.i("NewResFolderActivity", "unrecognized part: " + data.value);
        }
    }

    /**
     * Same walk as parseName without storing values, but the first part must be a known Type and
     * any unrecognized part fails. Example: "layout-port-ldrtl" fails because "port" sits at index
     * 12 and the search for "ldrtl" then starts at 13. An empty name splits to [""], which Type
     * rejects.
     */
    public static boolean isFolderNameOk(String name) {
        String[] parts = name.split("-");
        OptionData data = new OptionData();
        data.value = parts[0];
        {
            Primary primary = primaries[0];
            if (!primary.accept(data)) {
                return false;
            }
        }
        int index = 1;
        for (int i = 1; i < parts.length; i++) {
            String part = parts[i];
            data.value = part;
            data.next = i+1 < parts.length ? parts[i+1] : null;
            boolean recognized = false;
            for (int pj = index; pj < primaries.length; pj++) {
                Primary primary = primaries[pj];
                data.acceptNext = false;
                if (primary.accept(data)) {
                    if (data.acceptNext) {
                        i++;
                    }
                    index = pj+1;
                    recognized = true;
                    break;
                }
            }
            if (!recognized) {
                return false;
            }
        }
        return true;
    }
}
