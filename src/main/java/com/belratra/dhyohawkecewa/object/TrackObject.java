/*
 * One media-store track: id, title, duration and file path, all fixed at construction. toString
 * returns the title, which is what the ArrayAdapters in the song lists display.
 */
package com.belratra.dhyohawkecewa.object;

public class TrackObject {
	private long id;
	private String title;
	private long duration;
	private String path;

	public TrackObject(long id, String title, long duration, String path) {
		this.id = id;
		this.title = title;
		this.duration = duration;
		this.path = path;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public long getDuration() {
		return duration;
	}

	public String getPath() {
		return path;
	}

	@Override
	public String toString() {
		return title;
	}
}
