/*
 * Sends an APIModel as an HTTP request with Apache HttpClient and writes the response text, status
 * and timing back into the model. The constructor builds a client with the given timeout and
 * copies any cookies held in the shared static cookieStore into it. execute builds a GET, POST,
 * multipart POST or PUT from the model's connectorType, runs it and unzips gzip bodies. After a
 * request whose method is "login", it saves the client's cookies into cookieStore and APIModel's
 * static token fields. ClearCookie drops the saved store, so Connectors built later start without
 * cookies.
 */
package api;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import tool.LogFile;

public class Connector {
	// timeout in ms.
	static final int TIME_OUT = 15000;
	public DefaultHttpClient httpClient;
	public Context mContext;
	protected Handler notifyHandler;
	private final BasicHttpParams httpParameters;
	/**
	 * Shared by all Connectors. A login call in execute sets it, and each new Connector's client
	 * gets a copy of it at construction.
	 */
	public static CookieStore cookieStore;
	
	/**
	 * Only forgets the saved store; clients that already exist keep the cookies they copied.
	 */
	public static void ClearCookie() {
		cookieStore = null;
	}

	public static CookieStore getCookieStore() {
		return cookieStore;
	}

	/**
	 * The timeout, in milliseconds, applies both to connecting and to waiting for data. Under
	 * HttpClient params, 0 means waiting without limit.
	 */
	public Connector(Context mContext, int TIME_OUT) throws KeyStoreException,
			NoSuchAlgorithmException, CertificateException, IOException,
			KeyManagementException, UnrecoverableKeyException {
		this.mContext = mContext;
		this.httpParameters = new BasicHttpParams();
		ConnManagerParams.setMaxTotalConnections(httpParameters, 20);

		HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT);

		httpClient = getNewHttpClient();

