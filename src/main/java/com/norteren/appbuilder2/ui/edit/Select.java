/*
 * Drives the floating selection toolbox, a draggable panel whose buttons send cursor and selection
 * commands to the web view. The showing flag tracks the panel. The selecting flag, flipped by the
 * toggle button, goes out as a true or false argument on every move command. Showing the panel
 * sets the editor read-only, and hiding it first leaves selection mode and then restores editing.
 * One Handler drives repeated moves while a button is held.
 */
package com.norteren.appbuilder2.ui.edit;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.databinding.ActivityEditorBinding;

public class Select {
    private final ActivityEditorBinding binding;
    private final EditorActivity activity;
    private boolean selecting;
    private boolean showing;
    private View button;
    /**
     * All repeat timers share this handler, so clearing it with a null token cancels every pending
     * repeat at once.
     */
    private Handler handler;

    public Select(ActivityEditorBinding binding, EditorActivity activity) {
        this.binding = binding;
        this.activity = activity;
        binding.selectPanel.setClipToOutline(true);

        binding.toggleSel.setOnClickListener(view -> cmdToggleSel());

        // Long press keeps repeating the move while the button stays pressed
        binding.selectUp.setOnLongClickListener(view -> repeat (view, ()->cmdSelectOrMoveUp()));
        binding.selectUp.setOnClickListener(view -> cmdSelectOrMoveUp());

        binding.selectDown.setOnLongClickListener(view -> repeat (view, ()->cmdSelectOrMoveDown()));
        binding.selectDown.setOnClickListener(view -> cmdSelectOrMoveDown());

        binding.selectLeft.setOnLongClickListener(view -> repeat (view, ()->cmdSelectOrMoveLeft()));
        binding.selectLeft.setOnClickListener(view -> cmdSelectOrMoveLeft());

        binding.selectRight.setOnLongClickListener(view -> repeat (view, ()->cmdSelectOrMoveRight()));
        binding.selectRight.setOnClickListener(view -> cmdSelectOrMoveRight());


        // A tap sends the Start command and a long press sends StartDoc; the long-press command
        // returns true, so the tap does not fire as well.
        binding.selectStart.setOnClickListener(view -> cmdSelectOrMoveStart());
        binding.selectStart.setOnLongClickListener(view -> cmdSelectOrMoveStartDoc());

        binding.selectEnd.setOnClickListener(view -> cmdSelectOrMoveEnd());
        binding.selectEnd.setOnLongClickListener(view -> cmdSelectOrMoveEndDoc());

        binding.selectWordLeft.setOnClickListener(view -> cmdSelectOrMoveWordLeft());
        binding.selectWordRight.setOnClickListener(view -> cmdSelectOrMoveWordRight());


        handler = new Handler();

        setupDraggable();
    }

    public void showOrHide() {
        if (showing) {
            hideSelect();
        } else {
            showSelect();
        }
    }
    /**
     * Does nothing when the panel is already hidden, so callers need not check first.
     */
    public void hide () {
        if (showing) {
            hideSelect();
        }
    }

    private void showSelect() {
        Stats.logEvent("editorShowSelectTool");
        binding.selectPanel.setVisibility(View.VISIBLE);
        binding.webView.evaluate("setReadOnly(true)");
        showing = true;
    }

    private void hideSelect() {
        binding.selectPanel.setVisibility(View.GONE);
        // Selection mode is left through cmdToggleSel, so the button state and the web view are
        // reset too, before read-only is lifted.
        if (selecting) cmdToggleSel();
        binding.webView.evaluate("setReadOnly(false)");
        showing = false;
    }

    /**
     * Runs the action now and reposts itself every 100 ms while the button stays pressed. The
     * first time it finds the button released, it clears the handler instead. Returning true
     * consumes the long click, so the ordinary click adds no extra move on release.
     */
    private boolean repeat (View view0, Runnable action) {
        if (view0.isPressed()) {
            action.run();
            handler.postDelayed(()->{
                repeat(view0, action);
            }, 100);
        } else {
            handler.removeCallbacksAndMessages (null);
        }
        return true;
    }

    private void cmdToggleSel() {
        selecting = !selecting;
        binding.toggleSel.setSelected(selecting);
        // The flag's string form becomes the argument, as in setSelecting(true).
        binding.webView.evaluate("setSelecting(" + selecting + ")");
    }

