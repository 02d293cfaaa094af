/*
 * A line background span whose drawBackground draws nothing, so attaching it leaves text rendering
 * unchanged.
 */
package com.norteren.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

public class LineNumbersSpan implements LineBackgroundSpan {
    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lineNumber) {

    }
}
