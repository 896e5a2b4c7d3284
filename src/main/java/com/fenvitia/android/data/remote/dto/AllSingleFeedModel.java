/*
 * Wraps a reply about a single feed item: a success flag, a message, a count and one Feed read
 * from the "feed" key. Every field is final and nullable, and a key missing from the JSON leaves
 * its field null. The class is Serializable, and so is the Feed it holds, so the whole reply can
 * be serialized in one piece.
 */
package com.fenvitia.android.data.remote.dto;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AllSingleFeedModel implements Serializable {
    @SerializedName("success")
    public final Boolean success;
    @SerializedName("message")
    public final String message;
    @SerializedName("count")
    public final Integer count;
    @SerializedName("feed")
    public final Feed feed;

    /**
     * Mask 15 sets the four low bits, so all four fields start null.
     */
    public AllSingleFeedModel() {
        this(null, null, null, null, 15, null);
    }

    public AllSingleFeedModel(@Nullable Boolean success, @Nullable String message, @Nullable Integer count,
                              @Nullable Feed feed) {
        this.success = success;
        this.message = message;
        this.count = count;
        this.feed = feed;


    }


    @Nullable
    public final Integer getCount() {
        return this.count;
    }

    @Nullable
    public final Feed getFeed() {
        return this.feed;
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }

    @Nullable
    public final Boolean getSuccess() {
        return this.success;
    }

    // Each set bit in mask replaces the matching argument with null
    public AllSingleFeedModel(Boolean success, String message, Integer count, Feed feed, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 (binary 0110) nulls message and count, while success and feed pass
        // through unchanged. The marker argument is never read.
        this((mask & 1) != 0 ? null : success, (mask & 2) != 0 ? null : message, (mask & 4) != 0 ? null : count,
                (mask & 8) != 0 ? null : feed);
    }
}
