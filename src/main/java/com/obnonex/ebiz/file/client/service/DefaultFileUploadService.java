/*
 * Uploads one local file to a configured HTTP endpoint as a multipart POST and returns the uuid
 * from the JSON reply. The setters store the url and optional Basic credentials that doUpload
 * reads on each call, so they must be set first. The file part's content type comes from
 * MimeTypeUtils, looked up by the last dot-separated segment of the file name.
 */
package com.obnonex.ebiz.file.client.service;

import com.obnonex.ebiz.file.client.exception.UploadException;
import com.obnonex.ebiz.file.client.utils.MimeTypeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Base64;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultFileUploadService implements FileUploadService {

    private static Logger logger = LoggerFactory.getLogger(DefaultFileUploadService.class);

    private String username;

    private String password;

    private String url;

    /**
     * Created once per service instance and reused by every doUpload call; each response is
     * closed, but the client stays open.
     */
    private CloseableHttpClient client = HttpClients.createDefault();

    @Override
    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String doUpload(File file) throws IOException, UploadException {
        // A null or empty url fails at once with code 404, before the file is looked at.
        if (StringUtils.isEmpty(url)) {
            throw new UploadException(404, "please type your upload ");
        }
        if (file != null && file.exists()) {
            HttpPost httppost = new HttpPost(url);
            // The header is added only when a username is set, carrying Base64 of
            // "username:password" encoded as UTF-8.
            if (StringUtils.isNotEmpty(username))
                httppost.setHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString((username + ":" + password).getBytes("UTF-8")));
            // The last dot segment is the extension: "report.final.pdf" gives "pdf". "README" and
            // "a." (split drops trailing empty parts) give one element and take the default type.
            String[] names = file.getName().split("\\.");
            ContentType contentType = null;
            if (names.length > 1) {
                contentType = ContentType.create(MimeTypeUtils.getMimeType(names[names.length - 1]));
            }
            else {
                contentType = ContentType.create(MimeTypeUtils.DEFAULT_MIME_TYPE);
            }
            HttpEntity reqEntity = MultipartEntityBuilder.create().addBinaryBody("file", file, contentType, file.getName()).build();
            httppost.setEntity(reqEntity);
            CloseableHttpResponse response = client.execute(httppost);
            String ret = null;
            try {
                // Only status 200 counts as success; any other, such as 201, raises IOException
                // before the body is read.
                if (response == null || response.getStatusLine() == null || response.getStatusLine().getStatusCode() != 200)
                    throw new IOException("upload no response");
                HttpEntity resEntity = response.getEntity();
                if (resEntity != null) {
                    ret = EntityUtils.toString(resEntity, "UTF-8");
                }
                EntityUtils.consume(resEntity);
                if (StringUtils.isEmpty(ret)) {
                    throw new IOException("response is empty");
                }
                JSONObject obj = new JSONObject(ret);
                // getInt throws JSONException when errorCode is missing or not numeric, which the
                // catch turns into UploadException 500; a non-200 errorCode is rethrown with that
                // code.
                int errorCode = obj.getInt("errorCode");
                if (errorCode != 200)
                    throw new UploadException(errorCode, "reponse not success");
                return obj.getString("uuid");
            }
            catch (JSONException je) {
                logger.error("parse repsonse json error", je);
                throw new UploadException(500, je.getMessage());
            }
            finally {
                response.close();
            }
        }
        else {
            throw new FileNotFoundException("upload file cannot be empty");
        }
    }
}
