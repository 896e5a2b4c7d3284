/*
 * Models one feed entry as Gson-mapped fields: workout details, nested activity and location
 * objects, five coloured point counts each paired with a time string, like and comment data, and
 * server bookkeeping such as __v and two separate id keys. All 32 fields are nullable, and a JSON
 * key that is absent leaves its field null. Values are stored as received, with no parsing of the
 * time strings and no checks between related counts. Only ownLikeStatus and totalLikes can change
 * after construction, through their setters. Every other field is final.
 */
package com.fenvitia.android.data.remote.dto;

import java.io.Serializable;
import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The whole entry can be serialized because the nested Activity and Location are Serializable, and
 * both lists are ArrayList, which is Serializable too.
 */
public final class Feed implements Serializable {
    @SerializedName("_id")
    public final String _id;
    /**
     * Despite its name this field is an object, not an id string. The JSON value under
     * "activityId" must therefore be an object with "_id" and "name" keys to fill it.
     */
    @SerializedName("activityId")
    public final Activity activityId;
    /**
     * As with activityId, the "locationId" value is read as a Location object.
     */
    @SerializedName("locationId")
    public final Location locationId;
    /**
     * workoutTime and totalTime are kept as raw strings, and nothing here parses or validates
     * them.
     */
    @SerializedName("workoutTime")
    public final String workoutTime;
    @SerializedName("picture")
    public final String picture;
    @SerializedName("comment")
    public final String comment;
    @SerializedName("type")
    public final Integer type;
    @SerializedName("imoji")
    public final Integer imoji;
    @SerializedName("totalTime")
    public final String totalTime;
    @SerializedName("calories")
    public final Integer calories;
    /**
     * maxHR and avgHr are strings, and their keys differ in case ("maxHR" against "avgHr"). Gson
     * matches keys exactly, so the annotations must keep that spelling.
     */
    @SerializedName("maxHR")
    public final String maxHR;
    @SerializedName("avgHr")
    public final String avgHr;
    /**
     * points is stored on its own and is not computed from the five coloured counts below. Nothing
     * checks that they add up.
     */
    @SerializedName("points")
    public final Integer points;
    /**
     * Each colour count pairs with the time string of the same colour further down, for example
     * bluePoints with bluePointsTime.
     */
    @SerializedName("bluePoints")
    public final Integer bluePoints;
    @SerializedName("greenPoints")
    public final Integer greenPoints;
    @SerializedName("orangePoints")
    public final Integer orangePoints;
    @SerializedName("yellowPoints")
    public final Integer yellowPoints;
    @SerializedName("redPoints")
    public final Integer redPoints;
    @SerializedName("bluePointsTime")
    public final String bluePointsTime;
    @SerializedName("greenPointsTime")
    public final String greenPointsTime;
    @SerializedName("orangePointsTime")
    public final String orangePointsTime;
    @SerializedName("yellowPointsTime")
    public final String yellowPointsTime;
    @SerializedName("redPointsTime")
    public final String redPointsTime;
    @SerializedName("createdAt")
    public final String createdAt;
    /**
     * Both user lists hold plain strings. They are null, not empty, when the key is missing.
     */
    @SerializedName("likedUsers")
    public final ArrayList<String> likedUsers;
    @SerializedName("commendedUsers")
    public final ArrayList<String> commendedUsers;
    /**
     * Unlike most fields this one is mutable, so setOwnLikeStatus can flip it after the object is
     * built.
     */
    @SerializedName("ownLikeStatus")
    public Boolean ownLikeStatus;
    @SerializedName("isDeleted")
    public final Boolean isDeleted;
    /**
     * The JSON key "__v" fills this field, and the constructor takes it as parameter v.
     */
    @SerializedName("__v")
    public final Integer __v;
    @SerializedName("totalComments")
    public final Integer totalComments;
    /**
     * Mutable through setTotalLikes, while totalComments above is final.
     */
    @SerializedName("totalLikes")
    public Integer totalLikes;
    /**
     * A second identifier, kept apart from _id. Both are stored as received, and neither is
     * derived from the other.
     */
    @SerializedName("id")
    public final String id;

