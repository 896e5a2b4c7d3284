/*
 * Holds a leaderboard response that Gson fills from the "result" and "success" keys, and lets it
 * be passed between Android components as a Parcelable. The private Parcel constructor must read
 * fields in the same order that writeToParcel writes them. That order is result first, then
 * success, and each nullable value comes with its 0/1 flag.
 */
package com.fenvitia.android.data.remote.dto

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AllBoardUsersV2Response(
    @SerializedName("result") val result: List<LeaderBoardsData?>? = null,
    @SerializedName("success") val success: Boolean? = null
) : Parcelable {
    // Each nullable value is preceded by a 0/1 presence flag
    private constructor(parcel: Parcel) : this(
        result = if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            // The list is stored as its size, then one flag per entry followed by that entry's own
            // fields. For example, [a, null] writes 1, 2, 1, a's fields, 0.
            ArrayList<LeaderBoardsData?>(size).apply {
                repeat(size) {
                    add(if (parcel.readInt() == 0) null else parcelableCreator<LeaderBoardsData>().createFromParcel(parcel))
                }
            }
        },
        success = if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val result = this.result
        if (result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(result.size)
            for (data in result) {
                if (data == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    data.writeToParcel(parcel, flags)
                }
            }
        }
        val success = this.success
        if (success == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (success) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<AllBoardUsersV2Response> {
        override fun createFromParcel(parcel: Parcel): AllBoardUsersV2Response = AllBoardUsersV2Response(parcel)
        override fun newArray(size: Int): Array<AllBoardUsersV2Response?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AllBoardUsersV2Response> = Creator()
    }
}
