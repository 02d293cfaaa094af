/*
 * Reads a file path from the launching intent and titles the screen with the file name. It then
 * adds a full-size image view to the common content area and decodes the file into it, capped at
 * the screen's longer side. A missing path closes the screen, and a decode failure is shown as a
 * toast.
 */
package com.norteren.appbuilder2.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.norteren.appbuilder2.R;
import com.norteren.utils.ImageUtils;

import java.io.File;

/**
 * Shows the image file given by the "file" extra (a path), fitted to the screen.
 */
public class ImageViewerActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("file");
        // Without a path there is nothing to show; the return keeps the rest of onCreate from
        // running on a screen that is already finishing.
        if (path == null) {
            finish();
            return;
        }
        File file = new File(path);
        setTitle(file.getName());

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ViewGroup content = findViewById(R.id.activityContent);
        content.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Decoded no larger than the screen, so a big photo does not exhaust memory.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The longer screen side is passed for both width and height, e.g. 1080x2340 gives 2340
        // for each, so the limit is the same in either orientation.
        int max = Math.max(metrics.widthPixels, metrics.heightPixels);
        try {
            Bitmap bitmap = ImageUtils.decode(file, max, max, true);
            imageView.setImageBitmap(bitmap);
        } catch (ImageUtils.OperationError e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
