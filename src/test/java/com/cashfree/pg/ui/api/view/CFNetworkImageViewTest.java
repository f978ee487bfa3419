package com.cashfree.pg.ui.api.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;

import com.cashfree.pg.ui.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CFNetworkImageViewTest {

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/logo.png");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? PNG.length : -1);
            if (found) exchange.getResponseBody().write(PNG);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Loads url into the view and returns "success" or "failure" once the listener hears. */
    private String load(CFNetworkImageView view, String url) throws Exception {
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
        view.loadUrl(url, R.drawable.cf_ic_wallet);
        for (int i = 0; i < 250 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void servedImageReplacesThePlaceholder() throws Exception {
        CFNetworkImageView view = new CFNetworkImageView(RuntimeEnvironment.getApplication());
        assertEquals("success", load(view, base + "logo.png"));
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void failingUrlKeepsThePlaceholderAndTellsTheListener() throws Exception {
        CFNetworkImageView view = new CFNetworkImageView(RuntimeEnvironment.getApplication());
        assertEquals("failure", load(view, base + "missing.png"));
        assertTrue(view.getDrawable() instanceof GradientDrawable);
    }
}
