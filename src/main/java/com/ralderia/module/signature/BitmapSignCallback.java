/*
 * Turns a signature bitmap delivered by the signature editor into the placed signature of
 * SignatureToolHandler, writing directly into that handler's package-private fields. onBitmapReady
 * either applies the bitmap at once or, when fitPage is set, pops the editor fragment and posts
 * the work to the renderer's handler. applyBitmap sizes and positions the signature on the current
 * page, builds its own bitmap from the crop and anchors the property bar to it.
 */
package com.ralderia.module.signature;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;

import com.ralderia.app.AppInstance;

class BitmapSignCallback implements SignatureSource {
    final SignatureToolHandler owner;

    BitmapSignCallback(SignatureToolHandler handler) {
        owner = handler;
    }

    /**
     * Needs owner.mCurrentPageIndex, and either a placed mSignRect or owner.mDownPoint, to be set
     * beforehand. A null bitmap, an empty crop, or a crop larger than the bitmap leaves mStartSign
     * false and changes nothing else. On success the passed bitmap is recycled, so the caller must
     * not reuse it.
     */
    final void applyBitmap(Bitmap bitmap, Rect rect, int color) {
        if (bitmap == null || rect.isEmpty()) {
            owner.mStartSign = false;
            return;
        }
        if (bitmap.getWidth() < rect.width() || bitmap.getHeight() < rect.height()) {
            owner.mStartSign = false;
            return;
        }

        float aspect = (float) rect.height() / rect.width();
        if (AppInstance.getInstance().getReader().getDocumentView().getPageView(owner.mCurrentPageIndex) == null) {
            return;
        }
        int pageWidth = AppInstance.getInstance().getReader().getDocumentView().getPageView(owner.mCurrentPageIndex).getWidth();
        int pageHeight = AppInstance.getInstance().getReader().getDocumentView().getPageView(owner.mCurrentPageIndex).getHeight();

        int sigWidth;
        int sigHeight;
        // The longer side gets the pixel size of 150 dp, and the other side follows the
        // height-over-width aspect, capped at half the page. Example: with 150 dp = 300 px and a
        // 200x100 crop (aspect 0.5), the result is 300 wide by 150 high.
        if (aspect >= 1) {
            sigHeight = owner.getResourceId(150);
            sigWidth = (int) (sigHeight / aspect);
            if (sigWidth > pageWidth / 2) {
                sigWidth = pageWidth / 2;
            }
        } else {
            sigWidth = owner.getResourceId(150);
            sigHeight = (int) (sigWidth * aspect);
            if (sigHeight > pageHeight / 2) {
                sigHeight = pageHeight / 2;
            }
        }

        int left;
        int top;
        // A replacement is centred where the old signature was, and the old bitmap is recycled. A
        // first placement is centred on the touch-down point.
        if (owner.mSignBitmap != null) {
            AppInstance.getInstance().getReader().getDocumentView().isRectInPage(owner.mCurrentPageIndex, owner.mSignRect);
            left = (int) owner.mSignRect.centerX() - sigWidth / 2;
            top = (int) owner.mSignRect.centerY() - sigHeight / 2;
            owner.mSignBitmap.recycle();
            owner.mSignBitmap = null;
        } else {
            left = (int) owner.mDownPoint.x - sigWidth / 2;
            top = (int) owner.mDownPoint.y - sigHeight / 2;
        }

        // Offsets below zero snap to 0, and an overflowing rect is pulled back so its far edge
        // sits 5 px inside the page. Example: page width 800, sigWidth 300 and left 600 give left
        // 495.
        if (left <= 0) {
            left = 0;
        }
        if (top <= 0) {
            top = 0;
        }
        if (left + sigWidth > pageWidth) {
            left = pageWidth - sigWidth - 5;
        }
        if (top + sigHeight > pageHeight) {
            top = pageHeight - sigHeight - 5;
        }

        owner.mSignRect.set(left, top, left + sigWidth, top + sigHeight);
        owner.mSrcRect.set(0, 0, rect.width(), rect.height());

        // Only the crop region is copied, with a row stride equal to its width, so the new bitmap
        // is exactly the crop size, which is what mSrcRect covers in onDraw.
        int top2 = rect.top;
        int bottom = rect.bottom;
        int back = rect.left;
        int forward = rect.right;
        int[] pixels = new int[rect.width() * rect.height()];
        bitmap.getPixels(pixels, 0, forward - back, back, top2, forward - back, bottom - top2);

        // make white pixels transparent
        int i = 0;
        while (i < pixels.length) {
            if (0xFFFFFFFF == pixels[i]) {
                pixels[i] = 0x00000000;
            }
            i++;
        }

        owner.mSignBitmap = Bitmap.createBitmap(pixels, rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        bitmap.recycle();
        owner.mStartSign = true;

        owner.mPropertyBar.setMenuItems(owner.mItems);
        owner.mPropertyBar.setActionListener(owner.mPropertyListener);

        AppInstance.getInstance().getReader().getDocumentView().hitTestRect(owner.mCurrentPageIndex, owner.mSignRect);
        owner.mWorkRect.set(owner.mSignRect);
        AppInstance.getInstance().getReader().getDocumentView().isRectInPage(owner.mCurrentPageIndex, owner.mWorkRect);
        // The frame is grown by half HANDLER_SIZE on each side, matching what onDraw paints and
        // findHandleAt tests.
        owner.mFrameRect.set(owner.mWorkRect);
        owner.mFrameRect.inset(-SignatureToolHandler.HANDLER_SIZE / 2.0f, -SignatureToolHandler.HANDLER_SIZE / 2.0f);
        AppInstance.getInstance().getReader().getDocumentView().getPageView(owner.mCurrentPageIndex).invalidateRect((Rect) null);
        AppInstance.getInstance().getReader().getDocumentView().isRectVisible(owner.mCurrentPageIndex, owner.mWorkRect);
        owner.mPropertyBar.setAnchorRect(owner.mWorkRect);
    }

    @Override
    public void closeFragment() {
        try {
            ((FragmentActivity) AppInstance.getInstance().getReader().getMainFrame().getActivity())
                    .getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppInstance.getInstance().getReader().getToolManager().setToolHandler(null);
    }

    @Override
    public void onBitmapReady(boolean fitPage, Bitmap bmpSign, Rect rcSignSrc, int color) {
        if (fitPage) {
            try {
                ((FragmentActivity) AppInstance.getInstance().getReader().getMainFrame().getActivity())
                        .getSupportFragmentManager().popBackStack();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (fitPage) {
            AppInstance.getInstance().getRenderer().getHandler().postDelayed(
                    new EncryptResultListener(this, bmpSign, rcSignSrc, color), 300);
        } else {
            applyBitmap(bmpSign, rcSignSrc, color);
        }
    }
}
