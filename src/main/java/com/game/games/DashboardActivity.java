/*
 * Hosts one fragment at a time in R.id.container and replaces it whenever a bottom-bar item is
 * chosen. The options menu launches other activities.
 */
package com.game.games;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.game.games.news.NewsActivity;
import com.game.games.ui.account.AccountFragment;
import com.game.games.ui.gamesplayed.GamesPlayedFragment;
import com.game.games.ui.gameswon.GamesWonFragment;
import com.game.games.ui.home.HomeFragment;
import com.game.games.ui.wallet.WalletActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The launcher screen: a bottom bar swaps Home, Games Played, Games Won and Account; the options
 * menu opens the wallet and the news.
 */
public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        BottomNavigationView nav_view = findViewById(R.id.nav_view);
        // Each selection builds a fresh fragment, so no fragment state is kept between tabs. Any
        // id not matched falls through to HomeFragment.
        nav_view.setOnItemSelectedListener(item -> {
            if (item.getItemId() == R.id.navigation_gamesplayed) {
                showFragment(new GamesPlayedFragment());
            } else if (item.getItemId() == R.id.navigation_gameswon) {
                showFragment(new GamesWonFragment());
            } else if (item.getItemId() == R.id.navigation_account) {
                showFragment(new AccountFragment());
            } else {
                showFragment(new HomeFragment());
            }
            // Returning true marks the tapped item as selected in the bar.
            return true;
        });
        // This runs only on first creation. After recreation the fragment manager restores the
        // previous fragment, and adding Home again would replace it.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment the container held. The transaction is not added to
        // the back stack, so Back leaves the activity instead of stepping back through tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_wallet) {
            startActivity(new Intent(this, WalletActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_news) {
            startActivity(new Intent(this, NewsActivity.class));
            return true;
        }
        // Unmatched items go to the default handling, which returns false unless the superclass
        // handles them.
        return super.onOptionsItemSelected(item);
    }
}