    private void cmdSelectOrMoveUp() {
        // With selecting true this sends cmdSelectOrMoveUp(true), otherwise
        // cmdSelectOrMoveUp(false).
        binding.webView.evaluate ("cmdSelectOrMoveUp(" + selecting + ")");
    }
    private void cmdSelectOrMoveDown() {
        binding.webView.evaluate ("cmdSelectOrMoveDown(" + selecting + ")");
    }
    private void cmdSelectOrMoveLeft() {
        binding.webView.evaluate ("cmdSelectOrMoveLeft(" + selecting + ")");
    }
    private void cmdSelectOrMoveRight() {
        binding.webView.evaluate ("cmdSelectOrMoveRight(" + selecting + ")");
    }
    private void cmdSelectOrMoveStart () {
        binding.webView.evaluate ("cmdSelectOrMoveStart(" + selecting + ")");
    }
    private void cmdSelectOrMoveEnd () {
        binding.webView.evaluate ("cmdSelectOrMoveEnd(" + selecting + ")");
    }
    private boolean cmdSelectOrMoveStartDoc () {
        binding.webView.evaluate ("cmdSelectOrMoveStartDoc(" + selecting + ")");
        return true;
    }
    private boolean cmdSelectOrMoveEndDoc () {
        binding.webView.evaluate ("cmdSelectOrMoveEndDoc(" + selecting + ")");
        return true;
    }
    private void cmdSelectOrMoveWordLeft () {
        binding.webView.evaluate ("cmdSelectOrMoveWordLeft(" + selecting + ")");
    }
    private void cmdSelectOrMoveWordRight () {
        binding.webView.evaluate ("cmdSelectOrMoveWordRight(" + selecting + ")");
    }

    private void cmdBackspace () {
        binding.webView.evaluate ("cmdBackspace()");
    }
    private void cmdIndent () {
        binding.webView.evaluate ("cmdIndent()");
    }
    private void cmdOutdent () {
        binding.webView.evaluate ("cmdOutdent()");
    }

    /**
     * On press, the button is highlighted and clicked once, clicked again after 500 ms, and then
     * every 100 ms through scheduleClick. Release nulls button and clears the handler. Returning
     * true keeps every event of the gesture for this listener.
     */
    private boolean onRepeatButtonEvent(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                button = view;
                button.setHovered(true);
                button.performClick();
                handler.postDelayed(() -> {
                    button.performClick();
                    scheduleClick();
                }, 500);
                break;

            case MotionEvent.ACTION_UP:
                if (button != null) {
                    button.setHovered(false);
                }
                button = null;
                handler.removeCallbacksAndMessages(null);
                break;
        }
        return true;
    }

    /**
     * Stops by itself once button is null, even if a callback was already queued.
     */
    private void scheduleClick() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (button != null) {
                    button.performClick();
                    scheduleClick();
                }
            }
        }, 100);
    }

    private void setupDraggable() {
        binding.selectPanel.setOnTouchListener(toolboxTouchHandler);
    }

    /**
     * Drags the panel by changing its right and bottom margins, so its position is held as an
     * offset from the bottom-right of its ConstraintLayout parent.
     */
    private View.OnTouchListener toolboxTouchHandler = new View.OnTouchListener() {
        private ConstraintLayout.LayoutParams layoutParams;
        private int lastX, lastY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Movement since the previous touch event
                    int deltaX = (int) event.getRawX() - lastX;
                    int deltaY = (int) event.getRawY() - lastY;

                    // Margins count from the right and bottom, so moving right or down shrinks
                    // them: a rightMargin of 40 with the finger moving 15 px right gives 25.
                    int newRightMargin = layoutParams.rightMargin - deltaX;
                    int newBottomMargin = layoutParams.bottomMargin - deltaY;

                    // The clamp keeps the panel inside its parent, with a margin from 0 up to the
                    // parent size minus the panel size, e.g. 0 to 700 for a 200 px panel in a 900
                    // px parent.
                    newRightMargin = Math.max(0, Math.min(newRightMargin, ((View) view.getParent()).getWidth() - view.getWidth()));
                    newBottomMargin = Math.max(0, Math.min(newBottomMargin, ((View) view.getParent()).getHeight() - view.getHeight()));
                    layoutParams.rightMargin = newRightMargin;
                    layoutParams.bottomMargin = newBottomMargin;
                    view.setLayoutParams(layoutParams);

                    // The anchor is reset so that each delta covers only the last move and is
                    // applied once to the already updated margin.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
            }
            return true;
        }
    };

    /**
     * Rows and columns arrive zero-based and are shown one-based: a caret at 2,4 reads "3:5", and
     * a selection from 0,0 to 1,3 reads "1:1 - 2:4".
     */
    public void updateSelection(int row1, int col1, int row2, int col2) {
        if (row1 == row2 && col1 == col2) {
            binding.selectCaption.setText((row1 + 1) + ":" + (col1 + 1));
        } else {
            binding.selectCaption.setText((row1 + 1) + ":" + (col1 + 1)
                    + " - " + (row2 + 1) + ":" + (col2 + 1));
        }
    }
}
