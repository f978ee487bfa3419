/*
 * Exercises the Home screen: its games and news lists, pull to refresh, the deposit and withdraw
 * buttons, and the menu items that start the wallet and news screens. NewsActivity lists more
 * items than Home does. The last test checks that failing calls are shown and that Home can be
 * destroyed while its calls are still open.
 */
package com.game.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.game.games.news.NewsActivity;
import com.game.games.ui.wallet.DepositeFolderActivity;
import com.game.games.ui.wallet.WalletActivity;
import com.game.games.ui.wallet.WithdrawFolderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.Server;

public class DashboardTest extends ScreenTestBase {

    @Test
    public void homeListsGamesAndNewsRefreshesAndOpensDepositAndWithdraw() throws Exception {
        DashboardActivity home = launch(DashboardActivity.class);
        View root = home.getWindow().getDecorView();
        RecyclerView games = list(root, R.id.gamelist_rv);
        RecyclerView news = list(root, R.id.news_rv);
        assertEquals(3, games.getAdapter().getItemCount());
        // The first game row is the title, then its type, then a blank line before the next game.
        assertTrue(rows(games).startsWith("Kalyan\nRegular\n\nMilan Day\n"));
        assertTrue(rows(news).contains("Welcome\nDeposits are credited within minutes."));
        // Home leaves out the holiday item that the full news screen lists below.
        assertFalse(rows(news).contains("Holiday"));

        // Refreshing installs a new adapter, so the old one is kept to tell when the reload has
        // landed.
        RecyclerView.Adapter<?> before = games.getAdapter();
        refresh(root);
        // It waits for both the adapter swap and the spinner to stop, so the count below is not
        // read mid-refresh.
        waitFor(() -> games.getAdapter() != before && !((SwipeRefreshLayout) root.findViewById(R.id.swipeContainer)).isRefreshing());
        assertEquals(3, games.getAdapter().getItemCount());

        tap(root, R.id.deposit_btn_ll);
        started(home, DepositeFolderActivity.class);
        tap(root, R.id.withdraw_btn_ll);
        started(home, WithdrawFolderActivity.class);
    }

    @Test
    public void menuOpensWalletAndNewsListsAllNews() {
        DashboardActivity home = launch(DashboardActivity.class);
        shadowOf(home).clickMenuItem(R.id.action_wallet);
        started(home, WalletActivity.class);
        shadowOf(home).clickMenuItem(R.id.action_news);
        // The news screen is launched with the intent Home actually started, so it gets the same
        // extras.
        NewsActivity news = launch(NewsActivity.class, started(home, NewsActivity.class));
        assertEquals("News", news.getTitle().toString());
        RecyclerView rv = list(news.getWindow().getDecorView(), R.id.news_rv);
        assertEquals(3, rv.getAdapter().getItemCount());
        // The full list holds three items, including the one Home leaves out.
        assertTrue(rows(rv).contains("Holiday\nNo draws on public holidays."));
    }

    @Test
    public void serverErrorsAreShownAsFailuresAndHomeMayBeLeftBeforeItsCallsAnswer() {
        Server.down(true);
        shownAsFailure(launch(DashboardActivity.class));
        shownAsFailure(launch(NewsActivity.class));
        Server.down(false);
        synchronized (Server.class) { // the server answers nothing until Home has been left
            // The activity runs through its whole lifecycle to destroy while its requests are
            // still waiting.
            Robolectric.buildActivity(DashboardActivity.class).setup().pause().stop().destroy();
        }
        // Once the lock is released the waiting calls answer into a destroyed screen, and
        // callsAnswered waits for them to finish.
        callsAnswered();
    }
}
