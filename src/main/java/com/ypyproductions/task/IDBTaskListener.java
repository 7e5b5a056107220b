/*
 * The steps DBTask calls in order: before, in the background, and after.
 */
package com.ypyproductions.task;

public interface IDBTaskListener {
	void onPreExcute();

	void onDoInBackground();

	void onPostExcute();
}
