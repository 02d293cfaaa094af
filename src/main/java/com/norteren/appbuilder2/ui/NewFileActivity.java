/*
 * Creates a new file or folder inside a directory passed in the launching intent. onCreate reads
 * the folder, an optional list of type labels and an optional name regex from the extras, builds
 * one radio button per type, and routes name edits and type changes to update(), which enables the
 * done button only for a usable name. On done, cmdDone interns the checked label so that
 * createFile and extensionOf can compare it by reference against the type constants. It then
 * writes the file from an asset template, reports the type and closes the screen.
 */
package com.norteren.appbuilder2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Stats;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class NewFileActivity extends CommonActivity {
    protected ImageButton buttonDone;
    protected EditText nameInput;
    /**
     * Target directory from the "folder" extra. New files and folders are created directly inside
     * it.
     */
    protected File folder;
    /**
     * Optional regex from the "pattern" extra. When it is null, any name passes this check;
     * otherwise the whole name must match, because matches() is used rather than find().
     */
    protected Pattern pattern;
    protected RadioGroup group;
    /**
     * Labels shown as type options. They also pick the extension and template in createFile.
     */
    protected String[] fileTypes;

    protected static final String FOLDER = "Folder";
    protected static final String HTML = "HTML";
    protected static final String CSS = "CSS";
    protected static final String JAVASCRIPT = "Javascript";
    protected static final String JAVA = "Java";
    protected static final String JSON = "JSON";
    protected static final String TEXT = "Text";
    protected static final String XML = "XML";

    /**
     * Default type list. Order matters because the first entry starts checked, so Folder is the
     * default choice.
     */
    protected static final String[] generalFileTypeOptions =
       { FOLDER, HTML, CSS, JAVASCRIPT, JAVA, JSON, TEXT, XML };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String folderStr = intent.getStringExtra("folder");
        // The "folder" extra is required here; constructing a File from a null string throws
        // NullPointerException.
        folder = new File(folderStr);
        fileTypes = intent.getStringArrayExtra("types");
        if (fileTypes == null) fileTypes = generalFileTypeOptions;
        String patternSrc = intent.getStringExtra("pattern");
        if (patternSrc != null)
            pattern = Pattern.compile(patternSrc);
        // The layout must be set before any findViewById lookup below.
        setContentView(R.layout.activity_new_file);
        TextView title = findViewById(R.id.title);
        title.setText("New File");
        nameInput = (EditText) findViewById(R.id.nameInput);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                update();
            }
        });
        nameInput.requestFocus();
        buttonDone = (ImageButton) findViewById(R.id.buttonDone);
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cmdDone();
            }
        });
        group = (RadioGroup) findViewById(R.id.group);
        // Must run after group is assigned, because the buttons are inflated into it.
        setupFileTypeOptions();
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                update();
            }
        });
        // Initial pass with the empty name, which leaves the done button disabled and the input
        // marked.
        update();
    }

    protected void setupFileTypeOptions() {
        LayoutInflater inflater = LayoutInflater.from(this);
        String[] options = getFileTypeOptions();
        for (int i = 0; i < options.length; i++) {
            String fileType = options[i];
            RadioButton button = (RadioButton) inflater.inflate(
               R.layout.file_type_option, group, false);
            // Option i gets id 100+i; for example, the third option gets 102. cmdDone and
            // selectedExtension find the checked button by this id and read its text.
            button.setId(100+i);
            button.setText(fileType);
            // Checks the first option so that a type is selected from the start.
            if (i == 0) button.setChecked(true);
            group.addView(button);
        }
    }

    /**
     * Hook that lets subclasses supply a different option list.
     */
    protected String[] getFileTypeOptions() {
        return fileTypes;
    }

    /**
     * Result drives both the input's selected state, which marks an invalid name, and the done
     * button. Example: in a folder holding "main.css", typing "main" with CSS checked finds
     * "main.css" and disables done; with Folder checked the extension is "", so only "main" is
     * tested.
     */
    protected void update() {
        String name = nameInput.getText().toString();
        // Name must be non-empty, contain no '/', not already exist in folder, and pass the
        // subclass hook. The existence check covers the bare name and the name with the extension
        // createFile adds for the selected type.
        boolean nameOk = name.length() != 0
                && !name.contains("/") && !(new File(folder, name).exists())
                && !(new File(folder, name + selectedExtension()).exists()) && isNameOk();
        boolean ok = nameOk && (pattern == null || pattern.matcher(name).matches());
        nameInput.setSelected(!ok);
        buttonDone.setEnabled(ok);
    }

    private String selectedExtension() {
        // Returns "" while group is not yet assigned or no button is checked.
        RadioButton b = group == null ? null : (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
        return b == null ? "" : extensionOf(b.getText().toString().intern());
    }

    /**
     * Subclass hook for extra name rules. The default accepts every name.
     */
    protected boolean isNameOk() {
        return true;
    }

    protected void cmdDone() {
        String name = nameInput.getText().toString();
        int checkedId = group.getCheckedRadioButtonId();
        RadioButton checkButton = (RadioButton) group.findViewById(checkedId);
        // intern() yields the canonical instance, so the == tests in extensionOf and createFile
        // can match the literal constants.
        String fileType = checkButton.getText().toString().intern();
        createFile(name, fileType);

        Stats.reportNewFile(fileType);

        finish();
    }

    /** The extension createFile gives a file of the (interned) type, e.g. ".css" for CSS. */
    private static String extensionOf(String fileType) {
        // Comparisons use ==, so the argument must be interned; an equal but non-interned string
        // falls through to "". Folder and unknown labels also get "".
        if (fileType == HTML) return ".html";
        else if (fileType == CSS) return ".css";
        else if (fileType == XML) return ".xml";
        else if (fileType == JAVASCRIPT) return ".js";
        else if (fileType == JAVA) return ".java";
        else if (fileType == JSON) return ".json";
        else if (fileType == TEXT) return ".txt";
        else return "";
    }

    protected void createFile(String name, String fileType) {
        String extension;
        // Folder: mkdirs also creates missing parents, and no template is written.
        if (fileType == FOLDER) {
            File f = new File(folder, name);
            f.mkdirs();
            return;
        }
        else extension = extensionOf(fileType);
        // Ensures the parent exists before writing the file.
        folder.mkdirs();
        File file = new File(folder, name + extension);
        Intent intent = getIntent();
        // Per-type override: an extra keyed by the label plus ".template", e.g. "CSS.template",
        // names the asset to copy.
        String templateAsset = intent.getStringExtra(fileType + ".template");
        // Default asset path. For CSS this is "templateFiles/new/template.css".
        if (templateAsset == null) templateAsset = "templateFiles/new/template".concat(extension);
        String contents;
        try {
            InputStream stream = getAssets().open(templateAsset);
            contents = IOUtils.readInputStreamToString(stream);
        } catch (IOException e) {
            // A missing or unreadable template leaves the new file holding a single newline.
            contents = "\n";
        }
        try {
            IOUtils.writeStringToFile(file, contents);
        } catch (IOException e) {
        }
    }
}
