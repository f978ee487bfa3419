/*
 * Loads one image that the local test server serves and one path it does not into a
 * CFNetworkImageView, then checks both the listener's verdict and the drawable left in the view.
 * The server is started before each test, and its base URL plus images/ prefixes every path.
 */
package com.cashfree.pg.ui.api.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;

import com.cashfree.pg.ui.R;
import com.game.games.ScreenTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.Server;

@RunWith(RobolectricTestRunner.class)
public class CFNetworkImageViewTest {

    private String base;

    @Before
    public void serve() throws Exception {
        base = Server.start() + "images/";
    }

    /** Loads url into the view and returns "success" or "failure" once the listener hears. */
    private String load(CFNetworkImageView view, String url) throws Exception {
        // The listener may be called off the test thread, so the result goes into an
        // AtomicReference that waitFor polls until it is set.
        AtomicReference<String> result = new AtomicReference<>();
        view.setImageLoadListener(new CFNetworkImageView.ImageLoadListener() {
            @Override
            public void onLoadSuccess() {
                result.set("success");
            }

            @Override
            public void onLoadFailure() {
                result.set("failure");
            }
        });
        // cf_ic_wallet is the placeholder shown while loading and kept if the load fails.
        view.loadUrl(url, R.drawable.cf_ic_wallet);
        ScreenTestBase.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void servedImageReplacesThePlaceholder() throws Exception {
        CFNetworkImageView view = new CFNetworkImageView(RuntimeEnvironment.getApplication());
        assertEquals("success", load(view, base + "qr.png"));
        // On success the loaded bitmap replaces the placeholder.
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void failingUrlKeepsThePlaceholderAndTellsTheListener() throws Exception {
        CFNetworkImageView view = new CFNetworkImageView(RuntimeEnvironment.getApplication());
        assertEquals("failure", load(view, base + "missing.png"));
        // A path the server does not serve leaves the placeholder in place, which shows here as a
        // GradientDrawable.
        assertTrue(view.getDrawable() instanceof GradientDrawable);
    }
}
