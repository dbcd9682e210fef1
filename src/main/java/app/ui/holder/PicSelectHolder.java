/*
 * Caches the single image view of one row in a picture-selection RecyclerView, so binding can set
 * it without searching again.
 */
package app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.ramin.royal.R;

public class PicSelectHolder extends RecyclerView.ViewHolder {
    public ImageView picImage;


    public PicSelectHolder(View itemView) {
        super(itemView);

        picImage = itemView.findViewById(R.id.iv_pic_select_pic_adapter);


    }
}
