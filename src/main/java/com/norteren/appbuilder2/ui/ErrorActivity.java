/*
 * Shows an error screen that holds an ErrorFragment. start() packs a Throwable into the "error"
 * extra and onCreate reads it back. The fragment is built only when the saved state is null, and a
 * missing extra becomes an Error("Unknown error").
 */
package com.norteren.appbuilder2.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norteren.fragments.ErrorFragment;

public class ErrorActivity extends CommonActivity
{
    protected void onCreate(Bundle state)
    {
        super.onCreate(state);
        setupFragmentContainer();
        setTitle("Error");
        if (state == null)
        {
            Intent intent = getIntent();
            Throwable exception = (Throwable) intent.getSerializableExtra("error");
            ErrorFragment errorFragment = ErrorFragment.create(exception == null ? new Error("Unknown error") : exception);
            setFragment(errorFragment);
        }
    }

    public static void start(Context context, Throwable exception)
    {
        Intent intent = new Intent(context, ErrorActivity.class);
        // Throwable is Serializable, so the exception travels inside the Intent through the
        // Serializable overload of putExtra.
        intent.putExtra("error", exception);
        context.startActivity(intent);
    }
}
