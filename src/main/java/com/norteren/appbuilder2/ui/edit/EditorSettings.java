/*
 * Screen that shows the editor's display options and saves each change at once to the private
 * "editorSettings" preferences. onCreate loads the layout, finds three spinners and three check
 * boxes, and sets each control from the saved value or a default. It then attaches listeners that
 * write each new value and log an editorSettingChanged event through Stats. Theme and font size
 * are stored as the chosen string, tab size as an int, and the check boxes as booleans.
 */
package com.norteren.appbuilder2.ui.edit;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.ui.CommonActivity;

public class EditorSettings extends CommonActivity {
    private Spinner theme;
    private Spinner fontSize;
    private Spinner tabSize;

    private CheckBox lineNumbers;
    private CheckBox lineWrapping;
    private CheckBox showSuggestions;

    /**
     * The chosen entry string itself is saved under "fontSize", so these entries are also the
     * stored values.
     */
    private String[] fontSizes = {"8", "10", "12", "14", "16", "18", "20", "22", "24"};
    private String[] themes = {"Ambiance", "Chaos", "Chrome", "Cloud9 Day",
            "Cloud9 Night", "Cloud9 Night Low Color", "Cloud Editor",
            "Cloud Editor Dark", "Clouds", "Clouds Midnight", "Cobalt",
            "Crimson Editor", "Dawn", "Dracula", "DreamWeaver", "Eclipse",
            "GitHub", "GitHub Dark", "Gob", "GruvBox", "GruvBox Dark Hard",
            "GruvBox Light Hard", "Idle Fingers", "Iplastic", "Katzenmilch",
            "Kr Theme", "Kuroir", "Merbivore", "Merbivore Soft",
            "Mono Industrial", "Monokai", "Nord Dark", "One Dark",
            "Pastel On Dark", "Solarized Dark", "Solarized Light", "SqlServer",
            "Terminal", "TextMate", "Tomorrow", "Tomorrow Night",
            "Tomorrow Night Blue", "Tomorrow Night Bright", "Tomorrow Night Eighties",
            "Twilight", "Vibrant Ink", "XCode"};
    /**
     * Sizes run 1 to 8, so the list position plus one equals the width saved under "tabSize".
     */
    private String[] tabSizes = {"1", "2", "3", "4", "5", "6", "7", "8"};
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preferences are opened first so every control below can read its saved value.
        sp = getSharedPreferences("editorSettings", MODE_PRIVATE);

        setActivityLayout(R.layout.activity_editor_settings);
        setTitle("Editor Settings");

        theme = findViewById(R.id.theme);
        fontSize = findViewById(R.id.fontSize);
        tabSize = findViewById (R.id.tabSize);

        lineNumbers = findViewById(R.id.lineNumbers);
        lineWrapping = findViewById(R.id.lineWrapping);
        showSuggestions = findViewById(R.id.showSuggestions);

        ArrayAdapter<String> themeAdapter = new ArrayAdapter<String>(
                this,
                R.layout.theme_layout,
                themes);
        theme.setAdapter(themeAdapter);
        String defaultTheme = getResources().getString(R.string.defaultTheme);
        // When no theme was ever saved, this falls back to the defaultTheme string resource.
        String savedTheme = sp.getString("theme", defaultTheme);
        int index = findString(themes, savedTheme);
        if (index >= 0) {
            theme.setSelection(index);
        } else {
            // A saved name missing from the list is overwritten with the default theme, so the
            // stored value names a known entry again.
            index = findString(themes, defaultTheme);
            sp.edit().putString("theme", defaultTheme).apply();
        }
        // The listener is attached after setSelection, but a spinner still reports its starting
        // selection once laid out, so this also runs on load and writes back the same value.
        theme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sp.edit().putString("theme", themes[position]).apply();
                Stats.logEvent("editorSettingChanged",
                        "setting", "theme",
                        "newValue", themes[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        ArrayAdapter<String> sizeAdapter = new ArrayAdapter<String>(
                this,
                R.layout.font_layout,
                fontSizes);
        fontSize.setAdapter(sizeAdapter);
        // The default "14" sits at position 3. A saved size not in the list leaves the spinner on
        // its first entry.
        String savedFontSize = sp.getString("fontSize", "14");
        index = findString(fontSizes, savedFontSize);
        if (index >= 0) {
            fontSize.setSelection(index);
        }
        fontSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sp.edit().putString("fontSize", fontSizes[position]).apply();
                Stats.logEvent("editorSettingChanged",
                        "setting", "fontSize",
                        "newValue", fontSizes[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> tabAdapter = new ArrayAdapter<String>(
                this, R.layout.font_layout, tabSizes);
        tabSize.setAdapter(tabAdapter);
        // The value is stored as an int and the position is that value minus one, so the default 2
        // selects "2" at position 1.
        int tabSizeValue = sp.getInt("tabSize", 2);
        tabSize.setSelection(tabSizeValue - 1);
        tabSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions 0 to 7 map back to sizes 1 to 8.
                sp.edit().putInt("tabSize", position + 1).apply();
                Stats.logEvent("editorSettingChanged",
                        "setting", "tabSize",
                        "newValue", position + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Each check box is set before its listener is attached, so loading the saved state
        // neither writes preferences nor logs an event.
        lineNumbers.setChecked(sp.getBoolean("lineNumbers", true));
        lineNumbers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                sp.edit().putBoolean("lineNumbers", b).apply();
                Stats.logEvent("editorSettingChanged",
                        "setting", "lineNumbers",
                        "newValue", b);
            }
        });
        lineWrapping.setChecked(sp.getBoolean("lineWrapping", false));
        lineWrapping.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                sp.edit().putBoolean("lineWrapping", b).apply();
                Stats.logEvent("editorSettingChanged",
                        "setting", "lineWrapping",
                        "newValue", b);
            }
        });
        showSuggestions.setChecked(sp.getBoolean("showSuggestions", true));
        showSuggestions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                sp.edit().putBoolean("showSuggestions", b).apply();
                Stats.logEvent("editorSettingChanged",
                        "setting", "showSuggestions",
                        "newValue", b);
            }
        });
    }

    /**
     * Linear scan with equals that returns the first matching index, or -1 when nothing matches.
     */
    private int findString(String[] haystack, String needle) {
        for (int i = 0; i < haystack.length; i++) {
            if (haystack[i].equals(needle)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Answers CommonActivity's showAd hook with false for this screen.
     */
    @Override
    public boolean showAd() {
        return false;
    }
}
