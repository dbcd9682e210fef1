/*
 * Caches the name, number, icon and background views of one main-page tile, using IDs of its own
 * rather than the card IDs shared by the other holders.
 */
package app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.textview.YekanTextView;

public class MainPageItemHolder extends RecyclerView.ViewHolder {



    public YekanTextView nameText;
    public TextView numberText;
    public ImageView iconImage;
    public ImageView backgroundImage;

    /**
     * The name field is typed as YekanTextView, so the view with that ID must be that class, or
     * the assignment fails at runtime.
     */
    public MainPageItemHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.tv_name_adapter_main_page);
        numberText = itemView.findViewById(R.id.tv_number_adapter_main_page);
        iconImage = itemView.findViewById(R.id.iv_icon_adapter_main_page);
        backgroundImage = itemView.findViewById(R.id.iv_background_adapter_main_page);
    }
}