		// copy the saved login cookies into the new client
		if (cookieStore != null) {
			// Cookies go into a fresh BasicCookieStore, so cookies this client later adds or
			// expires do not change the shared store.
			CookieStore cloneCookie = new BasicCookieStore();
			
			List<Cookie> cookies = cookieStore.getCookies();
			for(Cookie cookie:cookies){
                cloneCookie.addCookie(cookie);
            }
			httpClient.getCookieStore().clear();
			httpClient.setCookieStore(cloneCookie);
		}
	}

	/**
	 * Registers plain sockets on port 80 and the default SSL factory on 443 behind a thread-safe
	 * connection manager, capped at 20 connections by the params. If any step throws, it falls
	 * back to a client with the default connection manager but the same params.
	 */
	public DefaultHttpClient getNewHttpClient() {
		DefaultHttpClient ret = null;
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					httpParameters, registry);

			ret = new DefaultHttpClient(ccm, httpParameters);
		} catch (Exception e) {
			ret = new DefaultHttpClient(httpParameters);
		}
		return ret;
	}

	/**
	 * Returns true only for a status from 200 through 299, and sets model.type to COMPLETE or
	 * ERROR to match. A connect timeout is rethrown after the request is aborted. Other I/O and
	 * protocol failures become status 400 with an empty source.
	 */
	public boolean execute(final APIModel apiModel)
			throws UnsupportedEncodingException, ConnectTimeoutException {
		long start_ts = System.currentTimeMillis();
		String apiURL = apiModel.url;
		HttpResponse response = null;
		HttpGet httpGet = null;
		HttpPost httpPost = null;
		HttpDelete httpDelete = null;
		HttpPut httpPut = null;

		LogFile.w("api", "==================================");
		LogFile.w("api", "ConnectorType = " + apiModel.connectorType);

		// GET sends only the headers; postBody and body are ignored.
		if (apiModel.connectorType == ConnectorType.GET) {
			httpGet = new HttpGet(apiURL);
			for (Map.Entry<String, String> entry : apiModel.header.entrySet()) {
				httpGet.addHeader(entry.getKey(), entry.getValue());

			}
		} else if (apiModel.connectorType == ConnectorType.POST) {
			httpPost = new HttpPost(apiURL);

			for (NameValuePair pair : apiModel.postBody) {
				LogFile.w("api", "POST Key = " + pair.getName());
			}

			// Form pairs take precedence: body is sent only when postBody is empty, and with both
			// empty the POST has no entity.
			if (apiModel.postBody.size() > 0) {
				httpPost.setEntity(new UrlEncodedFormEntity(apiModel.postBody, "UTF-8"));
			} else if (apiModel.body.length() > 0) {
				httpPost.setEntity(new StringEntity(apiModel.body, "UTF-8"));
			}

			for (Map.Entry<String, String> entry : apiModel.header.entrySet()) {
				httpPost.addHeader(entry.getKey(), entry.getValue());

			}
		} else if (apiModel.connectorType == ConnectorType.POST_MULTIPART) {
			httpPost = new HttpPost(apiURL);

			// set params, as text parts of the multipart entity that is sent
			for (NameValuePair pair : apiModel.postBody) {
				// setStringPart appends to the model's entity, so calling execute twice with the
				// same model adds these pairs a second time.
				apiModel.setStringPart(pair.getName(), pair.getValue());
			}

			for (Map.Entry<String, String> entry : apiModel.header.entrySet()) {
				httpPost.addHeader(entry.getKey(), entry.getValue());

			}


			// set the part
			httpPost.setEntity(apiModel.MultiPartEntity);

		} else if (apiModel.connectorType == ConnectorType.PUT) {
			// PUT sends the same multipart entity as POST_MULTIPART, never a form or string body.
			httpPut = new HttpPut(apiURL);

			// set params, as text parts of the multipart entity that is sent
			for (NameValuePair pair : apiModel.postBody) {
				apiModel.setStringPart(pair.getName(), pair.getValue());
			}

			for (Map.Entry<String, String> entry : apiModel.header.entrySet()) {
				httpPut.addHeader(entry.getKey(), entry.getValue());
			}

			// set the part
			httpPut.setEntity(apiModel.MultiPartEntity);

		}

		LogFile.w("api", "url = " + apiURL);
		String source = "";
		int stateCode = 0;
		try {
			// Exactly one request object is non-null here, chosen by connectorType above.
			if (httpGet != null) {
				response = httpClient.execute(httpGet);
			} else if (httpPost != null) {
				response = httpClient.execute(httpPost);
			} else if (httpPut != null) {
				response = httpClient.execute(httpPut);
			}
			stateCode = response.getStatusLine().getStatusCode();

			// 取回回應字串
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				// 看看是不是有gzip
				if (entity.getContentEncoding() != null && "gzip".equals(entity.getContentEncoding().getValue())) {
					GZIPInputStream gzipIs = new GZIPInputStream(entity
							.getContent());
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// Reads the unzipped stream into memory in 2048-byte chunks until read returns
					// -1.
					byte[] tmpfile = new byte[2048];
					int tmplength;
					while ((tmplength = gzipIs.read(tmpfile)) != -1) {
						bos.write(tmpfile, 0, tmplength);
					}
					bos.close();
					gzipIs.close();
					source = new String(bos.toByteArray());
				} else {
					source = EntityUtils.toString(entity, "utf-8");
				}
			}

			// login for write cookie
			if (apiModel.method.equals("login")) {
				// This keeps the client's own live store, not a copy, so cookies the client
				// receives later also appear in the shared store.
				cookieStore = httpClient.getCookieStore();
				for (Cookie cookie: httpClient.getCookieStore().getCookies()) {
					LogFile.w("api", "cookie.name = " + cookie.getName());
					// 記錄 cookie
					if ( cookie.getName().indexOf("csrftoken") != -1) {
						APIModel.csrftoken = cookie.getValue();
					}
					else if ( cookie.getName().indexOf("sessionid") != -1) {
						APIModel.sessionid = cookie.getValue();
					}
				}	
			}


		} catch (ConnectTimeoutException ex) {
			// The request is aborted to free its connection before the timeout goes to the caller.
			// In this case the model's source, stateCode and type are left unchanged.
			Log.d("api", "ex = " + ex);

			if (httpGet != null) {
				httpGet.abort();
			}
			if (httpPost != null) {
				httpPost.abort();
			}
			if (httpDelete != null) {
				httpDelete.abort();
			}
			if (httpPut != null) {
				httpPut.abort();
			}

			throw ex;
		} catch (ClientProtocolException e) {
			e.printStackTrace();

			if (httpGet != null) {
				httpGet.abort();
			}
			if (httpPost != null) {
				httpPost.abort();
			}
			if (httpDelete != null) {
				httpDelete.abort();
			}
			if (httpPut != null) {
				httpPut.abort();
			}

			// A protocol error is reported like an HTTP 400, so the caller sees a failed request
			// rather than an exception.
			stateCode = 400;
		} catch (IOException e) {
			e.printStackTrace();

			if (httpGet != null) {
				httpGet.abort();
			}
			if (httpPost != null) {
				httpPost.abort();
			}
			if (httpDelete != null) {
				httpDelete.abort();
			}
			if (httpPut != null) {
				httpPut.abort();
			}
			stateCode = 400;
		} finally {
			// Runs after success and failure alike, closing pooled connections whose keep-alive
			// time has run out.
			httpClient.getConnectionManager()
					.closeExpiredConnections();
		}

		// source stays empty when the response had no entity or the request failed.
		apiModel.source = source;
		LogFile.w("api", "request source = " + apiModel.source);

		// Wall-clock milliseconds from entering execute, including reading the body. For example,
		// a start at 1000 and a finish at 1350 gives 350.
		apiModel.usetime = (System.currentTimeMillis() - start_ts);
		apiModel.stateCode = stateCode;
		// For example, 204 counts as success, while 302 or the 400 set on failures returns false.
		if (stateCode >= 200 && stateCode <= 299) {
			apiModel.type = RequestType.COMPLETE;
			return true;
		} else {

			apiModel.type = RequestType.ERROR;
			return false;
		}
	}

}
