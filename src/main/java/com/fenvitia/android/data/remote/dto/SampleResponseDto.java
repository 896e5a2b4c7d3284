/*
 * Adds nothing to Dto, and its constructor starts all four fields null.
 */
package com.fenvitia.android.data.remote.dto;

public final class SampleResponseDto extends Dto {
    public SampleResponseDto() {
        super(null, null, null, null, 15, null);

    }
}
