/*
 * Builds a track from either a media-store row or a favorite row, and carries it between
 * activities as a parcel of six strings, written and read back in one fixed order. title and name
 * start equal; only setTitle changes one of them afterwards.
 */
package landarel.hdvid.player.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.File;

/**
 * A video as the menus and the player see it: id is the media-store _id, channelTitle its folder.
 */
public class Track implements Parcelable {

	/**
	 * fromMedia and fromFavorite leave type null; only setType fills it.
	 */
	private String id, title, name, path, channelTitle, type;

	public Track() {
	}

	/** A row of the media store's video table. */
	public static Track fromMedia(Cursor cursor) {
		Track track = new Track();
		track.id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
		track.title = track.name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
		track.path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
		track.channelTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
		return track;
	}

	/** A row of the app's favorite table. */
	public static Track fromFavorite(Cursor cursor) {
		Track track = new Track();
		track.id = cursor.getString(cursor.getColumnIndex("track_id"));
		track.title = track.name = cursor.getString(cursor.getColumnIndex("track_name"));
		track.path = cursor.getString(cursor.getColumnIndex("path"));
		// The favorite table has no folder column, so the folder is taken as the name of the
		// path's parent directory: /sdcard/Movies/a.mp4 gives Movies. The path must therefore
		// contain a parent directory.
		track.channelTitle = new File(track.path).getParentFile().getName();
		return track;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getChannelTitle() {
		return channelTitle;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The array order here must match the indexes createFromParcel reads, so adding a field
		// means changing both places.
		dest.writeStringArray(new String[]{id, title, name, path, channelTitle, type});
	}

	public static final Creator<Track> CREATOR = new Creator<Track>() {
		@Override
		public Track createFromParcel(Parcel source) {
			// writeToParcel writes six entries every time, nulls included, so indexes 0 to 5 are
			// always present; values[5] is type.
			String[] values = source.createStringArray();
			Track track = new Track();
			track.id = values[0];
			track.title = values[1];
			track.name = values[2];
			track.path = values[3];
			track.channelTitle = values[4];
			track.type = values[5];
			return track;
		}

		@Override
		public Track[] newArray(int size) {
			return new Track[size];
		}
	};
}
