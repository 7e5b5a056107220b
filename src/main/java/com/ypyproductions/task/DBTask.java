/*
 * AsyncTask that runs one listener's three steps: onPreExcute on the main thread, onDoInBackground
 * on a worker thread, then onPostExcute back on the main thread.
 */
package com.ypyproductions.task;

import android.os.AsyncTask;

public class DBTask extends AsyncTask<Void, Void, Void> {
	private IDBTaskListener mListener;

	public DBTask(IDBTaskListener mListener) {
		this.mListener = mListener;
	}

	@Override
	protected void onPreExecute() {
		mListener.onPreExcute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		mListener.onDoInBackground();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		mListener.onPostExcute();
	}
}
