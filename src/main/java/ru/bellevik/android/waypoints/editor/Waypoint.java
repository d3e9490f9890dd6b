/*
 * Carries one waypoint between screens as a Parcelable. writeToParcel and CREATOR must handle the
 * four fields in the same order (name, description, latitude, longitude), or values land in the
 * wrong fields.
 */
package ru.bellevik.android.waypoints.editor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One waypoint, in decimal degrees. South and west are negative.
 */
public class Waypoint implements Parcelable {
	public String name;
	public String description;
	public double latitude;
	public double longitude;

	public Waypoint(String name, String description, double latitude, double longitude) {
		this.name = name;
		this.description = description;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(description);
		out.writeDouble(latitude);
		out.writeDouble(longitude);
	}

	public static final Parcelable.Creator<Waypoint> CREATOR = new Parcelable.Creator<Waypoint>() {
		@Override
		public Waypoint createFromParcel(Parcel in) {
			// Java evaluates the arguments left to right, which matches the write order above.
			return new Waypoint(in.readString(), in.readString(), in.readDouble(), in.readDouble());
		}

		@Override
		public Waypoint[] newArray(int size) {
			return new Waypoint[size];
		}
	};
}
