package com.belratra.dhyohawkecewa.object;

/**
 * A song; duration in milliseconds.
 */
public class TrackObject {
	private long id;
	private String title;
	private String artist;
	private long duration;
	private String path;
	private String artworkUri;

	public TrackObject(long id, String title, String artist, long duration, String path, String artworkUri) {
		this.id = id;
		this.title = title;
		this.artist = artist;
		this.duration = duration;
		this.path = path;
		this.artworkUri = artworkUri;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public long getDuration() {
		return duration;
	}

	public String getPath() {
		return path;
	}

	public String getArtworkUri() {
		return artworkUri;
	}

	@Override
	public String toString() {
		return title;
	}
}
