package com.fenvitia.android.data.remote.endpoint;

import com.fenvitia.android.data.remote.dto.TokenCodeResponse;

import unnamed.Body;
import unnamed.CoroutineContinuation;
import unnamed.POST;
import unnamed.RefreshTokenRequest;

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
            RefreshTokenRequest request,
            CoroutineContinuation<? super TokenCodeResponse> $completion);

}
