/*
 * Follows a game from its Home row to its game types screen, which shows rules and a grid of
 * types. From there it opens the bid screen, whose digit field is cut to the inputlength extra,
 * and a placed bid then appears in the games played tab. It also checks that Jodi Digit refuses
 * once the game's open time has passed, both when the screen opens late and when time passes while
 * the screen is shown.
 */
package com.game.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.games.bid.DefaultBidActivity;
import com.game.games.gametype.GameTypeActivity;

import org.junit.Test;

import standin.Server;

public class GameBidTest extends ScreenTestBase {

    /** Taps the game on Home and opens its game types screen. */
    private GameTypeActivity openGame(String title) {
        return launch(GameTypeActivity.class, gameIntent(title));
    }

    /** The intent with which tapping the game on Home opens its game types screen. */
    private Intent gameIntent(String title) {
        // Opening Home and tapping the row yields the real intent, which callers may change before
        // launching the screen.
        DashboardActivity home = launch(DashboardActivity.class);
        row(list(home.getWindow().getDecorView(), R.id.gamelist_rv), title).performClick();
        return started(home, GameTypeActivity.class);
    }

    @Test
    public void gameTypesWithRulesOpenTheBidScreenAndTheBidShowsInGamesPlayed() {
        GameTypeActivity types = openGame("Kalyan");
        assertEquals("Kalyan", types.getTitle().toString());
        RecyclerView grid = list(types.getWindow().getDecorView(), R.id.gametype_rl);
        TextView rules = types.findViewById(R.id.rules_tv);
        waitFor(() -> rules.getText().length() > 0);
        assertTrue(rules.getText().toString().startsWith("Bids close at the game's close time."));
        // This game offers four bid types.
        assertEquals(4, grid.getAdapter().getItemCount());

        row(grid, "Single Panna").performClick();
        Intent intent = started(types, DefaultBidActivity.class);
        // The extras carry lowercase slugs without spaces, and the digit count as a string.
        assertEquals("kalyan", intent.getStringExtra("primaryslug"));
        assertEquals("singlepanna", intent.getStringExtra("slug"));
        assertEquals("3", intent.getStringExtra("inputlength"));

        DefaultBidActivity bid = launch(DefaultBidActivity.class, intent);
        assertEquals("Single Panna", bid.getTitle().toString());
        View root = bid.getWindow().getDecorView();
        // With inputlength 3, typing four digits keeps only the first three: 5890 becomes 589.
        type(root, R.id.digit_tiet, "5890");
        assertEquals("589", ((TextView) bid.findViewById(R.id.digit_tiet)).getText().toString());
        type(root, R.id.points_tiet, "10");
        tap(root, R.id.submit_btn);
        waitToast("Bid placed successfully.");
        // A placed bid closes the bid screen.
        assertTrue(bid.isFinishing());

        RecyclerView played = list(tab(R.id.navigation_gamesplayed).getWindow().getDecorView(), R.id.gamelist_rv);
        // A played row shows the game, then the type, digit and points separated by two spaces.
        assertTrue(text(row(played, "Digit: 589")).contains("Kalyan\nSingle Panna  Digit: 589  Points: 10"));
    }

    @Test
    public void jodiDigitClosesAtTheOpenTime() {
        GameTypeActivity open = openGame("Milan Day");
        RecyclerView grid = list(open.getWindow().getDecorView(), R.id.gametype_rl);
        row(grid, "Jodi Digit").performClick();
        // This game's open time has already passed, so Jodi Digit is refused with a toast and
        // starts no screen, while Single Digit still opens.
        assertEquals("Bidding Time is Over Now.", toast());
        assertNull(shadowOf(open).getNextStartedActivity());
        row(grid, "Single Digit").performClick();
        started(open, DefaultBidActivity.class);

        GameTypeActivity later = openGame("Kalyan");
        row(list(later.getWindow().getDecorView(), R.id.gametype_rl), "Jodi Digit").performClick();
        // For a game that has not opened yet, Jodi Digit opens with a two-digit input.
        assertEquals("2", started(later, DefaultBidActivity.class).getStringExtra("inputlength"));

        // a cell shown before the open time refuses once that time has passed
        Intent intent = gameIntent("Kalyan");
        // openmili is in seconds and set one second ahead, so the grid is drawn while the game is
        // still before its open time.
        long opens = System.currentTimeMillis() / 1000 + 1;
        intent.putExtra("openmili", String.valueOf(opens));
        GameTypeActivity soon = launch(GameTypeActivity.class, intent);
        View jodi = row(list(soon.getWindow().getDecorView(), R.id.gametype_rl), "Jodi Digit");
        // The click comes only after the open time has passed, so the screen must check the clock
        // at click time, not when the cell was drawn.
        waitFor(() -> System.currentTimeMillis() >= opens * 1000);
        jodi.performClick();
        assertEquals("Bidding Time is Over Now.", toast());
        assertNull(shadowOf(soon).getNextStartedActivity());
    }

    @Test
    public void serverErrorIsShownAsAFailure() {
        GameTypeActivity types = openGame("Kalyan");
        row(list(types.getWindow().getDecorView(), R.id.gametype_rl), "Single Panna").performClick();
        DefaultBidActivity bid = launch(DefaultBidActivity.class, started(types, DefaultBidActivity.class));
        View root = bid.getWindow().getDecorView();
        // The server fails only after the bid screen is open, so only the submit call fails.
        Server.down(true);
        type(root, R.id.digit_tiet, "589");
        type(root, R.id.points_tiet, "10");
        tap(root, R.id.submit_btn);
        shownAsFailure(bid);
    }
}
