/*
 * Turns each given transaction into an adapter_row row whose two lines are built by plain string
 * concatenation. The list is stored by reference and never changed here.
 */
package com.game.games.ui.wallet;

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
 * Binds the statement rows of the wallet: type and amount, then date and status.
 */
public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.MyViewHolder> {

    Context context;
    List<TransactionDataModel> transactionlist;

    public WalletAdapter(Context context, List<TransactionDataModel> transactionlist) {
        this.context = context;
        this.transactionlist = transactionlist;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(context).inflate(R.layout.adapter_row, parent, false);
        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        TransactionDataModel transaction = transactionlist.get(position);
        holder.title_tv.setText(transaction.getType() + "  \u20B9 " + transaction.getAmount());
        // A null date or status prints as the word null, because string concatenation converts it.
        holder.detail_tv.setText(transaction.getDate() + "  " + transaction.getStatus());
    }

    @Override
    public int getItemCount() {
        return transactionlist.size();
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
