package com.game.games;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.game.games.api.APIClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.Server;
import standin.SignIn;

/** Starts the server stand-in, signs in, and drives the screens as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    protected Application app;

    @Before
    public void signIn() throws Exception {
        Server.start();
        app = RuntimeEnvironment.getApplication();
        SignIn.signIn(app);
    }

    @After
    public void serverUp() {
        // Runs after every test, so a test that set the server down leaves later tests with it up.
        Server.down(false);
    }

    /** Once the calls have answered: the failure toast shown, then touchBack. */
    protected static void shownAsFailure(Activity screen) {
        callsAnswered();
        assertEquals("Something went wrong. Please try again later..", toast());
        touchBack(screen);
    }

    /** The loader hidden and the screen taking touch again. */
    protected static void touchBack(Activity screen) {
        // The loader blocks touch by setting FLAG_NOT_TOUCHABLE on the window, so the bit must be
        // clear again.
        assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertEquals(View.GONE, screen.findViewById(R.id.loader).getVisibility());
    }

    /**
     * Runs the main looper until done holds; Retrofit answers arrive from OkHttp threads. The clock
     * moves on as the time passes (Picasso delivers its images after a delay).
     */
    public static void waitFor(BooleanSupplier done) {
        waitFor(done, 20);
    }

    /** As waitFor, moving the main looper's clock by stepMillis a pass (for timers such as a countdown). */
    public static void waitFor(BooleanSupplier done, long stepMillis) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idleFor also moves the looper's clock, so posted delays and timers come due without
            // real waiting.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            if (done.getAsBoolean()) return;
            // The deadline is 10 s of wall time. done is checked first, so a condition met on the
            // last pass still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // Gives the OkHttp threads time to answer before the next pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume, so its first server calls
        // are already sent on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    /** The launcher screen on the bottom bar's item, switched once Home's calls have answered. */
    protected static DashboardActivity tab(int item) {
        DashboardActivity home = launch(DashboardActivity.class);
        // Home's answers are awaited first, so they are not still arriving while the picked tab
        // loads.
        callsAnswered();
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(item);
        shadowOf(getMainLooper()).idle();
        return home;
    }

    /** Waits until no server call is running, then runs the callbacks that their answers posted. */
    protected static void callsAnswered() {
        // Holds only while APIClient's Retrofit uses an OkHttpClient as its call factory;
        // otherwise this cast throws.
        OkHttpClient client = (OkHttpClient) APIClient.getInstance().callFactory();
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        // A call that one of these callbacks starts is not waited for; a chained load needs
        // another callsAnswered.
        shadowOf(getMainLooper()).idle();
    }

    /** The intent of the activity that from started last, checked to be of type. */
    protected static Intent started(Activity from, Class<?> type) {
        // Each call takes the next started intent off Robolectric's queue, so two starts need two
        // calls.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Pulls the swipeContainer under root down: calls the listener a pull calls. */
    protected static void refresh(View root) throws Exception {
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipeContainer);
        // setRefreshing does not notify the listener, so the private field is read to call it as a
        // pull would. A renamed field in the library breaks this line.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The list once its first load has set an adapter. */
    protected static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        // Any adapter counts, even one over an empty list.
        waitFor(() -> rv.getAdapter() != null);
        return rv;
    }

    /** Row position of the list, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView rv, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        // Builds a fresh holder rather than finding the one on screen, so no layout pass is
        // needed. Clicks on the returned view reach the listeners bound for that position.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The first row whose text contains part. */
    protected static View row(RecyclerView rv, String part) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (text(row(rv, i)).contains(part)) return row(rv, i);
        }
        throw new AssertionError("no row with " + part + " in " + rows(rv));
    }

    protected static String rows(RecyclerView rv) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.append(text(row(rv, i))).append('\n');
        }
        return out.toString();
    }

    /** The texts of the visible text views under v, one a line. */
    protected static String text(View v) {
        // A GONE or INVISIBLE view gives "", and its children are skipped with it.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Every TextView subclass counts, buttons and edit texts too, and an empty one still adds
        // "\n".
        String out = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out += text(((ViewGroup) v).getChildAt(i));
            }
        }
        return out;
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Picks text in the dropdown as a user does: the text is set, then the listener hears. */
    protected static void pick(View root, int id, String text) {
        AutoCompleteTextView dropdown = root.findViewById(id);
        // false sets the text without filtering, so no suggestion list opens.
        dropdown.setText(text, false);
        if (dropdown.getOnItemClickListener() != null) {
            // The listener gets null views and position 0, so it must read the picked value from
            // the text, not the position.
            dropdown.getOnItemClickListener().onItemClick(null, null, 0, 0);
        }
    }

    protected static void tap(View root, int id) {
        root.findViewById(id).performClick();
        // Runs only what the click posted; server calls it started are not awaited.
        shadowOf(getMainLooper()).idle();
    }

    /** The content of the dialog shown last. */
    protected static View dialog() {
        // Throws when no dialog has been shown.
        return ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitToast(String text) {
        // Written as text.equals(toast()) because toast() is null until a toast is shown.
        waitFor(() -> text.equals(toast()));
    }
}
