package com.mimeria.download;

import f.b.f_2;
import f.b.x;
import retrofit2.Call;

import java.io.File;

/**
 * Each call fetches the url passed in. Its body becomes a File through FileConverterFactory.
 */
interface DownloadService {
    @f_2
    Call<File> downloadFile(@x String url);
}
