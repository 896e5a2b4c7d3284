/*
 * Holds one location, an id and a name, from the JSON keys "_id" and "locationName". Feed stores
 * one under "locationId". Both fields are final and nullable, and the class is Serializable.
 */
package com.fenvitia.android.data.remote.dto;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Location implements Serializable {
    @SerializedName("_id")
    public final String _id;
    @SerializedName("locationName")
    public final String locationName;

    public Location() {
        this(null, null, 3, null);
    }

    public Location(@Nullable String _id, @Nullable String locationName) {
        this._id = _id;
        this.locationName = locationName;
    }

    @Nullable
    public final String getLocationName() {
        return this.locationName;
    }

    @Nullable
    public final String get_id() {
        return this._id;
    }

    // Each set bit in mask replaces the matching argument with null
    public Location(String _id, String locationName, int mask, DefaultConstructorMarker marker) {
        // Example: mask 1 nulls _id but keeps locationName, while mask 3 from the no-arg
        // constructor nulls both. The marker argument is never read.
        this((mask & 1) != 0 ? null : _id, (mask & 2) != 0 ? null : locationName);
    }
}
