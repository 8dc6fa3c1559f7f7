/*
 * Contract for a file upload client: set url and optional credentials through the setters, then
 * call doUpload, which returns the stored file's uuid.
 */
package com.obnonex.ebiz.file.client.service;

import com.obnonex.ebiz.file.client.exception.UploadException;

import java.io.File;
import java.io.IOException;

public interface FileUploadService {

    public void setUsername(String username);

    public void setPassword(String password);

    public void setUrl(String url);

    /**
     * 上传文件服务
     * 
     * @param file
     * @return 正常返回文件uuid
     * @throws IOException
     * @throws UploadException
     */
    public String doUpload(File file) throws IOException, UploadException;

}
