package com.fenvitia.android.data.remote.dto;

import org.jetbrains.annotations.NotNull;

import unnamed.dj6;

/**
 * Unlike the other classes here, it has no pm5 keys and is not Serializable. All four values are
 * required to be non-null.
 */
public final class CountryCodeItem {
    public final String name;
    public final String flag;
    public final String code;
    public final String dial_code;

    public CountryCodeItem(@NotNull String name, @NotNull String flag, @NotNull String code,
                           @NotNull String dial_code) {
        // Each argument is passed to dj6.f with its own parameter name before any field is
        // assigned.
        dj6.f(name, "name");
        dj6.f(flag, "flag");
        dj6.f(code, "code");
        dj6.f(dial_code, "dial_code");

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
