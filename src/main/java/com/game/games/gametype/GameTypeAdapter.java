/*
 * Binds each game type to a grid cell that shows its name and image, and on tap opens
 * DefaultBidActivity with the game and type identifiers. The only gate is time: once the current
 * time reaches the open time, the Jodi Digit type is refused with a toast while every other type
 * still opens. The game-level values given to the constructor are the same for every cell and are
 * forwarded unchanged.
 */
package com.game.games.gametype;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.game.games.R;
import com.game.games.api.APIClient;
import com.game.games.bid.DefaultBidActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GameTypeAdapter extends RecyclerView.Adapter<GameTypeAdapter.MyViewHolder> {

    Context context;
    List<GameTypeDataModel> gametypelist;
    /**
     * openmili is a whole number of seconds held as a string. closemili is only forwarded and
     * never compared.
     */
    private String primaryslug,type,closemili,openmili;

    public GameTypeAdapter(Context context, List<GameTypeDataModel> gametypelist, String primaryslug,String type,String closemili,String openmili) {
        this.context = context;
        this.gametypelist = gametypelist;
        this.primaryslug = primaryslug;
        this.type = type;
        this.closemili = closemili;
        this.openmili = openmili;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View listItem = layoutInflater.inflate(R.layout.adapter_gametype, null);
        return new MyViewHolder(listItem);
    }

    /**
     * The click handler uses the position captured at bind time, which is why those lint warnings
     * are suppressed.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint({"RecyclerView", "UnsafeRecyclerViewHolderAccess"}) int position) {

        holder.gametype.setText(gametypelist.get(position).getGametype());

        // The image URL is the shared base path with the item's image name appended.
        Picasso.with(context).load(APIClient.imagepath + gametypelist.get(position).getImage()).into(holder.gametype_img);

        // Parsed again on every bind and scaled from seconds to milliseconds, so "5" becomes 5000.
        // A null or non-numeric value throws NumberFormatException here.
        long openmilis = Long.parseLong(openmili) * 1000;

        holder.gametype_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is read when the cell is clicked, so a cell bound before the open time
                // refuses a Jodi Digit bid once that time has passed.
                long currentLocal = System.currentTimeMillis();

                // A negative value means the open time is still ahead. Example: with open at 5000
                // ms, a time of 4000 gives -1000 and any type opens; a time of 5000 gives 0, which
                // already counts as past.
                long diff = currentLocal - openmilis;

                if(diff >=0){
                    // The match is exact and case-sensitive on the display name, so any other
                    // spelling is not blocked.
                    if (gametypelist.get(position).getGametype().equals("Jodi Digit") ){
                        Toast.makeText(context, "Bidding Time is Over Now.", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // These extras match the ones in the branch below, so any change to the
                        // bid screen's inputs must be made in both places.
                        Intent intent = new Intent(context, DefaultBidActivity.class);
                        intent.putExtra("primaryslug", primaryslug);
                        intent.putExtra("slug", gametypelist.get(position).getSlug());
                        intent.putExtra("gametype", gametypelist.get(position).getGametype());
                        intent.putExtra("fromtype", gametypelist.get(position).getFromtype());
                        intent.putExtra("inputlength", gametypelist.get(position).getInputlength());
                        intent.putExtra("type", type);
                        intent.putExtra("closemili",closemili);
                        intent.putExtra("openmili",openmili);
                        context.startActivity(intent);
                    }

                }
                else{

                    Intent intent = new Intent(context, DefaultBidActivity.class);
                    intent.putExtra("primaryslug", primaryslug);
                    intent.putExtra("slug", gametypelist.get(position).getSlug());
                    intent.putExtra("gametype", gametypelist.get(position).getGametype());
                    intent.putExtra("fromtype", gametypelist.get(position).getFromtype());
                    intent.putExtra("inputlength", gametypelist.get(position).getInputlength());
                    intent.putExtra("type", type);
                    intent.putExtra("closemili",closemili);
                    intent.putExtra("openmili",openmili);
                    context.startActivity(intent);

                }
            }
        });

    }

    /**
     * The list is not null here, because the activity creates the adapter only after checking it.
     */
    @Override
    public int getItemCount() {
        return gametypelist.size();
    }


    /**
     * Keeps the cell's container, label and image lookups so that binding does not search the view
     * tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout gametype_cl;
        private TextView gametype;
        private ImageView gametype_img;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            gametype_cl = itemView.findViewById(R.id.gametype_cl);
            gametype = itemView.findViewById(R.id.gametype);
            gametype_img = itemView.findViewById(R.id.gametype_img);

        }
    }
}
