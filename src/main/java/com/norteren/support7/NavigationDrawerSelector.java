/*
 * A ViewSelector that switches what it shows when the hosting activity broadcasts a navigation
 * selection change. While attached to a window, it listens for the action "<activity class
 * name>.NavigationDrawer.selectionChanged" with the DEFAULT category. It is registered as not
 * exported, so broadcasts from other apps do not reach it, and it unregisters on detach. An
 * "index" extra goes to switchToPosition; otherwise an "id" extra above zero goes to switchTo.
 */
package com.norteren.support7;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.norteren.ab.Utils;
import com.norteren.ab.ViewSelector;

public
class NavigationDrawerSelector extends ViewSelector {
    public NavigationDrawerSelector(Context context) {
        super(context);
    }

    public NavigationDrawerSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationDrawerSelector(
        Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Switches the shown view when a selection change is broadcast.
     */
    private BroadcastReceiver receiver;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new receiver is made on each attach, and it is paired with the unregister in
        // onDetachedFromWindow.
        receiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    Log.i("Nav..DrawerSelector", "Received notification");
                    // index takes precedence when both extras are present. A missing or zero id
                    // reads as 0 and changes nothing.
                    if (intent.hasExtra("index")) {
                        int pos = intent.getIntExtra("index", 0);
                        Log.i("Nav..DrawerSelector", "pos=" + pos);
                        switchToPosition(pos);
                    }
                    else if (intent.hasExtra("id")) {
                        int id = intent.getIntExtra("id", 0);
                        Log.i("Nav..DrawerSelector", "id=" + id);
                        if (id > 0) switchTo(id);
                    }
                }
            };

        // The action name needs an activity class. Without an activity, the receiver is dropped
        // and detach has nothing to unregister.
        Activity activity = Utils.toActivity(getContext());
        if (activity != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(
                activity.getClass().getName() + ".NavigationDrawer.selectionChanged"
            );
            // Broadcasts with no category, or with DEFAULT, match this filter. Any other category
            // on the intent stops the match.
            filter.addCategory("android.intent.category.DEFAULT");
            ContextCompat.registerReceiver(
                getContext(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED
            );
        } else {
            receiver = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiver != null) {
            // Unregisters through the same context that registered the receiver, then clears the
            // field so a second detach does nothing.
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
