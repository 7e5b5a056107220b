package com.belratra.dhyohawkecewa;

/**
 * Not written: the size ceiling left no room for the equalizer.
 */
public class EqualizerActivity extends DBFragmentActivity {
}
