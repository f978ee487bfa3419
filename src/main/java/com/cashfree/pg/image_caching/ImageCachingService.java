package com.cashfree.pg.image_caching;

import com.cashfree.pg.base.logger.CFLoggerService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches image bytes on a background thread and keeps them by URL, so a URL is downloaded once.
 * The ImageResponse is called on the fetching thread (or at once for a cached URL).
 */
public class ImageCachingService {

    private static final ImageCachingService INSTANCE = new ImageCachingService();

    /**
     * Concurrent because fetch threads write while callers read. Entries are never removed, so the
     * cache only grows.
     */
    private final Map<String, byte[]> cache = new ConcurrentHashMap<>();
    /**
     * A cached pool gives each concurrent fetch a thread and reuses idle ones.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ImageCachingService getInstance() {
        return INSTANCE;
    }

    public void getImage(String url, ImageResponse imageResponse) {
        // Two calls for the same uncached URL made before either finishes will both download, and
        // the later put overwrites.
        byte[] cached = cache.get(url);
        if (cached != null) {
            imageResponse.onImageFetchSuccess(cached);
            return;
        }
        executor.execute(() -> {
            ByteArrayOutputStream imageData = new ByteArrayOutputStream();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // getInputStream throws for an error status, which is reported as a failure.
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at end of stream. A zero-byte body caches and returns an
                    // empty array.
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        imageData.write(buffer, 0, read);
                    }
                }
            } catch (Exception e) {
                CFLoggerService.getInstance().e("ImageCachingService", url + " : " + e.getMessage());
                // Failures are not cached, so the next call for this URL tries again.
                imageResponse.onImageFetchFailure();
                return;
            }
            cache.put(url, imageData.toByteArray());
            imageResponse.onImageFetchSuccess(cache.get(url));
        });
    }
}
