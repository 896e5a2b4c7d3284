package com.fenvitia.android.data.remote.endpoint;

import com.fenvitia.android.data.remote.dto.TokenCodeResponse;

import retrofit2.http.Body;
import kotlin.coroutines.Continuation;
import retrofit2.http.POST;
import com.google.gson.JsonObject;

/**
 * 【令牌刷新接口】
 * 用于使用刷新令牌（Refresh Token）向服务器申请新的访问令牌（Access Token）。
 */
public interface TokenRefreshApi {


    /**
     * 刷新访问令牌。
     *
     * @param request 请求体。
     */
    @POST("v1/utils/refresh-token")
    Object refreshAccessToken(
            @Body
            JsonObject request,
            Continuation<? super TokenCodeResponse> $completion);

}
