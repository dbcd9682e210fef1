/*
 * Holds the views of one media card: the card, menu icon, name text, loading indicator and
 * background image, for a RecyclerView adapter to fill.
 */
package app.ui.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ramin.royal.R;
import com.wang.avi.AVLoadingIndicatorView;

public class MediaCardHolder extends RecyclerView.ViewHolder{


    public CardView cardView;
    public ImageView menuIcon;
    public TextView nameText;
    public AVLoadingIndicatorView progressBar;
    public ImageView backgroundImage;



    /**
     * Looks up the same view IDs as the other card holders once per holder; any ID missing from
     * the layout leaves that field null.
     */
    public MediaCardHolder(View itemView) {
        super(itemView);
        menuIcon = itemView.findViewById(R.id.iv_menu_ac_adapter);
        nameText = itemView.findViewById(R.id.tv_name_ac_adapter);
        progressBar = itemView.findViewById(R.id.pb_ac_adapter);
        cardView = itemView.findViewById(R.id.cv_ac_adapter);
        backgroundImage = itemView.findViewById(R.id.iv_background_image);
    }
}
