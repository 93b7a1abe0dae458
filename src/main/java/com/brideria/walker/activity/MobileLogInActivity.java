package com.brideria.walker.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Phone sign-in; only opened from LoginActivity, it shows its title. */
public class MobileLogInActivity extends AppCompatActivity {
}
