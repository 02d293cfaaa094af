/*
 * Shows the subscription page from a bundled HTML asset in a WebView. It exposes this fragment to
 * the page's scripts as "host", so the page can read the price, start a subscription through the
 * hosting SubscriptionActivity, or open SupportActivity.
 */
package com.norteren.appbuilder2.ui.subscription;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.norteren.appbuilder2.Subs;
import com.norteren.appbuilder2.databinding.SubscribeFragmentBinding;
import com.norteren.appbuilder2.ui.support.SupportActivity;

public class SubscribeFragment extends Fragment
{
    private SubscribeFragmentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState)
    {
        binding = SubscribeFragmentBinding.inflate(inflater, container, false);
        binding.webView.addJavascriptInterface(this, "host");
        binding.webView.loadUrl("file:///android_asset/subscription/main.html");
        return binding.getRoot();
    }

    @JavascriptInterface
    public String getPrice()
    {
        // Returns whatever Subs reports; SubscriptionActivity shows this fragment only after that
        // price is non-null.
        return Subs.getPrice();
    }

    @JavascriptInterface
    public void subscribe()
    {
        SubscriptionActivity activity = (SubscriptionActivity) getActivity();
        // WebView bridge calls arrive off the UI thread, so the command is posted to the UI
        // thread; the cast assumes the host is SubscriptionActivity.
        activity.runOnUiThread(activity::cmdSubscribe);
    }

    @JavascriptInterface
    public void support()
    {
        Intent intent = new Intent(getActivity(), SupportActivity.class);
        getActivity().startActivity(intent);
    }
}
