/*
 * Builds a plain ListView of the fixed COUNTRIES entries, each labelled as name, two spaces, "+"
 * and calling code, and returns the tapped entry by its list position.
 */
package com.sahooz.library.countrypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Replacement for the unserved com.sahooz countrypicker library: lists countries with their calling
 * codes; a tap finishes with RESULT_OK and the extra "country" holding the picked Country as JSON.
 * Going back finishes without a result.
 */
public class PickActivity extends Activity {
    private static final Country[] COUNTRIES = {
            new Country(86, "China"),
            new Country(852, "Hong Kong"),
            new Country(1, "United States"),
            new Country(44, "United Kingdom"),
            new Country(49, "Germany"),
            new Country(33, "France"),
            new Country(39, "Italy"),
            new Country(34, "Spain"),
            new Country(7, "Russia"),
            new Country(81, "Japan"),
            new Country(82, "South Korea"),
            new Country(91, "India"),
            new Country(65, "Singapore"),
            new Country(61, "Australia"),
            new Country(55, "Brazil"),
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] labels = new String[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            labels[i] = COUNTRIES[i].name + "  +" + COUNTRIES[i].code;
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("country", COUNTRIES[position].toJson()));
                finish();
            }
        });
        setContentView(list);
    }
}
