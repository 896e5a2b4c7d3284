package com.fenvitia.android.data.remote.dto;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * Unlike the other classes here, it has no SerializedName keys and is not Serializable. All four values are
 * required to be non-null.
 */
public final class CountryCodeItem {
    public final String name;
    public final String flag;
    public final String code;
    public final String dial_code;

    public CountryCodeItem(@NotNull String name, @NotNull String flag, @NotNull String code,
                           @NotNull String dial_code) {
        // Each argument goes to Intrinsics.checkNotNullParameter with its own name before any field is
        // assigned.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(flag, "flag");
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(dial_code, "dial_code");

        this.name = name;
        this.flag = flag;
        this.code = code;
        this.dial_code = dial_code;
    }

    @NotNull
    public final String getCode() {
        return this.code;
    }

    @NotNull
    public final String getDial_code() {
        return this.dial_code;
    }

    @NotNull
    public final String getFlag() {
        return this.flag;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }


}
