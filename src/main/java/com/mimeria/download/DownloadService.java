package com.mimeria.download;

import f.b.f_2;
import f.b.x;
import f.b_2;

import java.io.File;

/**
 * Each call fetches the url passed in. Its body becomes a File through FileConverterFactory.
 */
interface DownloadService {
    @f_2
    b_2<File> downloadFile(@x String url);
}
