/*
 * Seeds a stored list of three fans, launches the app through AppLauncher and checks the home
 * screen's grid. The grid must show ten tiles, the Fan tile's name and a count taken from the
 * stored list. The tall screen qualifier lets all ten tiles be laid out, since getChildCount only
 * counts views the RecyclerView has created.
 */
package com.example.ramin.royal;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.ramin.royal.Activity.MainActivity;
import com.example.ramin.royal.custom.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class StartTest {

    @Test
    public void launcherOpensHomeWithTenTilesAndTheirCounts() throws Exception {
        new PrefsHelper(RuntimeEnvironment.getApplication()).putString("fan_list",
                "{\"items\":[{\"name\":\"a\"},{\"name\":\"b\"},{\"name\":\"c\"}]}");

        Activity home = AppLauncher.startApp();

        assertTrue(home instanceof MainActivity);
        RecyclerView tiles = home.findViewById(R.id.rv_main_page);
        assertEquals(10, tiles.getChildCount());
        assertEquals("Fan", text(tiles, 3, R.id.tv_name_adapter_main_page));
        // "3" is the number of items in the seeded fan_list; tile 0, with nothing seeded, must
        // show "0".
        assertEquals("3", text(tiles, 3, R.id.tv_number_adapter_main_page));
        assertEquals("0", text(tiles, 0, R.id.tv_number_adapter_main_page));
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }
}
