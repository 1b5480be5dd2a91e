/*
 * Parcelable creator for DHotelRequestParams: it rebuilds params from a parcel and allocates typed
 * arrays of the given length.
 */
package com.dorteno.net;

import android.os.Parcel;
import android.os.Parcelable;

final class ParamsCreator implements Parcelable.Creator {
	ParamsCreator() {
	}

	public final Object createFromParcel(Parcel paramParcel) {
		return new DHotelRequestParams(paramParcel, (byte) 0);
	}

	public final Object[] newArray(int paramInt) {
		return new DHotelRequestParams[paramInt];
	}
}
