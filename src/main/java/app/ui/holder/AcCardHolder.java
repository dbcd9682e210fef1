/*
 * Caches the views of one air-conditioner card in a RecyclerView row: the card, menu icon, name
 * text, loading indicator and background image.
 */
package app.ui.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ramin.royal.R;
import com.wang.avi.AVLoadingIndicatorView;

public class AcCardHolder extends RecyclerView.ViewHolder{


    public CardView cardView;
    public ImageView menuIcon;
    public TextView nameText;
    public AVLoadingIndicatorView progressBar;
    public ImageView backgroundImage;

    /**
     * Each view is found once here, so binding code can reuse the public fields instead of
     * searching the row again; findViewById gives null for any ID the inflated layout lacks.
     */
    public AcCardHolder(View itemView) {
        super(itemView);
        menuIcon = itemView.findViewById(R.id.iv_menu_ac_adapter);
        nameText = itemView.findViewById(R.id.tv_name_ac_adapter);
        progressBar = itemView.findViewById(R.id.pb_ac_adapter);
        cardView = itemView.findViewById(R.id.cv_ac_adapter);
        backgroundImage = itemView.findViewById(R.id.iv_background_image);

    }
}
