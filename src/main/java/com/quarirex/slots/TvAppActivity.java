package com.quarirex.slots;

/**
 * Adds nothing of its own; all of its behaviour comes from AppActivity.
 */
public class TvAppActivity extends AppActivity {
}
