package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * One post in a feed. userId is the author as an object (LikedUserId carries the id, names and
 * picture the rows show) and activityId the activity as an object with its name. type is 0 for a
 * photo post and 1 for a result post. ownLikeStatus, totalLikes and totalComments are var because
 * the screens flip likes optimistically and bump the comment count in place; comments is a val so
 * that callers can smart-cast it after a null check.
 */
data class FeedsItem(

    @SerializedName("_id")
    val id: String? = null,

    @SerializedName("userId")
    val userId: LikedUserId? = null,

    @SerializedName("activityId")
    val activityId: ActivityId? = null,

    @SerializedName("type")
    val type: Int? = null,

    @SerializedName("picture")
    val picture: String? = null,

    @SerializedName("comment")
    val comment: String? = null,

    @SerializedName("createdAt")
    val createdAt: String? = null,

    @SerializedName("totalTime")
    val totalTime: String? = null,

    @SerializedName("maxHR")
    val maxHR: String? = null,

    @SerializedName("avgHr")
    val avgHr: String? = null,

    @SerializedName("points")
    val points: Int? = null,

    @SerializedName("calories")
    val calories: Int? = null,

    @SerializedName("bluePoints")
    val bluePoints: Int? = null,

    @SerializedName("greenPoints")
    val greenPoints: Int? = null,

    @SerializedName("yellowPoints")
    val yellowPoints: Int? = null,

    @SerializedName("orangePoints")
    val orangePoints: Int? = null,

    @SerializedName("redPoints")
    val redPoints: Int? = null,

    @SerializedName("bluePointsTime")
    val bluePointsTime: String? = null,

    @SerializedName("greenPointsTime")
    val greenPointsTime: String? = null,

    @SerializedName("yellowPointsTime")
    val yellowPointsTime: String? = null,

    @SerializedName("orangePointsTime")
    val orangePointsTime: String? = null,

    @SerializedName("redPointsTime")
    val redPointsTime: String? = null,

    @SerializedName("ownLikeStatus")
    var ownLikeStatus: Boolean? = null,

    @SerializedName("totalLikes")
    var totalLikes: Int? = null,

    @SerializedName("totalComments")
    var totalComments: Int? = null,

    @SerializedName("comments")
    val comments: List<CommentsItem?>? = null
)
