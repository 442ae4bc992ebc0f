/*
 * Shows the song titles in Spanish or English, chosen by the "language" intent extra, and plays
 * the matching entry from a parallel array of sources through one MediaPlayer. Clicking a row
 * either restarts the song already loaded or resets the player and prepares the new source
 * asynchronously behind a progress dialog. onPrepared starts playback and shows the floating
 * button, and clicking that button pauses and rewinds. The click handlers and player callbacks
 * share isLoadSong, tempPosition and isShowFab to decide whether to reload and whether the button
 * is shown.
 */
package com.calrono.pokemonsongs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ListSongsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Parallel to the displayed titles: the entry at a row's position is the data source given to
     * the player for that row.
     */
    private List<String> songsList;
    private ProgressDialog progress;
    private MediaPlayer mMediaPlayer;
    private FloatingActionButton fab;
    /**
     * Records whether the button was last animated in, so onPrepared does not replay the show
     * animation while it is already up.
     */
    private boolean isShowFab = false;
    /**
     * True only from onPrepared until the next playSong, which lets onItemClick restart instead of
     * reloading.
     */
    private boolean isLoadSong = false;
    /**
     * Last clicked row; -1 means none yet, so the first click always loads.
     */
    private int tempPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_songs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ListView listView = findViewById(R.id.list_songs);
        List<String> titles;
        // Only "es" selects the Spanish arrays and any other value falls back to English. Each
        // title array and its source array must share an order, because one clicked position
        // indexes both.
        if (getIntent().getStringExtra("language").equals("es")) {
            titles = Arrays.asList(getResources().getStringArray(R.array.spanishTitles));
            songsList = Arrays.asList(getResources().getStringArray(R.array.spanishSongs));
        } else {
            titles = Arrays.asList(getResources().getStringArray(R.array.englishTitles));
            songsList = Arrays.asList(getResources().getStringArray(R.array.englishSongs));
        }
        ArrayAdapter<String> itemsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(itemsAdapter);
        listView.setOnItemClickListener(this);
        progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.loading_song));
        progress.setCanceledOnTouchOutside(false);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayer();
                toggleFab();
            }
        });
        // One player serves every song; playSong resets it before each new source.
        mMediaPlayer = new MediaPlayer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response;
        if (item.getItemId() == R.id.action_settings) {
            Intent i = new Intent(this, LanguageActivity.class);
            startActivity(i);
            // Finishing here means the language screen replaces this list rather than sitting
            // above it.
            finish();
            response = true;
        } else {
            response = super.onOptionsItemSelected(item);
        }
        return response;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long idPosition) {
        // The same song is already loaded: restart it instead of loading it again
        if (isLoadSong && tempPosition == position) {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(0);
                mMediaPlayer.start();
            }
        } else {
            playSong(position);
        }
        // Recorded on every click; a failed or still-preparing load leaves isLoadSong false, so
        // clicking that row again reloads instead of seeking.
        tempPosition = position;
    }

    private void playSong(int position) {
        try {
            if (mMediaPlayer != null) {
                // reset returns the player to the idle state, the only state in which
                // setDataSource is allowed after an earlier song or error.
                mMediaPlayer.reset();
            }
            // Cleared before preparing so that clicks during preparation go through playSong
            // rather than seeking an unprepared player.
            isLoadSong = false;
            progress.show();
            mMediaPlayer.setDataSource(songsList.get(position));
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            // Playback starts in onPrepared; the dialog stays up until then or onError and cannot be
            // dismissed by touching outside it.
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            progress.dismiss();
            hideFab();
            isLoadSong = false;
        }
    }

    private void stopPlayer() {
        // A paused or finished song is left untouched.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mMediaPlayer.seekTo(0);
        }
    }

    private void toggleFab() {
        if (isShowFab) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hide_fab);
            fab.startAnimation(animation);
            isShowFab = false;
        } else {
            // Made visible before animating in, since the button may not yet have been shown.
            fab.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_fab);
            fab.startAnimation(animation);
            isShowFab = true;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        progress.dismiss();
        mMediaPlayer.start();
        isLoadSong = true;
        // Visibility is set on every prepare, but the show animation runs only when the button is
        // not already up.
        fab.setVisibility(View.VISIBLE);
        if (!isShowFab) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_fab);
            fab.startAnimation(animation);
            isShowFab = true;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // isLoadSong stays true after the song ends, so clicking the same row rewinds and replays
        // it without reloading.
        hideFab();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        progress.dismiss();
        hideFab();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources; the player is not used after this.
        mMediaPlayer.release();
    }

    private void hideFab() {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hide_fab);
        fab.startAnimation(animation);
        // Unlike toggleFab, this plays the hide animation whatever the current state.
        isShowFab = false;
    }
}
