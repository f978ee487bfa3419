/*
 * Callback for an image download: the bytes on success, or a failure.
 */
package com.cashfree.pg.image_caching;

public interface ImageResponse {

    void onImageFetchSuccess(byte[] imageData);

    void onImageFetchFailure();
}
