/*
 * Lists the migration descriptions of the hosting AppUpdateActivity's app as HTML paragraphs. It
 * forwards the update button's click to that activity's cmdUpdate.
 */
package com.norteren.appbuilder2.ui.update;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.easyapp.migration.Migration;

public class UpdatePrepareFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.update_prepare, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Relies on the activity's onCreate having already set appInfo before this view is
        // created.
        AppUpdateActivity activity = (AppUpdateActivity) getActivity();
        String updates = "";
        // Each description becomes one paragraph; with no migrations the text is simply empty.
        for (Migration migration : activity.appInfo.migrationManager.getMigrationList())
            updates += "<p> " + migration.getDescription() + "</p>";
        ((TextView)view.findViewById(R.id.updates)).setText(Html.fromHtml(updates, Html.FROM_HTML_MODE_LEGACY));
        view.findViewById(R.id.update).setOnClickListener((v) -> cmdUpdate());
    }

    private void cmdUpdate()
    {
        AppUpdateActivity activity = (AppUpdateActivity) getActivity();
        activity.cmdUpdate();
    }
}
