/*
 * Binds the given games into adapter_row rows and makes each row open GameTypeActivity.
 * onBindViewHolder fills in the title and type, then attaches a click listener that copies the
 * game's slug, title, type and two time values into intent extras under fixed keys. The list is
 * stored by reference, so the caller must notify the adapter after changing it.
 */
package com.game.games.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.game.games.R;
import com.game.games.gametype.GameTypeActivity;

import java.util.List;

/**
 * Binds the games on Home. Tapping a game opens its game types.
 */
public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.MyViewHolder> {

    Context context;
    List<GameDataModel> gamelist;

    public GameListAdapter(Context context, List<GameDataModel> gamelist) {
        this.context = context;
        this.gamelist = gamelist;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(context).inflate(R.layout.adapter_row, parent, false);
        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        GameDataModel game = gamelist.get(position);
        holder.title_tv.setText(game.getGametitle());
        holder.detail_tv.setText(game.getType());

        // A new listener is set on every bind, so a recycled row opens the game it now shows
        // rather than the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GameTypeActivity.class);
                // These extra keys must match the ones the receiving screen reads; for a key that
                // does not match, getStringExtra returns null there.
                intent.putExtra("slug", game.getSlug());
                intent.putExtra("gametitle", game.getGametitle());
                intent.putExtra("type", game.getType());
                intent.putExtra("closemili", game.getClosemili());
                intent.putExtra("openmili", game.getOpenmili());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return gamelist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView title_tv, detail_tv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
            detail_tv = itemView.findViewById(R.id.detail_tv);
        }
    }
}
