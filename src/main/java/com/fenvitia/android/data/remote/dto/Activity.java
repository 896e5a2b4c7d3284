/*
 * Holds one activity record, an id and a name, read from the JSON keys "_id" and "name". Feed
 * keeps one of these under its "activityId" key. Both fields are final and may be null.
 */
package com.fenvitia.android.data.remote.dto;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Activity implements Serializable {
    @SerializedName("_id")
    public final String _id;

    @SerializedName("name")
    public final String name;

    public Activity() {
        this(null, null, 3, null);
    }

    public Activity(@Nullable String _id, @Nullable String name) {
        this._id = _id;
        this.name = name;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final String get_id() {
        return this._id;
    }

    // Each set bit in mask replaces the matching argument with null
    public Activity(String _id, String name, int mask, DefaultConstructorMarker marker) {
        // Example: mask 2 keeps _id and nulls name, while mask 3, which the no-arg constructor
        // uses, nulls both.
        this((mask & 1) != 0 ? null : _id, (mask & 2) != 0 ? null : name);
    }
}
