/*
 * Describes one file part of an upload: its form field name, its file name, a content type that
 * defaults to application/octet-stream, and a charset. The content is either a byte array or a
 * File. A FileInputStream is opened on the File when the object is built.
 */
package com.dortefen.loginsdk.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class UploadFile {

    /**
     * 文件在流中的name
     */
    private String formName;

    /**
     * 文件在服务器中的name
     */
    private String fileName;

    /**
     * ContentType
     */
    private String contentType = "application/octet-stream";

    private String charset;

    /**
     * Opened by the File constructor; nothing in this class closes it.
     */
    private InputStream stream;

    private byte[] bytes;

    private File file;

    /**
     * This form leaves file and stream null, so callers read the content through getBytes.
     */
    public UploadFile(String formName, byte[] bytes, String fileName, String contentType, String charset) {
        this.bytes = bytes;
        this.formName = formName;
        this.fileName = fileName;
        this.charset = charset;

        // Passing null keeps the application/octet-stream default.
        if(contentType != null) this.contentType = contentType;
    }

    public UploadFile(String formName, File file, String fileName, String contentType, String charset) {
        this.formName = formName;
        this.fileName = fileName;
        this.file = file;
        this.charset = charset;
        try {
            stream = new FileInputStream(file);
        } catch (FileNotFoundException ex) {
            // A missing file leaves the stream null while getFile still returns the File, so
            // callers must check getStream before reading.
            stream = null;
        }

        if(contentType != null) this.contentType = contentType;
    }

    public File getFile() {
        return this.file;
    }

    public InputStream getStream() {
        return stream;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }
}
