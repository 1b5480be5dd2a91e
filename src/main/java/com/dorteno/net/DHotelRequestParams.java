/*
 * Request parameters that can cross a Parcel. On writing, the string map is copied into a Bundle
 * nested under paramsBundle; ParamsCreator reads it back the same way.
 */
package com.dorteno.net;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.a.a.request.RequestParams;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public class DHotelRequestParams extends RequestParams implements Parcelable {
  public static final Parcelable.Creator CREATOR = new ParamsCreator();

  public DHotelRequestParams() {
  }

  private DHotelRequestParams(Parcel paramParcel) {
    this();
    // The key paramsBundle must match writeToParcel, and values are read as strings, matching what
    // was written.
    Bundle localBundle = ((Bundle) Bundle.CREATOR.createFromParcel(paramParcel)).getBundle("paramsBundle");
    Iterator localIterator = localBundle.keySet().iterator();
    while (localIterator.hasNext()) {
      String str = (String) localIterator.next();
      this.params.put(str, localBundle.getString(str));
    }
  }

  /**
   * The extra byte only sets this package-visible constructor apart, so ParamsCreator can reach
   * the private one.
   */
  DHotelRequestParams(Parcel paramParcel, byte marker) {
    this(paramParcel);
  }

  public int describeContents() {
    return 0;
  }

  public final String toNameValuePairs() {
    // Sorting the bytes of the query string makes the result independent of parameter order:
    // a=1&b=2 and b=2&a=1 both give &12==ab.
    byte[] arr = toQueryString().getBytes();
    Arrays.sort(arr);
    return new String(arr);
  }

  public void writeToParcel(Parcel paramParcel, int paramInt) {
    Bundle localBundle1 = new Bundle();
    Iterator localIterator = this.params.entrySet().iterator();
    while (localIterator.hasNext()) {
      Map.Entry localEntry = (Map.Entry) localIterator.next();
      localBundle1.putString((String) localEntry.getKey(), (String) localEntry.getValue());
    }
    Bundle localBundle2 = new Bundle();
    localBundle2.putBundle("paramsBundle", localBundle1);
    localBundle2.writeToParcel(paramParcel, paramInt);
  }
}