    /**
     * The 32 nulls fill every field argument and -1 is the mask. -1 has all 32 bits set, including
     * 0x80000000 for id, so every field ends up null whatever the other arguments were.
     */
    public Feed() {
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, -1, null);
    }

    /**
     * Stores each argument directly, with no checks or copies. The two ArrayLists therefore stay
     * shared with the caller, and later changes to them show through this Feed.
     */
    public Feed(@Nullable String _id, @Nullable Activity activityId, @Nullable Location locationId,
                @Nullable String workoutTime, @Nullable String picture, @Nullable String comment,
                @Nullable Integer type, @Nullable Integer imoji, @Nullable String totalTime,
                @Nullable Integer calories, @Nullable String maxHR, @Nullable String avgHr,
                @Nullable Integer points,
                @Nullable Integer bluePoints, @Nullable Integer greenPoints, @Nullable Integer orangePoints,
                @Nullable Integer yellowPoints, @Nullable Integer redPoints, @Nullable String bluePointsTime,
                @Nullable String greenPointsTime, @Nullable String orangePointsTime,
                @Nullable String yellowPointsTime, @Nullable String redPointsTime, @Nullable String createdAt,
                @Nullable ArrayList<String> likedUsers, @Nullable ArrayList<String> commendedUsers,
                @Nullable Boolean ownLikeStatus, @Nullable Boolean isDeleted, @Nullable Integer v,
                @Nullable Integer totalComments, @Nullable Integer totalLikes,
                @Nullable String id) {
        this._id = _id;
        this.activityId = activityId;
        this.locationId = locationId;
        this.workoutTime = workoutTime;
        this.picture = picture;
        this.comment = comment;
        this.type = type;
        this.imoji = imoji;
        this.totalTime = totalTime;
        this.calories = calories;
        this.maxHR = maxHR;
        this.avgHr = avgHr;
        this.points = points;
        this.bluePoints = bluePoints;
        this.greenPoints = greenPoints;
        this.orangePoints = orangePoints;
        this.yellowPoints = yellowPoints;
        this.redPoints = redPoints;
        this.bluePointsTime = bluePointsTime;
        this.greenPointsTime = greenPointsTime;
        this.orangePointsTime = orangePointsTime;
        this.yellowPointsTime = yellowPointsTime;
        this.redPointsTime = redPointsTime;
        this.createdAt = createdAt;
        this.likedUsers = likedUsers;
        this.commendedUsers = commendedUsers;
        this.ownLikeStatus = ownLikeStatus;
        this.isDeleted = isDeleted;
        this.__v = v;
        this.totalComments = totalComments;
        this.totalLikes = totalLikes;
        this.id = id;
    }

    @Nullable
    public final Activity getActivityId() {
        return this.activityId;
    }

    @Nullable
    public final String getAvgHr() {
        return this.avgHr;
    }

    @Nullable
    public final Integer getBluePoints() {
        return this.bluePoints;
    }

    @Nullable
    public final String getBluePointsTime() {
        return this.bluePointsTime;
    }

    @Nullable
    public final Integer getCalories() {
        return this.calories;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes names changes this Feed's
     * state even though the field is final.
     */
    @Nullable
    public final ArrayList<String> getCommendedUsers() {
        return this.commendedUsers;
    }

    @Nullable
    public final String getComment() {
        return this.comment;
    }

    @Nullable
    public final String getCreatedAt() {
        return this.createdAt;
    }

    @Nullable
    public final Integer getGreenPoints() {
        return this.greenPoints;
    }

    @Nullable
    public final String getGreenPointsTime() {
        return this.greenPointsTime;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final Integer getImoji() {
        return this.imoji;
    }

    /**
     * Shares the stored list in the same way as getCommendedUsers.
     */
    @Nullable
    public final ArrayList<String> getLikedUsers() {
        return this.likedUsers;
    }

    @Nullable
    public final Location getLocationId() {
        return this.locationId;
    }

    @Nullable
    public final String getMaxHR() {
        return this.maxHR;
    }

    @Nullable
    public final Integer getOrangePoints() {
        return this.orangePoints;
    }

    @Nullable
    public final String getOrangePointsTime() {
        return this.orangePointsTime;
    }

    @Nullable
    public final Boolean getOwnLikeStatus() {
        return this.ownLikeStatus;
    }

    /**
     * Accepts null and does no check against likedUsers; it only replaces the stored flag.
     */
    public final void setOwnLikeStatus(Boolean ownLikeStatus) {
        this.ownLikeStatus = ownLikeStatus;
    }

    @Nullable
    public final String getPicture() {
        return this.picture;
    }

    @Nullable
    public final Integer getPoints() {
        return this.points;
    }

    @Nullable
    public final Integer getRedPoints() {
        return this.redPoints;
    }

    @Nullable
    public final String getRedPointsTime() {
        return this.redPointsTime;
    }

    @Nullable
    public final Integer getTotalComments() {
        return this.totalComments;
    }

    @Nullable
    public final Integer getTotalLikes() {
        return this.totalLikes;
    }

    /**
     * Nothing ties totalLikes to likedUsers. Setting 5 here leaves likedUsers unchanged, so the
     * two can disagree afterwards.
     */
    public final void setTotalLikes(Integer totalLikes) {
        this.totalLikes = totalLikes;
    }

    @Nullable
    public final String getTotalTime() {
        return this.totalTime;
    }

    @Nullable
    public final Integer getType() {
        return this.type;
    }

    @Nullable
    public final String getWorkoutTime() {
        return this.workoutTime;
    }

    @Nullable
    public final Integer getYellowPoints() {
        return this.yellowPoints;
    }

    @Nullable
    public final String getYellowPointsTime() {
        return this.yellowPointsTime;
    }


    @Nullable
    public final Integer get__v() {
        return this.__v;
    }

    @Nullable
    public final String get_id() {
        return this._id;
    }

    /**
     * Named like a boolean test, but returns a boxed Boolean that is null when the key was absent.
     * Using it directly in an if unboxes it and throws NullPointerException on null.
     */
    @Nullable
    public final Boolean isDeleted() {
        return this.isDeleted;
    }

    // Each set bit in mask replaces the matching argument with null
    public Feed(String _id, Activity activityId, Location locationId, String workoutTime, String picture,
                String comment, Integer type, Integer imoji, String totalTime, Integer calories, String maxHR,
                String avgHr, Integer points, Integer bluePoints, Integer greenPoints, Integer orangePoints,
                Integer yellowPoints, Integer redPoints, String bluePointsTime, String greenPointsTime,
                String orangePointsTime, String yellowPointsTime, String redPointsTime, String createdAt,
                ArrayList<String> likedUsers, ArrayList<String> commendedUsers, Boolean ownLikeStatus,
                Boolean isDeleted, Integer v, Integer totalComments, Integer totalLikes, String id,
                int mask, DefaultConstructorMarker marker) {
        // The bits follow parameter order, from 1 for _id up to 0x80000000 for id, which uses all
        // 32 bits of the int. Example: mask 0x2001 sets bits 0 and 13, so _id and bluePoints
        // become null and the other 30 arguments pass through. The marker argument is never read.
        this((mask & 1) != 0 ? null : _id, (mask & 2) != 0 ? null : activityId,
                (mask & 4) != 0 ? null : locationId, (mask & 8) != 0 ? null : workoutTime,
                (mask & 0x10) != 0 ? null : picture, (mask & 0x20) != 0 ? null : comment,
                (mask & 0x40) != 0 ? null : type, (mask & 0x80) != 0 ? null : imoji,
                (mask & 0x100) != 0 ? null : totalTime, (mask & 0x200) != 0 ? null : calories,
                (mask & 0x400) != 0 ? null : maxHR, (mask & 0x800) != 0 ? null : avgHr,
                (mask & 0x1000) != 0 ? null : points, (mask & 0x2000) != 0 ? null : bluePoints,
                (mask & 0x4000) != 0 ? null : greenPoints, (mask & 0x8000) != 0 ? null : orangePoints,
                (mask & 0x10000) != 0 ? null : yellowPoints, (mask & 0x20000) != 0 ? null : redPoints,
                (mask & 0x40000) != 0 ? null : bluePointsTime, (mask & 0x80000) != 0 ? null : greenPointsTime,
                (mask & 0x100000) != 0 ? null : orangePointsTime, (mask & 0x200000) != 0 ? null : yellowPointsTime,
                (mask & 0x400000) != 0 ? null : redPointsTime, (mask & 0x800000) != 0 ? null : createdAt,
                (mask & 0x1000000) != 0 ? null : likedUsers, (mask & 0x2000000) != 0 ? null : commendedUsers,
                (mask & 0x4000000) != 0 ? null : ownLikeStatus, (mask & 0x8000000) != 0 ? null : isDeleted,
                (mask & 0x10000000) != 0 ? null : v, (mask & 0x20000000) != 0 ? null : totalComments,
                (mask & 0x40000000) != 0 ? null : totalLikes, (mask & 0x80000000) != 0 ? null : id);
    }
}
