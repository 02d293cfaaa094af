/*
 * Static helpers that inflate a row with an icon, a title and optional detail text into a
 * container and attach a click action. The action can be an intent, a Runnable, an activity class
 * with extras, or a listener on a caller-chosen layout. The intent and activity-class variants
 * funnel into the Runnable variant, and the custom-layout variant repeats the same filling steps.
 * setDisabled toggles a row and its icon together.
 */
package com.norteren.appbuilder2.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norteren.appbuilder2.R;

public class Option {
    /**
     * A null intent gives a row whose clicks do nothing. The activity is started from the holder's
     * context.
     */
    public static View setup(ViewGroup holder, int iconResId, int titleResId, int detailResId, final Intent intent) {
        return setup(holder, iconResId, titleResId, detailResId, new Runnable() {
            @Override
            public void run() {
                if (intent != null)
                    holder.getContext().startActivity(intent);
            }
        });
    }

    public static View setup(ViewGroup holder, int iconResId, int titleResId, int detailResId, final Runnable handler) {
        Context ctx = holder.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.option, holder, false);
        ImageButton icon = (ImageButton) view.findViewById(R.id.iconButton);
        icon.setImageResource(iconResId);
        // The icon and the whole row share one listener, so a tap on either runs the handler.
        View.OnClickListener cl = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.run();
            }
        };
        icon.setOnClickListener(cl);
        view.setOnClickListener(cl);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView detail = (TextView) view.findViewById(R.id.detail);
        // A resource id of 0 means none. The title then keeps the layout's text, and the detail is
        // set to GONE so it takes no space.
        if (titleResId != 0) {
            CharSequence s = ctx.getResources().getText(titleResId);
            title.setText(s);
        }
        if (detailResId != 0) {
            CharSequence s = ctx.getResources().getText(detailResId);
            detail.setText(s);
            detail.setVisibility(View.VISIBLE);
        }
        else detail.setVisibility(View.GONE);
        // The row is appended to holder and also returned, e.g. for setDisabled.
        holder.addView(view);
        return view;
    }

    /**
     * The custom layout may omit the icon button, hence the null check; it is expected to contain
     * the title and detail views.
     */
    public static View setup(ViewGroup holder, int iconResId, int titleResId, int detailResId,
                             int customResId, View.OnClickListener oe) {
        Context ctx = holder.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(customResId, holder, false);
        ImageButton icon = (ImageButton) view.findViewById(R.id.iconButton);
        if (icon != null) {
            icon.setImageResource(iconResId);
            icon.setOnClickListener(oe);
        }
        view.setOnClickListener(oe);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView detail = (TextView) view.findViewById(R.id.detail);
        if (titleResId != 0) {
            CharSequence s = ctx.getResources().getText(titleResId);
            title.setText(s);
        }
        if (detailResId != 0) {
            CharSequence s = ctx.getResources().getText(detailResId);
            detail.setText(s);
            detail.setVisibility(View.VISIBLE);
        }
        else detail.setVisibility(View.GONE);
        holder.addView(view);
        return view;
    }


    /**
     * A null class gives a null intent and so an inert row. Any params are copied into the
     * intent's extras.
     */
    public static View setup(ViewGroup holder, int iconResId, int titleResId, int detailResId, Class<? extends AppCompatActivity> activityClass, Bundle params) {
        Intent intent = activityClass == null ? null : new Intent(holder.getContext(), activityClass);
        if (intent != null && params != null) intent.putExtras(params);
        return setup(holder, iconResId, titleResId, detailResId, intent);
    }

    public static void setDisabled(View view, boolean dis) {
        // In Android, setEnabled on a view does not pass to its children, so the icon is toggled
        // separately.
        view.setEnabled(!dis);
        View icon = view.findViewById(R.id.iconButton);
        if (icon != null) icon.setEnabled(!dis);
    }
}
