/*
 * Checks the games played and games won tabs. The played list is filtered by a SearchView on
 * title, type or digit in any case, and clearing the query restores every row. The won list shows
 * its single row and reloads on refresh. Both tabs show a failure when the server fails.
 */
package com.game.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import standin.Server;

public class GamesListTest extends ScreenTestBase {

    /** Every row shown contains text, ignoring case. */
    private static boolean allMatch(RecyclerView rv, String text) {
        // An empty list matches trivially, so callers also check the row count.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (!text(row(rv, i)).toLowerCase().contains(text.toLowerCase())) return false;
        }
        return true;
    }

    @Test
    public void gamesPlayedListsTheBidsAndTheSearchFiltersThem() {
        View root = tab(R.id.navigation_gamesplayed).getWindow().getDecorView();
        SearchView search = root.findViewById(R.id.filterdata_sv);
        RecyclerView rv = list(root, R.id.gamelist_rv);
        int all = rv.getAdapter().getItemCount();
        // A played row reads title, then type, digit, points and date separated by two spaces.
        assertTrue(rows(rv).contains("Kalyan\nSingle Digit  Digit: 7  Points: 50  01-12-2026"));
        // by title, type or digit, in any case
        for (String text : new String[]{"kalyan", "SINGLE DIGIT", "Digit: 7 "}) {
            // Passing false sets the query without submitting it, so filtering must follow the
            // text as it changes.
            search.setQuery(text, false);
            // The loop variable is effectively final, so the lambda can read it.
            waitFor(() -> allMatch(rv, text));
            assertTrue(rv.getAdapter().getItemCount() > 0);
        }
        search.setQuery("no such game", false);
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        search.setQuery("", false);
        // An empty query brings back the full count taken before any filtering.
        waitFor(() -> rv.getAdapter().getItemCount() == all);
    }

    @Test
    public void serverErrorsAreShownAsFailures() {
        Server.down(true);
        shownAsFailure(tab(R.id.navigation_gamesplayed));
        shownAsFailure(tab(R.id.navigation_gameswon));
    }

    @Test
    public void gamesWonListsTheWinningsAndRefreshes() throws Exception {
        View root = tab(R.id.navigation_gameswon).getWindow().getDecorView();
        RecyclerView rv = list(root, R.id.gamelist_rv);
        // The won list holds exactly one row, shown with a trailing blank line.
        assertEquals("Milan Day\nJodi Digit  Digit: 42  Points: 900  02-12-2026\n\n", rows(rv));
        RecyclerView.Adapter<?> before = rv.getAdapter();
        refresh(root);
        // Refresh swaps in a new adapter, and the count is still one afterwards.
        waitFor(() -> rv.getAdapter() != before);
        assertEquals(1, rv.getAdapter().getItemCount());
    }
}
