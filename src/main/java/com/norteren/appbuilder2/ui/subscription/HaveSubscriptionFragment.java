/*
 * Inflates a generic message layout and fills its text view with a thank-you line, followed by
 * order details when Subs has them.
 */
package com.norteren.appbuilder2.ui.subscription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Subs;

/**
 * Shown to a subscriber: says the subscription is active, with its order id and purchase time
 * as Subs has them.
 */
public class HaveSubscriptionFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The text is built once, when the view is created, so it shows Subs as it was then and
        // does not refresh if the subscription data changes later.
        StringBuilder text = new StringBuilder("You have the subscription. Thank you!");
        String orderId = Subs.getOrderId();
        if (orderId != null)
            text.append("\n\nOrder: ").append(orderId);
        // A purchase time of zero or less counts as unknown and drops the Purchased line, and a
        // null order id drops the Order line, so the text can be the first sentence alone.
        long purchaseTime = Subs.getPurchaseTime();
        if (purchaseTime > 0)
            text.append("\nPurchased: ").append(AppBuilder.formatDate(purchaseTime));
        TextView textView = view.findViewById(R.id.text);
        textView.setText(text);
    }
}
