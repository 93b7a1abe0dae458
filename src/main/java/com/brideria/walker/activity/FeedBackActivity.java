package com.brideria.walker.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Feedback; only opened from LogOutActivity, it shows its title. */
public class FeedBackActivity extends AppCompatActivity {
}
