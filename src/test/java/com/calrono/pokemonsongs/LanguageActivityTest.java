/*
 * Checks under Robolectric that each language button starts ListSongsActivity with the matching
 * language extra and finishes the chooser. It then opens that list and checks its first row
 * against the first title in that language's string array.
 */
package com.calrono.pokemonsongs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Test
    public void eachButtonOpensTheSongListInItsLanguage() {
        assertButtonOpens(R.id.button_english, "en", R.array.englishTitles);
        assertButtonOpens(R.id.button_spanish, "es", R.array.spanishTitles);
    }

    private void assertButtonOpens(int buttonId, String language, int titlesId) {
        // A fresh activity is set up for each button because the click finishes the one it was
        // made on.
        LanguageActivity activity = Robolectric.setupActivity(LanguageActivity.class);
        activity.findViewById(buttonId).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListSongsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(language, started.getStringExtra("language"));
        assertTrue(activity.isFinishing());

        // Builds the list activity from the captured intent, so the extra is read by
        // ListSongsActivity itself and not only checked as sent.
        ListSongsActivity list = Robolectric.buildActivity(ListSongsActivity.class, started).setup().get();
        ListAdapter titles = ((ListView) list.findViewById(R.id.list_songs)).getAdapter();
        // Only row 0 is compared with the resource array.
        assertEquals(list.getResources().getStringArray(titlesId)[0], titles.getItem(0));
    }
}
