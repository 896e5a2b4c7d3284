/*
 * Carries one workout summary as decoded by Gson from JSON, and copies it by hand into and out of
 * an Android Parcel so it can be passed between components. writeToParcel writes every property in
 * one fixed order, and Creator.createFromParcel reads them back in exactly that order; the Parcel
 * holds no field names, so both lists must change together. Nullable numbers, booleans, nested
 * objects and lists are each preceded by an int presence flag (0 for null, 1 for present).
 * Strings, the int array and the two Serializable ids rely on Parcel methods that accept null, so
 * they need no flag.
 */
package com.fenvitia.android.data.remote.dto

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a JSON key missing from the response leaves that property
 * null rather than failing; recordInCommunityboard is the only var, so it is the only property
 * that can change after construction.
 */
data class WorkoutSummaryResult(
	@SerializedName("barGraphURL")
	val barGraphURL: String? = null,

	@SerializedName("maxHR")
	val maxHR: String? = null,

	@SerializedName("redPoints")
	val redPoints: Int? = null,

	@SerializedName("redPointsTimeinSec")
	val redPointsTimeinSec: Int? = null,

	@SerializedName("totalTimeinSec")
	val totalTimeinSec: Int? = null,

	@SerializedName("endDt")
	val endDt: String? = null,

	@SerializedName("greenPoints")
	val greenPoints: Int? = null,

	@SerializedName("orangePointsTime")
	val orangePointsTime: String? = null,

	@SerializedName("greenPointsTimeinSec")
	val greenPointsTimeinSec: Int? = null,

	@SerializedName("points")
	val points: Int? = null,

	@SerializedName("activityId")
	val activityId: WorkoutSummaryActivityId? = null,

	@SerializedName("bluePoints")
	val bluePoints: Int? = null,

	@SerializedName("createdAt")
	val createdAt: String? = null,

	@SerializedName("orangePointsTimeinSec")
	val orangePointsTimeinSec: Int? = null,

	@SerializedName("startBlue")
	val startBlue: Boolean? = null,

	@SerializedName("isDeleted")
	val isDeleted: Boolean? = null,

	@SerializedName("locationId")
	val locationId: LocationId? = null,

	@SerializedName("recordInCommunityboardHistory")
	val recordInCommunityboardHistory: List<RecordInCommunityboardHistoryItem?>? = null,

	@SerializedName("redPointsTime")
	val redPointsTime: String? = null,

	@SerializedName("greenPointsTime")
	val greenPointsTime: String? = null,

	@SerializedName("yellowPointsTime")
	val yellowPointsTime: String? = null,

	@SerializedName("bluePointsTime")
	val bluePointsTime: String? = null,

	@SerializedName("recordInLeaderboardHistory")
	val recordInLeaderboardHistory: List<RecordInLeaderboardHistoryItem?>? = null,

	@SerializedName("totalTime")
	val totalTime: String? = null,

	@SerializedName("recordInLeaderboard")
	val recordInLeaderboard: Boolean? = null,

	@SerializedName("orangePoints")
	val orangePoints: Int? = null,

	@SerializedName("yellowPointsTimeinSec")
	val yellowPointsTimeinSec: Int? = null,

	@SerializedName("calories")
	val calories: Int? = null,

	@SerializedName("userId")
	val userId: UserId? = null,

	@SerializedName("bluePointsTimeinSec")
	val bluePointsTimeinSec: Int? = null,

	@SerializedName("avgHr")
	val avgHr: String? = null,

	@SerializedName("yellowPoints")
	val yellowPoints: Int? = null,

	@SerializedName("recordInCommunityboard")
	var recordInCommunityboard: Boolean? = null,

	@SerializedName("startDt")
	val startDt: String? = null,

	@SerializedName("_id")
	val id: String? = null,

	@SerializedName("overAllBPM")
	val overAllBPM: IntArray? = null,

	@SerializedName("device")
	val device: String? = null,

	@SerializedName("lineGraphURL")
	val lineGraphURL: String? = null
) : Parcelable {
	// Returns 0 because none of the written values is a file descriptor or another special object
	// that the Parcel must track.
	override fun describeContents() = 0

	// The write order here is the wire format; if a property is inserted, moved or removed here
	// but not in createFromParcel, every later read lands on the wrong int or string.
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(barGraphURL)
		out.writeString(maxHR)
		// Presence-flag pattern used for each nullable Int: redPoints = 5 writes 1 then 5, while
		// null writes only 0, so the reader consumes one int and skips the value read.
		if (redPoints == null) {
			out.writeInt(0)
		} else
		{
			out.writeInt(1)
			out.writeInt(redPoints)
		}
		if (redPointsTimeinSec == null) {
			out.writeInt(0)
		} else
		{
			out.writeInt(1)
			out.writeInt(redPointsTimeinSec)
		}
		if (totalTimeinSec == null) {
			out.writeInt(0)
		} else
		{
			out.writeInt(1)
			out.writeInt(totalTimeinSec)
		}
		out.writeString(endDt)
		if (greenPoints == null) {
			out.writeInt(0)
		} else
		{
			out.writeInt(1)
			out.writeInt(greenPoints)
		}
		out.writeString(orangePointsTime)
		if (greenPointsTimeinSec == null) {
			out.writeInt(0)
		} else
		{
			out.writeInt(1)
			out.writeInt(greenPointsTimeinSec)
		}
		if (points == null) {
			out.writeInt(0)
		} else
		{
			out.writeInt(1)
			out.writeInt(points)
		}
		if (activityId == null) {
			out.writeInt(0)
		} else
		{
			out.writeInt(1)
			// The nested id writes its fields inline, without a class-name header, so the reader
			// must rebuild it with that same type's creator right after the flag.
			activityId.writeToParcel(out, flags)
		}
		if (bluePoints == null) {
			out.writeInt(0)
		} else
		{
			out.writeInt(1)
			out.writeInt(bluePoints)
		}
		out.writeString(createdAt)
		if (orangePointsTimeinSec == null) {
			out.writeInt(0)
		} else
		{
			out.writeInt(1)
			out.writeInt(orangePointsTimeinSec)
		}
		if (startBlue == null) {
			out.writeInt(0)
		} else
		{
			out.writeInt(1)
			// A Boolean takes a flag and then 1 or 0; for example true writes 1,1, false writes
			// 1,0 and null writes only 0.
			out.writeInt(if (startBlue) 1 else 0)
		}
		if (isDeleted == null) {
			out.writeInt(0)
		} else
		{
			out.writeInt(1)
			out.writeInt(if (isDeleted) 1 else 0)
		}
		// No flag precedes this value because writeSerializable accepts null itself;
		// readSerializable then returns null and the cast keeps it as LocationId?.
		out.writeSerializable(locationId)
		if (recordInCommunityboardHistory == null) {
			out.writeInt(0)
		} else
		{
			out.writeInt(1)
			// A list is written as flag, size, then a flag and body per element; for example [a,
			// null] becomes 1, 2, 1, a's fields, 0, so null entries keep their positions.
			out.writeInt(recordInCommunityboardHistory.size)
			recordInCommunityboardHistory.forEach {rICH ->
				if (rICH == null) {
					out.writeInt(0)
				} else
				{
					out.writeInt(1)
					rICH.writeToParcel(out, flags)
				}
			}
		}
		out.writeString(redPointsTime)
		out.writeString(greenPointsTime)
		out.writeString(yellowPointsTime)
		out.writeString(bluePointsTime)
		if (recordInLeaderboardHistory == null) {
			out.writeInt(0)
		} else
		{
			out.writeInt(1)
			out.writeInt(recordInLeaderboardHistory.size)
			recordInLeaderboardHistory.forEach {rILH ->
				if (rILH == null) {
					out.writeInt(0)
				} else
				{
					out.writeInt(1)
					rILH.writeToParcel(out, flags)
				}
			}
		}
		out.writeString(totalTime)
		if (recordInLeaderboard == null) {
			out.writeInt(0)
		} else
		{
			out.writeInt(1)
			out.writeInt(if (recordInLeaderboard) 1 else 0)
		}
		if (orangePoints == null) {
			out.writeInt(0)
		} else
		{
			out.writeInt(1)
			out.writeInt(orangePoints)
		}
		if (yellowPointsTimeinSec == null) {
			out.writeInt(0)
		} else
		{
			out.writeInt(1)
			out.writeInt(yellowPointsTimeinSec)
		}
		if (calories == null) {
			out.writeInt(0)
		} else
		{
			out.writeInt(1)
			out.writeInt(calories)
		}
		out.writeSerializable(userId)
		if (bluePointsTimeinSec == null) {
			out.writeInt(0)
		} else
		{
			out.writeInt(1)
			out.writeInt(bluePointsTimeinSec)
		}
		out.writeString(avgHr)
		if (yellowPoints == null) {
			out.writeInt(0)
		} else
		{
			out.writeInt(1)
			out.writeInt(yellowPoints)
		}
		if (recordInCommunityboard == null) {
			out.writeInt(0)
		} else
		{
			out.writeInt(1)
			// The !! is needed because recordInCommunityboard is a var, so Kotlin will not
			// smart-cast it after the null check even though that check has just passed.
			out.writeInt(if (recordInCommunityboard!!) 1 else 0)
		}
		out.writeString(startDt)
		out.writeString(id)
		// writeIntArray records a null array as length -1, which createIntArray turns back into
		// null, so no separate flag is written here.
		out.writeIntArray(overAllBPM)
		out.writeString(device)
		out.writeString(lineGraphURL)
	}

	// Mirrors writeToParcel step for step; each named argument below is evaluated in source order,
	// which is what keeps the reads aligned with the writes.
	class Creator : Parcelable.Creator<WorkoutSummaryResult> {
		override fun createFromParcel(parcel: Parcel): WorkoutSummaryResult {
			return WorkoutSummaryResult(
				barGraphURL = parcel.readString(),
				maxHR = parcel.readString(),
				redPoints = if (parcel.readInt() != 0) {
					// The flag is read in the if condition first, so the value is read only when
					// the writer stored one.
					parcel.readInt()
				} else
				{
					null
				},
				redPointsTimeinSec = if (parcel.readInt() != 0) {
					parcel.readInt()
				} else
				{
					null
				},
				totalTimeinSec = if (parcel.readInt() != 0) {
					parcel.readInt()
				} else
				{
					null
				},
				endDt = parcel.readString(),
				greenPoints = if (parcel.readInt() != 0) {
					parcel.readInt()
				} else
				{
					null
				},
				orangePointsTime = parcel.readString(),
				greenPointsTimeinSec = if (parcel.readInt() != 0) {
					parcel.readInt()
				} else
				{
					null
				},
				points = if (parcel.readInt() != 0) {
					parcel.readInt()
				} else
				{
					null
				},
				activityId = if (parcel.readInt() != 0) {
					// parcelableCreator looks up the CREATOR of WorkoutSummaryActivityId, which
					// must read exactly what that type's writeToParcel wrote inline above.
					parcelableCreator<WorkoutSummaryActivityId>().createFromParcel(parcel)
				} else
				{
					null
				},
				bluePoints = if (parcel.readInt() != 0) {
					parcel.readInt()
				} else
				{
					null
				},
				createdAt = parcel.readString(),
				orangePointsTimeinSec = if (parcel.readInt() != 0) {
					parcel.readInt()
				} else
				{
					null
				},
				startBlue = if (parcel.readInt() != 0) {
					// The second int is the stored Boolean; any nonzero value becomes true.
					parcel.readInt() != 0
				} else
				{
					null
				},
				isDeleted = if (parcel.readInt() != 0) {
					parcel.readInt() != 0
				} else
				{
					null
				},
				locationId = parcel.readSerializable() as LocationId?,
				recordInCommunityboardHistory = if (parcel.readInt() != 0) {
					// The count comes from the size written before the elements; a count of 0
					// gives an empty list, which stays distinct from the null case below.
					val count = parcel.readInt()
					val recordInCommunityboardHistory: MutableList<RecordInCommunityboardHistoryItem?> = ArrayList(count)
					for (i in 0 until count) {
						recordInCommunityboardHistory.add(
							if (parcel.readInt() != 0) {
								// Each element has its own flag, so a null element written as 0 is
								// restored as null in the same slot.
								parcelableCreator<RecordInCommunityboardHistoryItem>().createFromParcel(parcel)
							} else
							{
								null
							}
						)
					}
					recordInCommunityboardHistory
				} else
				{
					null
				},
				redPointsTime = parcel.readString(),
				greenPointsTime = parcel.readString(),
				yellowPointsTime = parcel.readString(),
				bluePointsTime = parcel.readString(),
				recordInLeaderboardHistory = if (parcel.readInt() != 0) {
					val count = parcel.readInt()
					val recordInLeaderboardHistory: MutableList<RecordInLeaderboardHistoryItem?> = ArrayList(count)
					for (i in 0 until count) {
						recordInLeaderboardHistory.add(
							if (parcel.readInt() != 0) {
								parcelableCreator<RecordInLeaderboardHistoryItem>().createFromParcel(parcel)
							} else
							{
								null
							}
						)
					}
					recordInLeaderboardHistory
				} else
				{
					null
				},
				totalTime = parcel.readString(),
				recordInLeaderboard = if (parcel.readInt() != 0) {
					parcel.readInt() != 0
				} else
				{
					null
				},
				orangePoints = if (parcel.readInt() != 0) {
					parcel.readInt()
				} else
				{
					null
				},
				yellowPointsTimeinSec = if (parcel.readInt() != 0) {
					parcel.readInt()
				} else
				{
					null
				},
				calories = if (parcel.readInt() != 0) {
					parcel.readInt()
				} else
				{
					null
				},
				userId = parcel.readSerializable() as UserId?,
				bluePointsTimeinSec = if (parcel.readInt() != 0) {
					parcel.readInt()
				} else
				{
					null
				},
				avgHr = parcel.readString(),
				yellowPoints = if (parcel.readInt() != 0) {
					parcel.readInt()
				} else
				{
					null
				},
				recordInCommunityboard = if (parcel.readInt() != 0) {
					parcel.readInt() != 0
				} else
				{
					null
				},
				startDt = parcel.readString(),
				id = parcel.readString(),
				overAllBPM = parcel.createIntArray(),
				device = parcel.readString(),
				lineGraphURL = parcel.readString()
			)
		}

		/**
		 * Used by the framework to allocate arrays of this type; the slots start null and are
		 * filled later.
		 */
		override fun newArray(size: Int): Array<WorkoutSummaryResult?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<WorkoutSummaryResult> = Creator()
	}
}
