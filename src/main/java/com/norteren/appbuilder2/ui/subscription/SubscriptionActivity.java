/*
 * Picks the fragment to display from the Subs state and keeps checking until that state is
 * settled. setupFragment runs on resume and on each status change from Subs, which this activity
 * listens to between onCreate and onDestroy. While the price is still unknown it shows a wait
 * fragment and re-checks every 500 ms. onPause sets cancelUpdate so that polling stops while the
 * activity is in the background.
 */
package com.norteren.appbuilder2.ui.subscription;

import android.os.Bundle;

import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.Subs;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.fragments.MessageFragment;
import com.norteren.fragments.WaitFragment;

/**
 * An activity to subscribe to AppBuilder
 */
public class SubscriptionActivity extends CommonActivity
    implements Subs.SubscriptionListener
{
    private void setupFragment()
    {
        // Checks run in priority order: subscribed, then retrieval failed, then price known, else
        // wait. The instanceof guards avoid replacing a fragment that is already shown, which
        // would reload its content.
        if (Subs.haveSubscription()) {
            // Subscribed
            if (!(getFragment() instanceof HaveSubscriptionFragment))
                setFragmentAlways(new HaveSubscriptionFragment());
        } else if (Subs.getCannotRetrieveSubscription()) {
            // Subscription info cannot be retrieved
            setFragmentAlways(
                MessageFragment.create("Cannot retrieve subscription info"));
        } else if (Subs.getPrice() != null) {
            // Not subscribed, can be subscribed
            if (!(getFragment() instanceof SubscribeFragment))
                setFragmentAlways(new SubscribeFragment());
        } else {
            setFragmentAlways(
                    WaitFragment.create("Retrieving information"));
            // wait and check again
            if (cancelUpdate)
                cancelUpdate = false;

            postDelayed(500, () -> {
               // Skips the re-check if the activity was paused since scheduling or is finishing.
               if (!cancelUpdate && !isFinishing())
                    setupFragment();
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupFragmentContainer();
        setTitle("Subscription");
        Subs.addSubscriptionListener(this);
    }

    @Override
    protected void onDestroy() {
        Subs.removeSubscriptionListener(this);
        super.onDestroy();
    }

    private boolean cancelUpdate;

    @Override
    protected void onPause()
    {
        super.onPause();
        cancelUpdate = true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        setupFragment();
    }

    public void cmdSubscribe()
    {
        Stats.logEvent("subsRequest");
        // The result is not handled here; Subs reports it through onSubscriptionStatusChanged,
        // which rebuilds the screen from Subs state.
        setFragment(WaitFragment.create("Subscription requested"));
        Subs.getSubscriptions().subscribe(this);
    }

    @Override
    public void onSubscriptionStatusChanged(boolean haveSubscription)
    {
        // The flag value is ignored; setupFragment reads the current state from Subs itself.
        if (!isFinishing())
            setupFragment();
    }
}
