/*
 * Retrofit converter factory that turns a response body into a temporary .dat file by reading it
 * fully into memory and writing the bytes out.
 */
package com.mimeria.download;

import com.mimeria.helper.FileUtils;
import com.mimeria.helper.StorageUtils;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class FileConverterFactory extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Answers for every response type, so a Retrofit built with this factory converts all
        // bodies to files.
        return new FileBodyConverter();
    }

    private static class FileBodyConverter implements Converter<ResponseBody, File> {
        @Override
        public File convert(ResponseBody value) {
            File file = StorageUtils.createFile("", "", ".dat");
            try {
                // value.bytes() drains the body, which drives Downloader's progress-reporting
                // source. A write failure returns null, which Downloader treats as a failed
                // download.
                FileUtils.writeBytes(file, value.bytes());
            } catch (IOException e) {
                file = null;
            }
            return file;
        }
    }
}
