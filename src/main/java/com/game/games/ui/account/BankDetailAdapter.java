/*
 * Filters the given accounts once in the constructor and binds the kept ones into adapter_account
 * rows. An entry is kept when its bank name's presence in the withdrawtype string array equals
 * isUpi(), so this class keeps non-UPI entries and subclasses that return true keep the rest.
 * detail builds the row text and edit handles the edit tap; subclasses replace both. Later changes
 * to the passed list are not seen, because the kept list is built only once.
 */
package com.game.games.ui.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.game.games.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Binds the saved bank accounts of one account list; the edit control opens the fragment's bank
 * dialog. A UPI entry (bank name PhonePe, Gpay or Paytm) is left to UpiDetailAdapter.
 */
public class BankDetailAdapter extends RecyclerView.Adapter<BankDetailAdapter.MyViewHolder> {

    Context context;
    /**
     * This is initialised at declaration, so it exists before the constructor's loop adds to it.
     */
    List<BankDataModel> banklist = new ArrayList<>();
    AccountFragment accountFragment;

    public BankDetailAdapter(Context context, List<BankDataModel> list, AccountFragment accountFragment) {
        this.context = context;
        this.accountFragment = accountFragment;
        List<String> upitypes = Arrays.asList(context.getResources().getStringArray(R.array.withdrawtype));
        for (BankDataModel bank : list) {
            // isUpi() runs inside the superclass constructor, before subclass fields are set,
            // which works because the overrides return constants; for example, a name listed in
            // withdrawtype is kept only when isUpi() returns true.
            if (upitypes.contains(bank.getBankname()) == isUpi()) {
                banklist.add(bank);
            }
        }
    }

    boolean isUpi() {
        return false;
    }

    String detail(BankDataModel bank) {
        return bank.getBankname() + "\nA/C " + bank.getAccountno() + "\nIFSC " + bank.getIfsccode() + "\n" + bank.getBranch();
    }

    void edit(BankDataModel bank) {
        // accountFragment is null in the withdraw-screen subclasses, and they override edit, so
        // this line never runs for them.
        accountFragment.showAlertDialogBank(bank.getBankslug(), bank.getBankname(), bank.getAccountno(), bank.getIfsccode(), bank.getBranch());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(context).inflate(R.layout.adapter_account, parent, false);
        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        BankDataModel bank = banklist.get(position);
        holder.detail_tv.setText(detail(bank));
        // The lambda captures this row's bank, so a recycled holder gets a fresh listener on each
        // bind.
        holder.edit_iv.setOnClickListener(v -> edit(bank));
    }

    @Override
    public int getItemCount() {
        return banklist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView detail_tv;
        private ImageView edit_iv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            detail_tv = itemView.findViewById(R.id.detail_tv);
            edit_iv = itemView.findViewById(R.id.edit_iv);
        }
    }
}
