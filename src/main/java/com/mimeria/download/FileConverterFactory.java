package com.mimeria.download;

import com.mimeria.helper.FileUtils;
import com.mimeria.helper.StorageUtils;

import e.ae;

import f.e_2;
import f.m;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Ignores the type and annotations and always returns the same converter, so every converted body
 * becomes a File.
 */
public class FileConverterFactory extends e_2.a_2 {
    @Override
    public e_2<ae, ?> a(Type type, Annotation[] annotations, m retrofit) {
        return new FileBodyConverter();
    }

    private static class FileBodyConverter implements e_2<ae, File> {
        @Override
        public File a(ae value) {
            // A new temporary file is created for each body. The method returns null when reading
            // or writing fails, so callers must handle a null file.
            File file = StorageUtils.createFile("", "", ".dat");
            try {
                FileUtils.writeBytes(file, value.bytes());
            } catch (IOException e) {
                file = null;
            }
            return file;
        }
    }
}
