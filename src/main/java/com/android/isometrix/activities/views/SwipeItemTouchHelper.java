/*
 * Hands ItemTouchHelper's select, draw and clear steps the foreground view of a
 * ViewForegroundHolder row, and lets any other holder fall back to the default whole-row handling.
 * Dragging never moves a row. A finished swipe reaches the listener only while the holder is still
 * bound to an adapter position.
 */
package com.android.isometrix.activities.views;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe callback for lists whose rows are {@link ViewForegroundHolder}s: only the row's foreground
 * layer moves, so the background layer (the delete text) shows beneath it; a finished swipe is
 * reported to the listener with the row's position.
 *
 * Written in Java so that the listener's view-holder parameter is a platform type: implementers
 * override it as either {@code ViewHolder} or {@code ViewHolder?}.
 */
public class SwipeItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    /**
     * Receives each completed swipe. It is set once in the constructor and called without a null
     * check, so a listener must be supplied.
     */
    private final RecyclerItemTouchHelperListener listener;

    /**
     * dragDirs and swipeDirs are ItemTouchHelper direction flags passed straight to
     * SimpleCallback; swipeDirs decides which swipes can start at all.
     */
    public SwipeItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Rows are never reordered.
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the foreground gets the selected state; other holders get no selection handling
        // here.
        if (viewHolder instanceof ViewForegroundHolder) {
            getDefaultUIUtil().onSelected(((ViewForegroundHolder) viewHolder).getViewForeground());
        }
    }

    @Override
    public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (viewHolder instanceof ViewForegroundHolder) {
            getDefaultUIUtil().onDrawOver(c, recyclerView, ((ViewForegroundHolder) viewHolder).getViewForeground(),
                    dX, dY, actionState, isCurrentlyActive);
        } else {
            super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ViewForegroundHolder) {
            // Resets the translation the swipe left on the foreground. Holders are recycled, so
            // without this a reused row could appear still shifted.
            getDefaultUIUtil().clearView(((ViewForegroundHolder) viewHolder).getViewForeground());
        } else {
            super.clearView(recyclerView, viewHolder);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (viewHolder instanceof ViewForegroundHolder) {
            // Moves only the foreground by dX as the finger moves; for example, dX = -120 shifts
            // it 120 px left and bares that much of the background.
            getDefaultUIUtil().onDraw(c, recyclerView, ((ViewForegroundHolder) viewHolder).getViewForeground(),
                    dX, dY, actionState, isCurrentlyActive);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // This is the position in the adapter that bound this holder, which is the one the
        // listener needs when a list is built from several adapters.
        int position = viewHolder.getBindingAdapterPosition();
        // A holder that is no longer bound has no row left to act on.
        if (position != RecyclerView.NO_POSITION) {
            listener.onSwiped(viewHolder, direction, position);
        }
    }

    public interface RecyclerItemTouchHelperListener {
        /**
         * direction is the ItemTouchHelper flag of the finished swipe, such as LEFT. position is
         * the bound adapter position and is never NO_POSITION.
         */
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
