/*
 * Holds one Uri and the activity it arrived on. execute() parses a custom link and runs it on a
 * venue screen: the given activity if it is a BaseActivity that is not finishing, otherwise the
 * first BaseActivity that starts later, caught by a one-shot lifecycle listener. Any other Uri
 * opens the sign-in screen. The link's type supplies the execution object, which receives the
 * screen, the link and an OpenAppAsType built from the link.
 */
package com.alnomex.deeplink;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ixvonor.activity.signup.NativeSignInActivity;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.CoreActivity;
import com.alnomex.deeplink.customdeeplink.CustomDeepLink;
import com.alnomex.deeplink.customdeeplink.CustomDepLinkParserHelper;
import com.alnomex.start.openapptype.OpenAppAsType;

/**
 * Runs a deep link: a custom deep link on the first venue screen at hand (the start screen waits
 * for the one it opens), a reset-password link by opening the sign-in screen.
 */
public class DeepLinkManager {

    private final Uri mUri;
    private final CoreActivity mActivity;

    public DeepLinkManager(Uri pUri, CoreActivity pActivity) {
        mUri = pUri;
        mActivity = pActivity;
    }

    public void execute() {
        if (CustomDepLinkParserHelper.Companion.isCustomDeepLink(mUri)) {
            final CustomDeepLink lLink = CustomDepLinkParserHelper.Companion.parse(mUri);
            // A finishing activity counts as unavailable, so the link waits for the next screen to
            // start.
            if (mActivity instanceof BaseActivity && !mActivity.isFinishing()) {
                executeCustomDeepLink((BaseActivity) mActivity, lLink);
            } else {
                Accessor.getCurrent().getActivityLifeCycleListeners().add(new Accessor.IActivityLifeCycleListener() {
                    // This flag makes a second start that arrives before the posted removal runs
                    // return early, so the link runs only once.
                    private boolean mDone = false;

                    @Override
                    public void onActivityStarted(final CoreActivity pCoreActivity) {
                        // Started activities that are not venue screens are skipped, and the
                        // listener stays registered for the next one.
                        if (mDone || !(pCoreActivity instanceof BaseActivity)) {
                            return;
                        }
                        mDone = true;
                        final Accessor.IActivityLifeCycleListener lListener = this;
                        // Removal and execution are posted to the main thread, so they run after
                        // this callback has returned rather than inside it.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Accessor.getCurrent().getActivityLifeCycleListeners().remove(lListener);
                                executeCustomDeepLink((BaseActivity) pCoreActivity, lLink);
                            }
                        });
                    }

                    @Override
                    public void onActivityFinished(CoreActivity pCoreActivity) {
                    }
                });
            }
        } else {
            // Every Uri that fails the custom check lands here, not only reset-password links.
            mActivity.openActivity(NativeSignInActivity.class, false);
        }
    }

    private static void executeCustomDeepLink(BaseActivity pActivity, CustomDeepLink pLink) {
        // Each call gets a new execution object from the type, so no state carries over from one
        // link to the next.
        pLink.getCustomDeepLinkType().getCustomDeepLinkExecutionClass().executeCustomDeeplink(pActivity, pLink, new OpenAppAsType(pLink));
    }
}
