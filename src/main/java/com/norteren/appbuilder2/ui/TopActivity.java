package com.norteren.appbuilder2.ui;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.norteren.appbuilder2.R;

/**
 * The home screen: the way to the apps, the examples, help, support, the subscription and the
 * settings.
 */
public class TopActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityLayout(R.layout.activity_top);
        LinearLayout items = findViewById(R.id.featureItems);
        Option.setup(items, R.drawable.settings, R.string.top_settings_title, R.string.top_settings_detail,
                SettingsActivity.class, null);
    }
}
