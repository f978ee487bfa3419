/*
 * Feeds a RecyclerView from the list passed in at construction. onCreateViewHolder inflates a row,
 * the holder looks up its two text views once, and onBindViewHolder fills them for a position. The
 * list is stored by reference, so a caller that changes it must notify the adapter.
 */
package com.game.games.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.game.games.R;

import java.util.List;

/**
 * Binds news items: the title over its description.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

    Context context;
    List<NewsDataModel> newslist;

    public NewsAdapter(Context context, List<NewsDataModel> newslist) {
        this.context = context;
        this.newslist = newslist;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params from the
        // RecyclerView without attaching it, because RecyclerView attaches rows itself.
        View listItem = LayoutInflater.from(context).inflate(R.layout.adapter_row, parent, false);
        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.title_tv.setText(newslist.get(position).getTitle());
        holder.detail_tv.setText(newslist.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return newslist.size();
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
