/*
 * RecyclerView adapter that shows a list of HomeItem entries, each row inflated from
 * adapter_main_page_list and filled with the item's title, count, icon and background image. Every
 * bound row gets its own MenuClickListener, which reads this adapter's context and preferences
 * fields to open the matching screen.
 */
package app.device.control;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

import app.model.HomeItem;
import app.ui.holder.MainPageItemHolder;

import java.util.List;

public class MainMenuAdapter extends RecyclerView.Adapter<MainPageItemHolder> {
    Context context;
    List<HomeItem> items;
    PrefsHelper preferences;

    public MainMenuAdapter(Context context2, List<HomeItem> items2) {
        this.context = context2;
        this.items = items2;
        // Created once and shared by every click listener this adapter hands out.
        this.preferences = new PrefsHelper(context2);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(MainPageItemHolder holder, int position) {
        holder.nameText.setText(this.items.get(position).getTitle());
        holder.numberText.setText(this.items.get(position).getCount());
        holder.iconImage.setImageResource(this.items.get(position).getIcon());
        holder.backgroundImage.setImageResource(this.items.get(position).getDrawable());
        // A new listener per bind; it keeps the holder, so the label is read when the row is
        // clicked.
        holder.itemView.setOnClickListener(new MenuClickListener(this, holder));
    }

    @Override
    public MainPageItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new MainPageItemHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_main_page_list, parent, false));
    }
}
