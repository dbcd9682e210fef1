/*
 * Fills a grid with a fixed set of 58 pictures and stores the caller's activity and strings for
 * the click handler. There is no backing list: getItemCount returns a constant, and
 * onBindViewHolder maps each position to one drawable through a switch, so the two must change
 * together. Every bound cell gets an ActivityLauncherListener built with this adapter and the raw
 * position. That gives the listener access to the stored activity, activityName, name, command and
 * address.
 */
package app.device.control;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.holder.PicSelectHolder;

import com.example.ramin.royal.R;

public class PicSelectAdapter extends RecyclerView.Adapter<PicSelectHolder> {
    /**
     * Supplies the resources for the drawables and the inflater for each cell.
     */
    Activity activity;
    /**
     * activityName, name, command and address are only stored here; the click listener is given
     * this adapter and can read them.
     */
    String activityName;
    String name;
    String command;
    String address;


    /**
     * Callers pass the activity name before the address. Both are Strings, so swapping them at a
     * call site still compiles.
     */
    public PicSelectAdapter(Activity activity, String activityName, String address, String command, String name) {
        this.activity = activity;
        this.address = address;
        this.activityName = activityName;
        this.command = command;
        this.name = name;
    }



    @Override
    public int getItemCount() {
        // Covers positions 0 to 57, one per switch case. A larger count would leave the extra
        // cells showing whatever image their recycled holder last had, since the switch has no
        // default.
        return 58;
    }

    /**
     * The grid never changes, so the position captured for the listener never goes stale.
     */
    @Override
    public void onBindViewHolder(final PicSelectHolder holder, final int i) {

        // Position 0 shows the last picture, every other position shows the picture of its own number
        switch (i) {
            case 0:
                // Together with positions 1 to 57, this makes each of pic1 to pic58 appear exactly
                // once.
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic58));
                break;
            case 1:
                // Each bind loads a fresh drawable from resources; nothing is cached between
                // binds.
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic1));
                break;
            case 2:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic2));
                break;
            case 3:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic3));
                break;
            case 4:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic4));
                break;
            case 5:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic5));
                break;
            case 6:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic6));
                break;
            case 7:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic7));
                break;
            case 8:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic8));
                break;
            case 9:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic9));
                break;
            case 10:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic10));
                break;
            case 11:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic11));
                break;
            case 12:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic12));
                break;
            case 13:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic13));
                break;
            case 14:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic14));
                break;
            case 15:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic15));
                break;
            case 16:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic16));
                break;
            case 17:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic17));
                break;
            case 18:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic18));
                break;
            case 19:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic19));
                break;
            case 20:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic20));
                break;
            case 21:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic21));
                break;
            case 22:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic22));
                break;
            case 23:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic23));
                break;
            case 24:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic24));
                break;
            case 25:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic25));
                break;
            case 26:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic26));
                break;
            case 27:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic27));
                break;
            case 28:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic28));
                break;
            case 29:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic29));
                break;
            case 30:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic30));
                break;
            case 31:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic31));
                break;
            case 32:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic32));
                break;
            case 33:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic33));
                break;
            case 34:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic34));
                break;
            case 35:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic35));
                break;
            case 36:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic36));
                break;
            case 37:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic37));
                break;
            case 38:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic38));
                break;
            case 39:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic39));
                break;
            case 40:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic40));
                break;
            case 41:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic41));
                break;
            case 42:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic42));
                break;
            case 43:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic43));
                break;
            case 44:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic44));
                break;
            case 45:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic45));
                break;
            case 46:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic46));
                break;
            case 47:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic47));
                break;
            case 48:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic48));
                break;
            case 49:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic49));
                break;
            case 50:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic50));
                break;
            case 51:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic51));
                break;
            case 52:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic52));
                break;
            case 53:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic53));
                break;
            case 54:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic54));
                break;
            case 55:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic55));
                break;
            case 56:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic56));
                break;
            // Last case: 57 is the highest position the count allows, and pic58 is already covered
            // by case 0.
            case 57:
                holder.picImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic57));
                break;
        }

        // The listener gets the raw position, not the picture number: tapping the first cell
        // passes 0 although it shows pic58. A new listener is made on every bind.
        holder.itemView.setOnClickListener(new ActivityLauncherListener(this,i));

    }



    @Override
    public PicSelectHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated from the activity with attachToRoot false, since RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_select_pic, viewGroup, false);
        return new PicSelectHolder(view);
    }




}
