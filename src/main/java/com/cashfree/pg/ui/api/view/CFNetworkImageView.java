/*
 * An image view that shows a placeholder drawable at once and then swaps in an image fetched by
 * URL through the shared ImageCachingService, which reports back through the ImageResponse
 * methods. Both callbacks move their work onto the UI thread. There they either set the decoded
 * bitmap or restore the placeholder remembered by loadUrl, and report the outcome to an optional
 * ImageLoadListener. loadUrl must run before any callback can arrive, since it registers this view
 * with the service.
 */
package com.cashfree.pg.ui.api.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.cashfree.pg.base.logger.CFLoggerService;
import com.cashfree.pg.base.util.CFTextUtil;
import com.cashfree.pg.core.api.utils.ThreadUtil;
import com.cashfree.pg.image_caching.ImageCachingService;
import com.cashfree.pg.image_caching.ImageResponse;

import java.io.ByteArrayInputStream;

public class CFNetworkImageView extends AppCompatImageView implements ImageResponse {

    /**
     * Remembered so a failed fetch can put the placeholder back.
     */
    private @DrawableRes int placeHolderId;
    private String url;

    private ImageLoadListener imageLoadListener;
    /**
     * Gates both setting a fetched bitmap and restoring the placeholder.
     */
    private boolean shouldLoad = true;

    public interface ImageLoadListener {
        void onLoadSuccess();
        void onLoadFailure();
    }

    public CFNetworkImageView(Context context) {
        super(context);
    }

    public CFNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CFNetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With an empty URL the placeholder stays, no fetch starts and the listener is told nothing.
     */
    public void loadUrl(String url, @DrawableRes int placeHolderId) {
        setImageResource(placeHolderId);
        this.placeHolderId = placeHolderId;

        if (CFTextUtil.isEmpty(url)) {
            return;
        }

        this.url = url;
        ImageCachingService.getInstance().getImage(url, this);
    }

    public ImageLoadListener getImageLoadListener() {
        return imageLoadListener;
    }

    public void setImageLoadListener(ImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onImageFetchSuccess(byte[] imageData) {
        // Fetch results may arrive off the main thread, and views must be touched on it.
        ThreadUtil.runOnUIThread(() -> {
            if (shouldLoad) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(imageData));
                    // decodeStream returns null for bytes that are not an image; turning that into
                    // an exception sends it down the same failure path as a decode error.
                    if (bitmap == null) {
                        throw new IllegalArgumentException("not a decodable image");
                    }
                    setImageBitmap(bitmap);
                    if(imageLoadListener != null) {
                        imageLoadListener.onLoadSuccess();
                    }
                } catch (Exception e) {
                    if(imageLoadListener != null) {
                        imageLoadListener.onLoadFailure();
                    }
                    CFLoggerService.getInstance().e("CFNetworkImageView", "converting byte[] for url: " + url + " , message: " + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onImageFetchFailure() {
        // The listener hears of the failure even when shouldLoad blocks the placeholder reset.
        ThreadUtil.runOnUIThread(() -> {
            if(imageLoadListener != null) {
                imageLoadListener.onLoadFailure();
            }
            if(shouldLoad) {
                setImageResource(placeHolderId);
            }
        });
    }

}
