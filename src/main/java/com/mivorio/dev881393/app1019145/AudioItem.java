/*
 * Parcelable with no state: writeToParcel writes nothing and CREATOR builds a fresh instance
 * without reading, so every unparcelled AudioItem is a new, empty object.
 */
package com.mivorio.dev881393.app1019145;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable
{
	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>()
	{
		public final AudioItem createFromParcel(Parcel parcel)
		{
			return new AudioItem();
		}

		public final AudioItem[] newArray(int size)
		{
			return new AudioItem[size];
		}
	};

	/**
	 * Private, so only CREATOR creates instances.
	 */
	private AudioItem()
	{
	}

	@Override
	public final int describeContents()
	{
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags)
    {
    }
}
