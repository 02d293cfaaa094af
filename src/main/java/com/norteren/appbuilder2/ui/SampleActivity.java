/*
 * Loads the sample named by the "name" extra from the asset helpNew/samples/<name>/sample.json,
 * parses it as a JSON object and hands it to the SubtreeView in the layout. A read or parse error
 * is shown in a long toast and logged.
 */
package com.norteren.appbuilder2.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.R;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SampleActivity extends CommonActivity {

    String sampleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sampleName = getIntent().getStringExtra("name");
        setContentView(R.layout.subtree);
        SubtreeView viewer = findViewById(R.id.treeView);
        try {
            String json = IOUtils.readInputStreamToString
                    (getAssets().open("helpNew/samples/" + sampleName + "/sample.json"));
            JSONObject jo = new JSONObject(json);
            viewer.loadSubtree(jo);
        } catch (JSONException | IOException e) {
            Toast.makeText(this,"Error: "+e, Toast.LENGTH_LONG).show();
            Log.e("SampleActivity","error",e);
        }
    }
}
