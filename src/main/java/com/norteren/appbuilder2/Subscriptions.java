/*
 * Wraps a Play Billing client for a single subscription product and passes the results to Subs.
 * connect starts the connection; once setup succeeds, refreshPurchases queries owned
 * subscriptions. It hands the first purchase in state 1 to Subs.purchase and acknowledges it, or
 * calls Subs.noPurchase when none qualifies. Purchases made through subscribe arrive at
 * puListener, which acknowledges them and re-runs that same query, so every change reaches Subs by
 * one path. Errors are shown as long toasts using the stored context.
 */
package com.norteren.appbuilder2;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

public class Subscriptions {

  private Context context;

  BillingClient billingClient;

  /**
   * Receives the outcome of purchase flows. It acknowledges each purchase in the update, then
   * re-queries instead of using the list directly. Subs therefore always gets its result from
   * queryPurchasesAsync, even when purchases is null, as after a cancelled flow.
   */
  private PurchasesUpdatedListener puListener = new PurchasesUpdatedListener() {
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
      Log.i("Subscriptions", "onPurchasesUpdated");
      if (purchases != null) {
        for (Purchase purchase: purchases) {
          acknowledgeIfNeeded(purchase);
        }
      }
      refreshPurchases();
    }
  };

  public Subscriptions(Context context) {
    this.context = context;
    // The listener set here is the only place where billing-flow results arrive.
    billingClient = BillingClient.newBuilder(context).setListener(puListener).enablePendingPurchases().build();
  }

  /**
   * Sends an acknowledgement only for purchases not yet acknowledged; the reply's result is not
   * inspected, so the event is logged for success and failure alike.
   */
  public void acknowledgeIfNeeded(Purchase purchase) {
    if (!purchase.isAcknowledged()) {
      AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
      billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
          Stats.logEvent("billingAck");
        }
      });
    }
  }

  /**
   * Asynchronous: refreshPurchases runs only after setup reports OK, other setup codes become a
   * toast, and a later disconnection is only logged.
   */
  public void connect() {
    try {
      BillingClientStateListener listener = new BillingClientStateListener() {
        public void onBillingSetupFinished(BillingResult billingResult) {
          if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.i("Subscriptions", "Billing client is ready");
            refreshPurchases();
          }
          else {
            reportError(billingResult.getDebugMessage());
          }
        }
        public void onBillingServiceDisconnected() {
          Log.i("Subscriptions", "Billing service disconnected");
        }
      };
      billingClient.startConnection(listener);
    }
    catch (Throwable e) {
      Log.e("SubscriptionActivity", "onCreate", e);
      reportError(e.getMessage());
    }
  }

  private void reportError(String debugMessage) {
    Toast.makeText(context, debugMessage, Toast.LENGTH_LONG).show();
  }

  /**
   * Walks the returned purchases in order and stops at the first in state 1. For example, with
   * purchases in states 2 and then 1, only the second is passed on. With a null list or no match,
   * Subs.noPurchase runs instead.
   */
  private void refreshPurchases() {
    try {
      QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType("subs").build();
      PurchasesResponseListener listener = new PurchasesResponseListener() {
       public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
          if (purchases != null) {
            for (Purchase purchase : purchases) {
              if (purchase.getPurchaseState() == 1) {
                Subs.purchase(purchase.getOriginalJson(), purchase.getSignature());
                // Subs records the purchase before the acknowledgement is sent, so the local state
                // does not wait on the acknowledgement round trip.
                acknowledgeIfNeeded(purchase);
                return;
              }
            }
          }
          Subs.noPurchase();
        }
      };
      billingClient.queryPurchasesAsync(queryPurchasesParams, listener);
    }
    catch (Throwable e) {
      Log.e("SubscriptionActivity", "retrievePurchases", e);
      reportError(e.getMessage());
    }
  }

  public void requestPurchases() {
  }

  /**
   * The query always names use_app2 as a subscription product. A non-empty debug message is
   * toasted even when the response code is zero. Any nonzero code is only logged, and callbacks
   * gets no call at all in that case.
   */
  public void retrieveSkuInfo(List<String> SKU_LIST, String productType, Ready callbacks) {
    List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
    productList.add(QueryProductDetailsParams.Product.newBuilder().setProductType(BillingClient.ProductType.SUBS).setProductId("use_app2").build());
    QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
    ProductDetailsResponseListener listener = new ProductDetailsResponseListener() {
      public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        String debugMessage = billingResult.getDebugMessage();
        if (!(debugMessage == null || debugMessage.length() == 0)) {
          reportError(debugMessage);
          Log.i("Subscriptions", "Debug message: " + debugMessage);
        }
        int responseCode = billingResult.getResponseCode();
        if (responseCode != 0) {
          Log.i("Subscriptions", "Response code: " + responseCode);
          return;
        }
        callbacks.ready(list);
      }
    };
    billingClient.queryProductDetailsAsync(params, listener);
  }

  /**
   * Callback pair for product queries; ready receives the list as returned, which may be null or
   * empty.
   */
  public interface Ready {
    void ready(List<ProductDetails> productDetailsList);
    void failed(Throwable e);
  }

  /**
   * Fetches product details, then launches the purchase flow for the first product's first offer.
   * The purchase outcome is not returned here; it arrives later at puListener.
   */
  public void subscribe(Activity activity) {
    ArrayList<String> productList = new ArrayList<>();
    productList.add("use_app2");
    retrieveSkuInfo(productList, BillingClient.ProductType.SUBS, new Ready() {
      @Override
      public void ready(List<ProductDetails> productDetailsList) {
        Log.i("Subscriptions", "ready list=" + productDetailsList);
        if (productDetailsList == null || productDetailsList.size() == 0) {
          reportError("No product details");
        }
        else {
          // Any exception while building or launching the flow is only logged, so the user sees no
          // error message for it.
          try {
            Log.i("Subscriptions", "Point 1");
            ProductDetails productDetails = productDetailsList.get(0);
            Log.i("Subscriptions", "Point 2");
            List<BillingFlowParams.ProductDetailsParams> plist = new ArrayList<>();
            Log.i("Subscriptions", "Point 3");
            plist.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken()).build());
            Log.i("Subscriptions", "Point 4");
            Log.i("Subscriptions", "plist="+plist);
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(plist).build();
            Log.i("Subscriptions", "Point 5");
            // The returned result tells only whether the flow could be launched; whether the user
            // actually bought anything is reported later through puListener.
            BillingResult result = billingClient.launchBillingFlow(activity, flowParams);
            Log.i("Subscriptions", "Point 6");
            Log.i("Subscriptions", "Response code=" + result.getResponseCode() + ", message=" + result.getDebugMessage());
          }
          catch (Throwable e) {
            Log.e("Subscriptions", "error", e);
          }
        }
      }
      @Override
      public void failed(Throwable e) {
        Log.e("Subscriptions", "error", e);
        reportError(e.getMessage());
      }
    });
  }

}
