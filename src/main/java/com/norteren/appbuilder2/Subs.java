/*
 * Holds the app-wide subscription state in static fields and sets it from purchase data that
 * Subscriptions delivers. setAppContext must run first: it creates and connects the Subscriptions
 * client. That client later calls purchase with a signed purchase record, or noPurchase when no
 * purchase qualifies. purchase checks the signature with a key assembled from the pk fields. Both
 * paths set retrieved, and listeners are told only when the subscribed flag flips. noPurchase may
 * also fetch product details so that getPrice can return a formatted price.
 */
package com.norteren.appbuilder2;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Subs {

  private static Context appContext;
  private static boolean haveSubscription = false;
  private static String pk1 = "ZMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA2QTe9Qd47";
  private static String pk2 = "YrIsYnmxpliSofvH2xoDQ/e5ndA5WNlrKHoKR4x2n174f9WFn4v1VLy04WW0WdnE4";
  private static String pk3 = "XOrocD96K3+xLHtOeDyOzg3ZOYteu3f2KA87hjQQw4r0uaxGR3onERfR04";
  private static String pk4 = "U/fPX9n4Kd6ZE4LOMVFtV4OEcF47UtP7h5j4X3eIXhztslJAyJDjMVT9S4HEg371";
  private static String pk5 = "Tjl/pbKX10Jh0gUK/pSKUC56tvKGQeNqAXyQHGWCwDEEQlrIrQe85";
  private static String pk6 = "Sr65bb9reW17Y6+iKV6FiuxeChrTei7prnPP00W5fk74OORbFyt0KVQiv3mXGP1jCYuAL1VBOzry";
  private static String pk7 = "PZUXkECPW2CasYE6MIGhyMQIDAQAB";
  private static Subscriptions subscriptions;
  private static String subJson;
  private static String subSig;
  private static String orderId;
  private static long purchaseTime;
  private static ProductDetails productDetails;
  private static boolean retrieved;
  /**
   * Kept in a set, so adding the same listener twice registers it once; the order in which
   * listeners are notified is not defined.
   */
  private static HashSet<Subs.SubscriptionListener> subsListeners;
  private static boolean cannotRetrieveSubscription;

  private static String[] idlist = {
      "3gSOXSEveoWf1JdV7iAR453wmmJ2",
      "hbB9ZTa7P4diwvlxvFwFN7odHbS2",
      "q5CcpWgtPdfpqFGEtciyWNOcDmD3"
  };

  static {
    subsListeners = new HashSet<SubscriptionListener>();
  }

  /**
   * Must run before getSubscriptions, noPurchase or getPrice are used, because the subscriptions
   * field stays null until here; calling it again replaces the client with a newly connected one.
   */
  public static void setAppContext(Context appContext) {
    Subs.appContext = appContext;
    subscriptions = new Subscriptions(appContext);
    subscriptions.connect();
  }

  public static Subscriptions getSubscriptions() {
    return subscriptions;
  }

  /**
   * Receives a purchase's original JSON and signature. The earlier flag is kept in has to tell a
   * new subscription from a repeated one: false then true reports a new subscription and notifies
   * listeners, while true then true reports a retrieval and notifies no one.
   */
  public static void purchase(String subJson, String subSig) {
    Log.i("PurchaseReceiver", "received: " + subJson + ", sig=" + subSig);
    retrieved = true;
    Subs.subJson = subJson;
    Subs.subSig = subSig;
    // The public key is stored split into parts, each with a leading filler character
    String k = pk1.substring(1) + pk2.substring(1) + pk3.substring(1) + pk4.substring(1) + pk5.substring(1) + pk6.substring(1) + pk7.substring(1);
    boolean has = haveSubscription;
    haveSubscription = PVSec.verifyPurchase(k, subJson, subSig);
    if (haveSubscription) {
      try {
        JSONObject json = new JSONObject(Subs.subJson);
        orderId = json.getString("orderId");
        purchaseTime = json.getLong("purchaseTime");
      }
      catch (JSONException ignore) {}
      if (!has) {
        Stats.reportNewSubscription(Subs.subJson);
      }
      else {
        Stats.reportSubscriptionRetrieved();
      }
    }
    else {
      Stats.logEvent("fakeSubscription");
    }
    // Listeners hear only changes, in either direction, including true to false when verification
    // now fails.
    if (has != haveSubscription) {
      notifySubscription();
    }
  }

  public static boolean haveSubscription() {
    return haveSubscription;
  }

  public static boolean isRetrieved() {
    return retrieved;
  }

  public static String getOrderId() {
    return orderId;
  }

  public static long getPurchaseTime() {
    return purchaseTime;
  }

  /**
   * Sets the flag directly, without notifying listeners or marking the state as retrieved.
   */
  public static void setHaveSubscription(boolean mood) {
    haveSubscription = mood;
  }

  public interface SubscriptionListener {
    void onSubscriptionStatusChanged(boolean subscribed);
  }

  public static void addSubscriptionListener(Subs.SubscriptionListener listener) {
    subsListeners.add(listener);
  }

  public static void removeSubscriptionListener(Subs.SubscriptionListener listener) {
    subsListeners.remove(listener);
  }

  /**
   * Listeners run synchronously on the calling thread and all receive the current flag.
   */
  private static void notifySubscription() {
    for (Subs.SubscriptionListener sl: subsListeners) {
      sl.onSubscriptionStatusChanged(haveSubscription);
    }
  }

  public static String getSubJson() {
    return subJson;
  }

  public static String getSubSig() {
    return subSig;
  }

  /**
   * Runs when no active subscription is found, yet it never clears haveSubscription, so an earlier
   * true stays true. A signed-in user whose id is in idlist gets the flag and orderId "special";
   * listeners are notified only if the flag was false. Everyone else falls through to the
   * product-details request, and any exception, Firebase's included, is swallowed.
   */
  public static void noPurchase() {
    retrieved = true;
    boolean has = haveSubscription;
    try {
      FirebaseAuth auth = FirebaseAuth.getInstance();
      String userId = auth.getUid();
      if (userId != null) {
        // Listed users get the subscription without a purchase
        for (String id:  idlist) {
          if (userId.equals(id)) {
            haveSubscription = true;
            orderId = "special";
            if (!has) {
              notifySubscription();
            }
            return;
          }
        }
      }
      requestProductDetails();
    }
    catch (Throwable ignore) {
    }
  }

  /**
   * Fills productDetails asynchronously, so getPrice returns null until the callback stores the
   * first entry; an empty result keeps any earlier value.
   */
  private static void requestProductDetails() {
    Subscriptions subscriptions = Subs.getSubscriptions();
    ArrayList<String> productList = new ArrayList<>();
    productList.add("use_app2");
    subscriptions.retrieveSkuInfo(productList, "subs", new Subscriptions.Ready() {
      @Override
      public void ready(List<ProductDetails> productDetailsList) {
        if (productDetailsList == null || productDetailsList.size() == 0) {
          return;
        }
        productDetails = productDetailsList.get(0);
      }
      @Override
      public void failed(Throwable e) {
        Log.e("Subs", "requestProductDetails() error", e);
      }
    });
  }

  /**
   * Uses the first offer and that offer's first pricing phase, so the price shown is whatever
   * phase is listed first.
   */
  public static String getPrice() {
    if (productDetails == null) {
      return null;
    }
    ProductDetails.SubscriptionOfferDetails plan = productDetails.getSubscriptionOfferDetails().get(0);
    ProductDetails.PricingPhase pricingPhase = plan.getPricingPhases().getPricingPhaseList().get(0);
    return pricingPhase.getFormattedPrice();
  }

  public static void setCannotRetrieveSubscription(boolean mood) {
    cannotRetrieveSubscription = mood;
  }

  public static boolean getCannotRetrieveSubscription() {
    return cannotRetrieveSubscription;
  }

}
