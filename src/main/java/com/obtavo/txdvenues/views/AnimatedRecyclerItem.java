package com.obtavo.txdvenues.views;

import android.graphics.drawable.Animatable;
import android.widget.LinearLayout;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Sizes a list item to the image it loads and lets it appear with a short fade and slide.
 */
public final class AnimatedRecyclerItem {

    private static final int ANIMATION_DURATION = 300;
    private static final int ANIMATION_STAGGER = 80;
    /** Images that have been animated in once. */
    private static final Set<String> ANIMATED_URIS = new HashSet<>();

    private AnimatedRecyclerItem() {
    }

    public interface IAnimationDimensionListener {
        void calculatedDimen(int pHeight);

        void successLoadingImage();

        void failLoadingImage();
    }

    /**
     * On load the container's height becomes the image's height at the container's content width
     * plus the shadow room, reported to the listener; with pAnimate the item fades and slides in,
     * staggered by its position, the first time its image appears (every time with pRepeat).
     */
    public static ControllerListener<ImageInfo> getAnimatedControllerListener(final IAnimationDimensionListener pListener,
            final int pShadowY, final boolean pAnimate, final int pPosition, final boolean pRepeat, final String pUri,
            final RoundFrameLayout pContainer, final LinearLayout.LayoutParams pLayoutParams) {
        return new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(final String pId, final ImageInfo pImageInfo, final Animatable pAnimatable) {
                if (pImageInfo != null && pImageInfo.getWidth() > 0) {
                    int lWidth = pContainer.getWidth() > 0 ? pContainer.getWidth()
                            : pContainer.getResources().getDisplayMetrics().widthPixels;
                    lWidth -= pContainer.getPaddingLeft() + pContainer.getPaddingRight();
                    final int lHeight = lWidth * pImageInfo.getHeight() / pImageInfo.getWidth();
                    pLayoutParams.height = lHeight + pShadowY;
                    pContainer.setLayoutParams(pLayoutParams);
                    pListener.calculatedDimen(lHeight);
                }
                pListener.successLoadingImage();
                if (pAnimate && (pRepeat || ANIMATED_URIS.add(pUri))) {
                    pContainer.setAlpha(0f);
                    pContainer.setTranslationY(pContainer.getResources().getDisplayMetrics().density * 24);
                    pContainer.animate().alpha(1f).translationY(0f).setDuration(ANIMATION_DURATION)
                            .setStartDelay((long) pPosition * ANIMATION_STAGGER).start();
                }
            }

            @Override
            public void onFailure(final String pId, final Throwable pThrowable) {
                pListener.failLoadingImage();
            }
        };
    }
}
