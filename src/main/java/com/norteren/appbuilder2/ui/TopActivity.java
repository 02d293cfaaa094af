/*
 * Builds the home screen by giving Option.setup one row per feature in the featureItems layout,
 * each with the activity it opens. The developer console row is added only when
 * AppBuilder.isDeveloper is true. The migration screen is then started when the old storage still
 * needs migrating and the "migrationDone" flag in the "ab" preferences is not set.
 */
package com.norteren.appbuilder2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.subscription.SubscriptionActivity;
import com.norteren.appbuilder2.ui.support.SupportActivity;

/**
 * The home screen: the way to the apps, the examples, help, support, the subscription and the
 * settings, and for developers to the developer console. Apps left in the old storage are
 * migrated first.
 */
public class TopActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityLayout(R.layout.activity_top);
        LinearLayout items = findViewById(R.id.featureItems);
        Option.setup(items, R.drawable.apps, R.string.top_apps_title, R.string.top_apps_detail,
                AppListActivity.class, null);
        Option.setup(items, R.drawable.document, R.string.top_examples_title, R.string.top_examples_detail,
                ExamplesActivity.class, null);
        Option.setup(items, R.drawable.tree, R.string.top_help_title, R.string.top_help_detail,
                HelpActivity.class, null);
        Option.setup(items, R.drawable.support, R.string.top_support_title, R.string.top_support_detail,
                SupportActivity.class, null);
        Option.setup(items, R.drawable.release, R.string.top_subscription_title, R.string.top_subscription_detail,
                SubscriptionActivity.class, null);
        Option.setup(items, R.drawable.settings, R.string.top_settings_title, R.string.top_settings_detail,
                SettingsActivity.class, null);
        // The developer row is set up only for developers, after all the other rows.
        if (AppBuilder.isDeveloper())
            Option.setup(items, R.drawable.debug, R.string.top_developer_title, R.string.top_developer_detail,
                    DeveloperActivity.class, null);

        // savedInstanceState is null only on a fresh start, so a rotation or recreation does not
        // open the migration screen again; the preference is read only when needToMigrate is true.
        if (savedInstanceState == null && MigrateFromOldAppBuilderActivity.needToMigrate()
                && !getSharedPreferences("ab", MODE_PRIVATE).getBoolean("migrationDone", false))
            startActivity(new Intent(this, MigrateFromOldAppBuilderActivity.class));
    }
}
