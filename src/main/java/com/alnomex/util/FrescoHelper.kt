/*
 * Loads images through the Fresco pipeline in three ways. loadImage attaches a drawee controller
 * to a SimpleDraweeView. getBitmap fetches the decoded image and hands the listener a copy of its
 * bitmap, while getImmediateBitmap only checks the memory cache and starts a prefetch on a miss.
 * displayImage builds on getBitmap and moves the result to the main thread for a plain ImageView.
 */
package com.alnomex.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest

/**
 * Loads images from addresses with Fresco: into image views, or as bitmaps.
 */
class FrescoHelper {

    interface FrescoImageLoaderListener {
        fun onSuccessLoadImage(imageView: SimpleDraweeView)
        fun onFailedLoadImage(imageView: SimpleDraweeView)
    }

    interface FrescoBitmapLoaderListener {
        fun onSuccessLoadImage(bitmap: Bitmap)
        fun onFailedLoadImage(error: String)
    }

    companion object {

        /**
         * Same as the three-argument form, with no listener.
         */
        fun loadImage(imageView: SimpleDraweeView, url: String?) = loadImage(imageView, url, null)

        /** Shows the image in the view (animations playing); the listener hears whether it loaded. */
        fun loadImage(imageView: SimpleDraweeView, url: String?, listener: FrescoImageLoaderListener?) {
            // A null or empty url gives the controller a null Uri, so no image is requested.
            // setOldController lets Fresco reuse the view's current controller.
            val controller = Fresco.newDraweeControllerBuilder()
                .setUri(if (url.isNullOrEmpty()) null else Uri.parse(url))
                .setAutoPlayAnimations(true)
                .setOldController(imageView.controller)
                .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    // Runs when the final image is set, so intermediate progressive images do not
                    // report success.
                    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                        listener?.onSuccessLoadImage(imageView)
                    }

                    // The listener gets the same view back on failure, so one listener can serve
                    // many views.
                    override fun onFailure(id: String?, throwable: Throwable?) {
                        listener?.onFailedLoadImage(imageView)
                    }
                })
                .build()
            // Assigning the controller to the view starts its request.
            imageView.controller = controller
        }

        /** Decodes the image and delivers a copy of its bitmap to the listener (on a pipeline thread). */
        fun getBitmap(url: String?, listener: FrescoBitmapLoaderListener) {
            // A missing url fails at once on the calling thread, whereas other results arrive on a
            // pipeline thread.
            if (url.isNullOrEmpty()) {
                listener.onFailedLoadImage("No image address")
                return
            }
            // CallerThreadExecutor runs these callbacks on the thread that delivers the result, so
            // listeners must not touch views directly. displayImage posts to the main looper for
            // that reason.
            Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url), null)
                .subscribe(object : BaseBitmapDataSubscriber() {
                    override fun onNewResultImpl(bitmap: Bitmap?) {
                        // The pipeline's bitmap is released once this callback returns, so the
                        // listener gets a copy. A null config falls back to ARGB_8888.
                        if (bitmap != null) listener.onSuccessLoadImage(bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false))
                        else listener.onFailedLoadImage("No bitmap for $url")
                    }

                    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                        // failureCause can be null, so a message naming the url is used instead.
                        listener.onFailedLoadImage(dataSource.failureCause?.message ?: "Failed to load $url")
                    }
                }, CallerThreadExecutor.getInstance())
        }

        /**
         * The bitmap of the image if it is already in the memory cache, else null; the image is
         * then fetched so that a later call finds it.
         */
        fun getImmediateBitmap(url: String?): Bitmap? {
            if (url.isNullOrEmpty()) return null
            val request = ImageRequest.fromUri(url)
            // This lookup checks only the memory cache, and result is read at once. It is null
            // when the image is not cached.
            val source = Fresco.getImagePipeline().fetchImageFromBitmapCache(request, null)
            try {
                val reference = source.result
                if (reference != null) {
                    try {
                        val image = reference.get()
                        // The copy is made before the reference is closed in the finally block
                        // below. An image that is not a CloseableBitmap falls through to the
                        // prefetch and returns null.
                        if (image is CloseableBitmap) return image.underlyingBitmap.copy(image.underlyingBitmap.config ?: Bitmap.Config.ARGB_8888, false)
                    } finally {
                        // The reference is closed on every path, including the early return of the
                        // copy.
                        CloseableReference.closeSafely(reference)
                    }
                }
            } finally {
                // The data source is closed whether or not a bitmap was found.
                source.close()
            }
            Fresco.getImagePipeline().prefetchToBitmapCache(request, null)
            return null
        }

        /** Shows the image in a plain image view once loaded, fading it in when asked. */
        fun displayImage(context: Context, url: String?, imageView: ImageView, fadeIn: Boolean) {
            getBitmap(url, object : FrescoBitmapLoaderListener {
                override fun onSuccessLoadImage(bitmap: Bitmap) {
                    // getBitmap calls back on a pipeline thread, so the view is changed only
                    // inside this post to the main thread.
                    Handler(Looper.getMainLooper()).post {
                        imageView.setImageBitmap(bitmap)
                        if (fadeIn) {
                            // Alpha is set to 0 before the animation so the fade always starts
                            // from transparent. It then runs over the platform's short animation
                            // time.
                            imageView.alpha = 0f
                            imageView.animate().alpha(1f).setDuration(context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()).start()
                        }
                    }
                }

                // Failures are ignored, and the view keeps whatever image it already showed.
                override fun onFailedLoadImage(error: String) {}
            })
        }
    }
}
