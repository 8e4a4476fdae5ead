/*
 * Describes one HTTP request and, once Connector.execute has run, its result. Callers set url,
 * connectorType, headers and one kind of body: postBody pairs, a raw body string or multipart
 * parts. execute reads those fields and writes back source, stateCode, type and usetime. The
 * static csrftoken and sessionid fields are shared by every instance, and execute overwrites them
 * from cookies after a request whose method is "login".
 */
package api;

import android.os.Bundle;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class APIModel {
	private static String headerKey = "";
	public static String csrftoken = "111";
	public static String sessionid = "222";

	
	/**
	 * For POST these pairs become a URL-encoded form. For POST_MULTIPART and PUT, execute copies
	 * each pair into MultiPartEntity as a text part.
	 */
	public List<NameValuePair> postBody = new ArrayList<NameValuePair>();
	public HashMap<String, String> header = new HashMap<String, String>();
	public ConnectorType connectorType = ConnectorType.GET;
	/**
	 * One entity per model, so parts pile up across setter calls and repeated executes on the same
	 * model.
	 */
	public ProgressMultiPartEntity MultiPartEntity = new ProgressMultiPartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
	public String url;
	public String source = null;
	public String body = "";
	public Object response = null;
	public Bundle bundle = new Bundle();
	public RequestType type = RequestType.COMPLETE;
	public String method = "";
	public long usetime = 0;
	public long cacheTs = 0;
	public int stateCode;

	
	public APIModel() {
        // Every model starts with this User-Agent header, and setHeader with the same key replaces
        // it.
        header.put("User-Agent", "pokevision/vn.simple-app.pokemapp (2, 9.3)");

	}
	
	public void setPostBody(String key, String data)
	{
		postBody.add(new BasicNameValuePair(key, data));
	}
	
	public void setHeader(String key, String data)
	{
		header.put(key, data);
	}
	
	/**
	 * Any error while building the part is printed and swallowed, so the request goes out without
	 * that part.
	 */
	public void setStringPart(String key, String data)
	{
		try {
			MultiPartEntity.addPart(key, new StringBody(data, Charset.forName("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A file that does not exist is skipped without notice.
	 */
	public void setFilePart(String key, File file)
	{
		try {
			if (file.exists()) {
				MultiPartEntity.addPart(key, new FileBody(file));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setMultipartProgressListener(OnMultipartEntityProgressListener listener)
	{
		MultiPartEntity.setOnMultipartEntityProgressListener(listener);
	}

}
