/*
 * Carries the common status, message and error fields of a server reply, plus an isDeleted flag,
 * each keyed by the JSON name in its annotation. Status, message and error can be changed after
 * construction through their setters. isDeleted is final and has no setter. The class is neither
 * final nor Serializable, and SampleResponseDto extends it.
 */
package com.fenvitia.android.data.remote.dto;

import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class Dto {
    @SerializedName("status")
    public Boolean status;
    @SerializedName("message")
    public String message;
    @SerializedName("error")
    public String error;
    @SerializedName("isDeleted")
    public final Boolean isDeleted;

    public Dto() {
        this(null, null, null, null, 15, null);
    }

    public Dto(@Nullable Boolean status, @Nullable String message, @Nullable String error,
               @Nullable Boolean isDeleted) {
        this.status = status;
        this.message = message;
        this.error = error;
        this.isDeleted = isDeleted;


    }

    @Nullable
    public final String getError() {
        return this.error;
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }

    @Nullable
    public final Boolean getStatus() {
        return this.status;
    }


    /**
     * Returns a boxed Boolean that may be null. Unboxing it in a condition throws
     * NullPointerException when it is null.
     */
    public final Boolean isDeleted() {
        return this.isDeleted;
    }

    public final void setError(@Nullable String error) {
        this.error = error;
    }

    public final void setMessage(@Nullable String message) {
        this.message = message;
    }

    public final void setStatus(@Nullable Boolean status) {
        this.status = status;
    }

    // Each set bit in mask replaces the matching argument with null
    public Dto(Boolean status, String message, String error, Boolean isDeleted, int mask, DefaultConstructorMarker marker) {
        // Example: mask 15, which both no-arg constructors use, nulls all four arguments.
        this((mask & 1) != 0 ? null : status, (mask & 2) != 0 ? null : message, (mask & 4) != 0 ? null : error,
                (mask & 8) != 0 ? null : isDeleted);
    }
}
