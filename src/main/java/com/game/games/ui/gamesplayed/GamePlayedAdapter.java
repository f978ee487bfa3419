/*
 * Shows bid or win records and narrows them by search text. It keeps two lists: gameplayedlist,
 * the full list from the caller, and filteredlist, the rows on screen; both start as the same
 * list. The filter builds a new list from gameplayedlist on a worker thread, and publishResults
 * swaps it in on the main thread. The full list itself is never changed.
 */
package com.game.games.ui.gamesplayed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.game.games.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds bids (or winnings): the game over its type, digit, points and date. The filter keeps the
 * rows whose text contains the typed text, ignoring case.
 */
public class GamePlayedAdapter extends RecyclerView.Adapter<GamePlayedAdapter.MyViewHolder> implements Filterable {

    Context context;
    List<GamePlayedDataModel> gameplayedlist;
    /**
     * The bind and count methods read this list, which is only ever replaced whole, never edited
     * in place.
     */
    List<GamePlayedDataModel> filteredlist;

    public GamePlayedAdapter(Context context, List<GamePlayedDataModel> gameplayedlist) {
        this.context = context;
        this.gameplayedlist = gameplayedlist;
        this.filteredlist = gameplayedlist;
    }

    private String detail(GamePlayedDataModel bid) {
        return bid.getGametype() + "  Digit: " + bid.getDigit() + "  Points: " + bid.getPoints() + "  " + bid.getDate();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(context).inflate(R.layout.adapter_row, parent, false);
        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.title_tv.setText(filteredlist.get(position).getGametitle());
        holder.detail_tv.setText(detail(filteredlist.get(position)));
    }

    @Override
    public int getItemCount() {
        return filteredlist.size();
    }

    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint would throw here, so callers must pass text; an empty string
            // matches every row, because every string contains it.
            String text = constraint.toString().toLowerCase();
            List<GamePlayedDataModel> list = new ArrayList<>();
            for (GamePlayedDataModel bid : gameplayedlist) {
                // Matching runs on the title plus the displayed detail, so a search for "digit: 5"
                // matches a row showing "Digit: 56".
                if ((bid.getGametitle() + " " + detail(bid)).toLowerCase().contains(text)) {
                    list.add(bid);
                }
            }
            FilterResults results = new FilterResults();
            results.values = list;
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because performFiltering always stores an ArrayList of records.
            filteredlist = (List<GamePlayedDataModel>) results.values;
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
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
