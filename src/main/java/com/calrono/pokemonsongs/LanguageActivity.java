/*
 * Shows two language buttons. Tapping either one opens the song list with a "language" extra of
 * "es" or "en" and finishes this activity.
 */
package com.calrono.pokemonsongs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class LanguageActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        Button english = findViewById(R.id.button_english);
        english.setOnClickListener(this);
        Button spanish = findViewById(R.id.button_spanish);
        spanish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(this, ListSongsActivity.class);
        // Any clicked view other than button_spanish yields "en", so English is the fallback for
        // any other id.
        i.putExtra("language", view.getId() == R.id.button_spanish ? "es" : "en");
        startActivity(i);
        finish();
    }
}
