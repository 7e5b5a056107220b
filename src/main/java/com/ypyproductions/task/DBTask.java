package com.ypyproductions.task;

import android.os.AsyncTask;

/**
 * Runs a listener's pre and post steps on the main thread and its middle step in the background.
 */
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
