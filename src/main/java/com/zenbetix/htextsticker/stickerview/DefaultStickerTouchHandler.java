package com.zenbetix.htextsticker.stickerview;

import android.view.MotionEvent;

import textsticker.StickerTouchListener;

/**
 * Down does nothing, a move scales and rotates the current sticker, and up is reported.
 */
public class DefaultStickerTouchHandler implements StickerTouchListener {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
        // ignore
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        // The finished resize is reported only when a listener is set. The sticker passed is whatever
        // getCurrentSticker returns, possibly none.
        if (view.getOnStickerOperationListener() != null) {
            view.getOnStickerOperationListener().onStickerZoomFinished(view.getCurrentSticker());
        }
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event);
    }
}
