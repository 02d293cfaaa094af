// Stands in for the Play Store's in-app billing service (no Play Store here), in-process, for billing 5.1.0.
package standin;

import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.internal.play_billing.zze;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The service the billing library binds to ("com.android.vending.billing.InAppBillingService.BIND").
 * It answers the library in-process through its local interface: it supports API versions up to
 * 17, sells the subscriptions it is given (product id, title, monthly price), owns no purchases,
 * and takes no payment: a purchase request is answered BILLING_UNAVAILABLE. The interface's
 * methods are named by the library's build: zzr supports a type, zzj lists purchases, zzl
 * describes products, zzf, zzg and zzm ask to buy.
 */
public class PlayBillingService extends Binder {
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final int OK = 0, BILLING_UNAVAILABLE = 3, DEVELOPER_ERROR = 5;

    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final ArrayList<String> buyRequests = new ArrayList<>();
    private final IInterface local;

    public PlayBillingService() {
        local = (IInterface) Proxy.newProxyInstance(zze.class.getClassLoader(), new Class<?>[]{zze.class},
                (proxy, method, args) -> method.getDeclaringClass() == Object.class
                        ? method.invoke(this, args) : answer(method, args));
    }

    /** Offers a monthly subscription priced in micros of currency. */
    public synchronized void addSubscription(String productId, String title, long priceMicros, String currency)
            throws JSONException {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(currency));
        JSONObject phase = new JSONObject().put("billingPeriod", "P1M").put("priceCurrencyCode", currency)
                .put("formattedPrice", format.format(priceMicros / 1e6)).put("priceAmountMicros", priceMicros)
                .put("recurrenceMode", 1).put("billingCycleCount", 0);
        JSONObject offer = new JSONObject().put("basePlanId", "monthly").put("offerIdToken", productId + ":monthly")
                .put("pricingPhases", new JSONArray().put(phase)).put("offerTags", new JSONArray());
        products.put(productId, new JSONObject().put("productId", productId).put("type", "subs").put("title", title)
                .put("name", title).put("description", title).put("skuDetailsToken", productId + ":token")
                .put("subscriptionOfferDetails", new JSONArray().put(offer)));
    }

    /** The package names of the purchase requests received, in order. */
    public synchronized ArrayList<String> buyRequests() {
        return new ArrayList<>(buyRequests);
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return DESCRIPTOR.equals(descriptor) ? local : null;
    }

    private synchronized Object answer(Method method, Object[] args) {
        switch (method.getName()) {
            case "asBinder":
                return this;
            case "zzr":
                return (Integer) args[0] <= 17 && ("subs".equals(args[2]) || "inapp".equals(args[2])) ? OK : BILLING_UNAVAILABLE;
            case "zzj": {
                Bundle owned = response(OK);
                owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
                owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
                owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
                return owned;
            }
            case "zzl": {
                ArrayList<String> ids = ((Bundle) args[3]).getStringArrayList("ITEM_ID_LIST");
                if (ids == null)
                    return response(DEVELOPER_ERROR);
                ArrayList<String> details = new ArrayList<>();
                for (String id : ids)
                    if (products.containsKey(id) && products.get(id).optString("type").equals(args[2]))
                        details.add(products.get(id).toString());
                Bundle answer = response(OK);
                answer.putStringArrayList("DETAILS_LIST", details);
                return answer;
            }
            case "zzf":
            case "zzg":
            case "zzm": {
                buyRequests.add((String) args[1]);
                Bundle refused = response(BILLING_UNAVAILABLE);
                refused.putString("DEBUG_MESSAGE", "No payment method here");
                return refused;
            }
            default:
                return method.getReturnType() == int.class ? (Object) BILLING_UNAVAILABLE : response(BILLING_UNAVAILABLE);
        }
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}
