/*
 * Activity that only inflates the activity_show_login layout and keeps no logic or state of its
 * own.
 */
package com.velbelix.foodrecipe;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ShowLoginActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_login);
    }

}
