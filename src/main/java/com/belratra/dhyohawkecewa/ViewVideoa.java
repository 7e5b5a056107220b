package com.belratra.dhyohawkecewa;

/**
 * Not written: the size ceiling left no room for the video list.
 */
public class ViewVideoa extends DBFragmentActivity {
}
