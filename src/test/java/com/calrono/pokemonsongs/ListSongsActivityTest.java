/*
 * Drives the English song list under Robolectric by tapping rows and advancing the main looper's
 * clock. It checks the loading dialog, playback, restarting the same song, recovery after a failed
 * load or an error callback, the stop button, hiding the button at song end, and the settings
 * menu. Each MediaPlayer the activity creates is captured through ShadowMediaPlayer's create
 * listener, so assertions look at the most recently created player.
 */
package com.calrono.pokemonsongs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ListSongsActivityTest {

    private ListSongsActivity activity;
    /**
     * Reassigned by the create listener each time a MediaPlayer is constructed.
     */
    private MediaPlayer player;

    @Before
    public void openEnglishList() {
        // The listener is installed before the activity is built, so a player created during setup
        // is captured too.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        activity = Robolectric.buildActivity(ListSongsActivity.class,
                new Intent().putExtra("language", "en")).setup().get();
        // Each of the first three songs gets a 1000 ms duration and a 0 ms preparation delay, so
        // preparing completes on the next idle.
        for (int i = 0; i < 3; i++) {
            ShadowMediaPlayer.addMediaInfo(song(i), new MediaInfo(1000, 0));
        }
    }

    @Test
    public void tappingRowsLoadsSwitchesRestartsAndRetriesFailedSongs() {
        tap(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(song(0), shadowOf(player).getDataSource());
        // idle(0) runs the pending prepared callback without moving the clock forward.
        idle(0);
        assertTrue(player.isPlaying());
        assertFalse(dialog.isShowing());
        assertTrue(fabShown());

        tap(1);
        idle(400);
        assertEquals(song(1), shadowOf(player).getDataSource());
        // A second tap on the row already playing 400 ms in restarts it with no dialog. Afterwards
        // the position is 0, not 400.
        tap(1);
        assertFalse(dialog.isShowing());
        idle(0);
        assertTrue(player.isPlaying());
        assertEquals(0, player.getCurrentPosition());

        // Registering an exception for song 2 makes loading it fail. The dialog and the button
        // must then both stay hidden.
        ShadowMediaPlayer.addException(song(2), new IOException());
        tap(2);
        assertFalse(dialog.isShowing());
        assertFalse(fabShown());
        // resetStaticState also drops the registered media info, so song 2's info is added again
        // before the retry.
        ShadowMediaPlayer.resetStaticState();
        ShadowMediaPlayer.addMediaInfo(song(2), new MediaInfo(1000, 0));
        tap(2);
        // An error reported while preparing must also dismiss the dialog.
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(dialog.isShowing());
        // A further tap after the error loads and plays song 2 normally.
        tap(2);
        idle(0);
        assertEquals(song(2), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    @Test
    public void stopButtonPausesRewindsAndHides() {
        tap(0);
        // Playing 400 ms before stopping makes the rewind to 0 observable.
        idle(400);
        activity.findViewById(R.id.fab).performClick();
        idle(0);
        assertFalse(player.isPlaying());
        assertEquals(0, player.getCurrentPosition());
        assertFalse(fabShown());
    }

    @Test
    public void buttonHidesWhenTheSongEnds() {
        tap(0);
        // Advancing the clock by the song's full 1000 ms lets playback complete, which must hide
        // the button.
        idle(1000);
        assertFalse(fabShown());
    }

    @Test
    public void menuItemOpensLanguageScreen() {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(LanguageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // onDestroy is called by hand, and the captured player must end in the END state.
        activity.onDestroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /**
     * Maps a row position to the data source expected for that row, taken from the englishSongs
     * array.
     */
    private DataSource song(int position) {
        return DataSource.toDataSource(activity.getResources().getStringArray(R.array.englishSongs)[position]);
    }

    private void tap(int position) {
        shadowOf((ListView) activity.findViewById(R.id.list_songs)).performItemClick(position);
    }

    /**
     * Runs every main-looper task due within the given span. With 0 it runs only the tasks already
     * due.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // hide_fab hides the button by its fillAfter, leaving it VISIBLE
    private boolean fabShown() {
        View fab = activity.findViewById(R.id.fab);
        Animation animation = fab.getAnimation();
        // For example, after the stop click the fab is still VISIBLE but holds a fill-after
        // animation, so this returns false.
        return fab.getVisibility() == View.VISIBLE && (animation == null || !animation.getFillAfter());
    }
}
