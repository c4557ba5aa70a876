package com.zenbetix.htextsticker.stickerview;

import android.view.MotionEvent;

import textsticker.StickerTouchListener;

/**
 * Down does nothing, and up is handed to the view.
 */
public class DefaultStickerTouchHandler implements StickerTouchListener {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
        // ignore
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        // Each move is reported only when a listener is set. The sticker passed is whatever
        // getCurrentSticker returns, possibly none.
        if (view.getOnStickerOperationListener() != null) {
            view.getOnStickerOperationListener().onStickerMoved(view.getCurrentSticker());
        }
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.handleTouchUp(event);
    }
}
