/*
 * Tests the subscription flow against a PlayBillingService bound in place of the Play Store's
 * billing service. setUp registers that component and its bind filter with the package manager
 * shadow, routes binding to playStore, and restarts Subs on the application. Each test therefore
 * starts with one product, use_app2, priced in USD. The tests check the subscribe page and its
 * price, the buy request that subscribing sends, the release screen's link to the subscription,
 * and that a purchase without the right signature is refused.
 */
package com.norteren.appbuilder2.support;

import static com.norteren.appbuilder2.Start.*;
import static com.norteren.appbuilder2.support.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.Subs;
import com.norteren.appbuilder2.ui.ReleaseActivity;
import com.norteren.appbuilder2.ui.subscription.HaveSubscriptionFragment;
import com.norteren.appbuilder2.ui.subscription.SubscribeFragment;
import com.norteren.appbuilder2.ui.subscription.SubscriptionActivity;
import com.norteren.appbuilder2.ui.support.SupportActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.PlayBillingService;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    private PlayBillingService playStore;

    /** Puts the Play Store's billing service on this device and restarts billing as the start does. */
    @Before
    public void setUp() throws Exception {
        playStore = new PlayBillingService();
        // The price is given in micro-units: 2,990,000 / 1,000,000 = 2.99, which the page shows as
        // "$2.99".
        playStore.addSubscription("use_app2", "Release builds, Java and libraries", 2_990_000, "USD");
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        // Any bind to the billing component gets playStore as its binder.
        shadowOf(app).setComponentNameAndServiceForBindService(service, playStore);
        Subs.setAppContext(app);
    }

    @Test
    public void theScreenShowsThePriceAndStaysUnpaidAfterSubscribing() throws Exception {
        Activity home = Start.launch();
        option(home, "Subscription").performClick();
        SubscriptionActivity screen = follow(home, SubscriptionActivity.class);
        // The screen puts its fragment in place after billing answers, so the test polls.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SubscribeFragment);
        SubscribeFragment page = (SubscribeFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(shadowOf((WebView) page.getView()).getLastLoadedUrl().endsWith("/subscription/main.html"));
        assertEquals("$2.99", page.getPrice());

        page.support();
        nextStarted(screen, SupportActivity.class);

        page.subscribe();
        waitFor(() -> playStore.buyRequests().size() == 1);
        // Subscribing sends exactly one buy request, and it names this app's package.
        assertEquals(Collections.singletonList(screen.getPackageName()), playStore.buyRequests());
        // A buy request alone completes no purchase, so there is no subscription and no
        // HaveSubscriptionFragment.
        assertFalse(Subs.haveSubscription());
        assertFalse(screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof HaveSubscriptionFragment);
    }

    @Test
    public void theReleaseScreenOffersTheSubscription() throws Exception {
        newApp("Shop", "com.example.shop");
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class,
                new Intent().putExtra("name", "Shop")).setup().get();
        idle();
        assertEquals(View.VISIBLE, release.findViewById(R.id.subscriptionSection).getVisibility());
        release.findViewById(R.id.subscribe).performClick();
        nextStarted(release, SubscriptionActivity.class);
    }

    @Test
    public void aPurchaseWithoutTheMakersSignatureIsRefused() throws Exception {
        // A purchase record for the product in purchase state 0, paired below with a signature not
        // made by the maker's key.
        String json = new JSONObject().put("orderId", "GPA.0000-0000").put("productId", "use_app2")
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0).toString();
        Subs.purchase(json, "c2lnbmF0dXJl");
        assertFalse(Subs.haveSubscription());
        assertNull(Subs.getOrderId());
        // Even a refused purchase leaves the purchase state marked as retrieved.
        assertTrue(Subs.isRetrieved());
    }
}
