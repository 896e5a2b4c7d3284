/*
 * Holds five optional best-result entries that Gson maps from JSON keys, and passes them between
 * Android components as a Parcelable. writeToParcel writes, for each field in declaration order,
 * an int flag and then that value's own data. The Parcel constructor reads them back in the same
 * order through each type's parcelable creator, and CREATOR calls that constructor.
 */
package com.fenvitia.android.data.remote.dto

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ResultRes(
    @SerializedName("mostMins")
    val mostMins: MostMins? = null,
    @SerializedName("mostWorkouts")
    val mostWorkouts: MostWorkout? = null,
    @SerializedName("mostMinsinRed")
    val mostMinsinRed: MostMinsRed? = null,
    @SerializedName("mostMinsinOrange")
    val mostMinsinOrange: MostMinsOrange? = null,
    @SerializedName("mostHr")
    val mostHr: MostHr? = null
) : Parcelable {
    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcelableCreator<MostMins>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcelableCreator<MostWorkout>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcelableCreator<MostMinsRed>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcelableCreator<MostMinsOrange>().createFromParcel(parcel),
        if (parcel.readInt() != 0) parcelableCreator<MostHr>().createFromParcel(parcel) else null
    ) {
    }

    /**
     * The write order here must match the read order in the Parcel constructor, or the reader
     * would take one type's bytes as another's. With only mostHr set, the parcel holds 0, 0, 0, 0,
     * 1, then mostHr's data.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (mostMins == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mostMins.writeToParcel(parcel, flags)
        }
        if (mostWorkouts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mostWorkouts.writeToParcel(parcel, flags)
        }
        if (mostMinsinRed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mostMinsinRed.writeToParcel(parcel, flags)
        }
        if (mostMinsinOrange == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mostMinsinOrange.writeToParcel(parcel, flags)
        }
        if (mostHr == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mostHr.writeToParcel(parcel, flags)
        }
    }

    /**
     * Zero means no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * It is named CREATOR so Android's unparceling can find it, and it only delegates to the
     * Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<ResultRes> {
        override fun createFromParcel(parcel: Parcel): ResultRes {
            return ResultRes(parcel)
        }

        override fun newArray(size: Int): Array<ResultRes?> {
            return arrayOfNulls(size)
        }
    }
}
