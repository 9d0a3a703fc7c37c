/*
 * Retrofit interface that issues a GET to a full URL passed per call, with a File result.
 */
package com.mimeria.download;

import retrofit2.http.GET;
import retrofit2.http.Url;
import retrofit2.Call;

import java.io.File;

interface DownloadService {
    @GET
    Call<File> downloadFile(@Url String url);
}
