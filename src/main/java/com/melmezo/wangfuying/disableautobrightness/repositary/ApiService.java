/*
 * Declares one Retrofit GET of default.json, resolved against the client's base URL, returning the
 * unparsed response body.
 */
package com.melmezo.wangfuying.disableautobrightness.repositary;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiService {
    @GET("default.json")
    Call<ResponseBody> getDefaultPackageList();
}
