/*
 * Holds an id, a totalTime string and optional user details, parsed by Gson and flattened to a
 * Parcel by hand. Field order in writeToParcel and createFromParcel must match exactly; adding a
 * field means writing and reading it at the same position in both.
 */
package com.fenvitia.android.data.remote.dto

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MostMins(
    @SerializedName("_id")
    val _id: String? = null,
    @SerializedName("totalTime")
    val totalTime: String? = null,
    @SerializedName("userDetails")
    val userDetails: userData? = null
) : Parcelable {
    /**
     * Each writeString also accepts null, so _id or totalTime may be absent without breaking the
     * layout.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(_id)
        out.writeString(totalTime)
        // presence flag, then the nested user details if any
        if (userDetails == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            userDetails.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MostMins> {
        override fun createFromParcel(parcel: Parcel): MostMins {
            // Order is _id, totalTime, flag; for example flag 1 makes the userData creator read
            // the nested fields next, while 0 leaves them null.
            return MostMins(
                parcel.readString(),parcel.readString(),
                if (parcel.readInt() == 0) null else parcelableCreator<userData>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<MostMins?> {
            return arrayOfNulls(size)
        }
    }
}
