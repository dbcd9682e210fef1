/*
 * Checks that choosing a picture in SetPicActivity returns to the screen whose add dialog started
 * the pick. The dialog must reopen with its typed fields kept and the chosen picture shown.
 * pickPicture does this round trip for any screen whose dialog views follow the
 * "et_..._<ids>_dialog" naming, and the tests run it for the light screen and the custom code
 * screen. The light test then adds the item and looks for the picture in the list's first row.
 * Screen controllers are stored in CategoryTest.current, which the light test reads back after
 * adding.
 */
package com.example.ramin.royal;

import android.app.Activity;
import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.ramin.royal.Activity.CustomCodeActivity;
import com.example.ramin.royal.Activity.LightActivity;
import com.example.ramin.royal.Activity.SetPicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.example.ramin.royal.CategoryTest.follow;
import static com.example.ramin.royal.CategoryTest.idle;
import static com.example.ramin.royal.CategoryTest.openAddDialog;
import static com.example.ramin.royal.CategoryTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen qualifier gives the picker grid room, so the item at adapter position 5 is laid
 * out and findViewHolderForAdapterPosition can return it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class PicturePickTest {

    /** Types into the open dialog, picks picture number 5 and returns to the screen that opened it. */
    static DialogFragment pickPicture(Activity screen, int addIcon, String ids) {
        DialogFragment dialog = openAddDialog(screen, addIcon);
        // View ids are resolved from names built with ids, so one helper serves both screens. For
        // example, "light" gives et_address_light_dialog.
        type(dialog, CategoryTest.id("et_address_" + ids + "_dialog"), "7");
        type(dialog, CategoryTest.id("et_command_" + ids + "_dialog"), "3");
        type(dialog, CategoryTest.id("et_name_" + ids + "_dialog"), "Lamp");
        dialog.getView().findViewById(CategoryTest.id("rl_" + ids + "_dialog_pic")).performClick();
        Activity picker = follow(screen);
        assertTrue(picker instanceof SetPicActivity);
        RecyclerView grid = picker.findViewById(R.id.rv_set_pic_activity);
        // Position 5 is expected to map to R.drawable.pic5, as the light test asserts.
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        Activity back = follow(picker);
        assertEquals(screen.getClass(), back.getClass());
        // Runs pending fragment transactions so the reopened dialog is attached before it is
        // looked up by its "Add Channel" tag.
        back.getFragmentManager().executePendingTransactions();
        idle();
        DialogFragment reopened = (DialogFragment) back.getFragmentManager().findFragmentByTag("Add Channel");
        // All three fields must come back with the values typed before leaving: "7", "3" and
        // "Lamp".
        assertEquals("7", text(reopened, "et_address_" + ids + "_dialog"));
        assertEquals("3", text(reopened, "et_command_" + ids + "_dialog"));
        assertEquals("Lamp", text(reopened, "et_name_" + ids + "_dialog"));
        return reopened;
    }

    static String text(DialogFragment dialog, String id) {
        return ((EditText) dialog.getView().findViewById(CategoryTest.id(id))).getText().toString();
    }

    @Test
    public void pickedPictureComesBackToTheOpenDialogAndTheAddedItem() {
        CategoryTest.current = Robolectric.buildActivity(LightActivity.class).setup();
        DialogFragment dialog = pickPicture(CategoryTest.current.get(), R.id.iv_add_light_activity, "light");
        ImageView picture = dialog.getView().findViewById(R.id.iv_light_dialog_pic);
        assertEquals(R.drawable.pic5, shadowOf(picture.getDrawable()).getCreatedFromResId());

        // Adding the item must carry the picked picture through to the list, so the first row's
        // background image is expected to be pic5 too.
        dialog.getView().findViewById(R.id.btn_add_light_dialog).performClick();
        idle();
        Activity list = follow(CategoryTest.current.get());
        RecyclerView rows = list.findViewById(R.id.rv_light);
        ImageView rowPicture = rows.getChildAt(0).findViewById(R.id.iv_background_image);
        assertEquals(R.drawable.pic5, shadowOf(rowPicture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void customCodeScreenGetsThePickBack() {
        CategoryTest.current = Robolectric.buildActivity(CustomCodeActivity.class).setup();
        // The returned dialog is not used; the checks inside pickPicture are the whole test for
        // this screen.
        pickPicture(CategoryTest.current.get(), R.id.iv_add_custom_code_activity, "custom_code");
    }
}
