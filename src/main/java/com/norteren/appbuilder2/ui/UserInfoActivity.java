/*
 * Displays one user's details taken from the launching Intent: onCreate inflates the view binding,
 * reads the string extras user, email, iid and orderId and the int extras ver and sdk into fields,
 * and copies them into the matching text views.
 */
package com.norteren.appbuilder2.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norteren.appbuilder2.databinding.ActivityUserInfoBinding;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoActivity extends AppCompatActivity {
    private String userId, orderId, email, iid;
    private int ver, sdk;
    private ActivityUserInfoBinding binding;

    private String makeTimeText(long time) {
        SimpleDateFormat df = new SimpleDateFormat("MMM dd\nHH:mm");
        return df.format(new Date(time));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityUserInfoBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        userId = intent.getStringExtra("user");
        email = intent.getStringExtra("email");
        iid = intent.getStringExtra("iid");
        orderId = intent.getStringExtra("orderId");
        ver = intent.getIntExtra("ver", 0);
        sdk = intent.getIntExtra("sdk", 0);

        // A missing string extra leaves that view's layout text untouched, while ver and sdk fall
        // back to 0 and are always written, so a launch carrying only user shows 0 for both.
        if (userId != null) binding.userId.setText(userId);
        if (email != null) binding.email.setText(email);
        if (iid != null) binding.iid.setText(iid);
        if (orderId != null) binding.orderId.setText(orderId);
        binding.ver.setText("" + ver);
        binding.sdk.setText("" + sdk);

    }
}
