/*
 * Pairs an id with an orangePointsTime string and optional user details, deserialized by Gson and
 * passed through Parcels by this manual implementation. The writer emits two strings, an int
 * presence flag and then the nested userData only when present; the CREATOR reads the same
 * sequence back, so the two sides must change together.
 */
package com.fenvitia.android.data.remote.dto

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MostMinsOrange(

    @SerializedName("_id")
    val _id: String? = null,

    @SerializedName("orangePointsTime")
    val orangePointsTime: String? = null,

    @SerializedName("userDetails")
    val userDetails: userData? = null
):Parcelable {
    /**
     * A reordering here without the same change in createFromParcel would shift every later read
     * onto the wrong bytes.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(_id)
        out.writeString(orangePointsTime)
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

    companion object CREATOR : Parcelable.Creator<MostMinsOrange> {
        override fun createFromParcel(parcel: Parcel): MostMinsOrange {
            // A stored 0 restores userDetails as null; otherwise userData's creator reads its own
            // fields from the current parcel position.
            return MostMinsOrange(
                parcel.readString(),parcel.readString(),
                if (parcel.readInt() == 0) null else parcelableCreator<userData>().createFromParcel(parcel)
            )
        }

        /**
         * Gives Parcel an all-null array of the requested size for typed array reads.
         */
        override fun newArray(size: Int): Array<MostMinsOrange?> {
            return arrayOfNulls(size)
        }
    }
}
