/*
 * Wraps an OkHttp client that has a 5 s connect timeout, a 30 s read timeout and a 10 MiB response
 * cache, and exposes sync and async GET and JSON POST requests. joinParams appends the query
 * parameters. Each request is built by CloudRequestBuilder, whose build() adds Accept:
 * application/json and the mutable default-header map. Sync calls throw HttpException on a non-2xx
 * status or an IO failure. Async calls report both cases through OnCallResult. The Context sits in
 * a static field shared by all instances and is passed to HttpException for status-code errors.
 */
package com.nd.cloud.base.http;

import android.content.Context;
import android.os.Environment;

import com.nd.sdp.imapp.fix.Hack;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 当前类作为本库所有http请求的入口
 * 
 */
public class CloudHttpClient {

	private static final String DEFAULT_ENCODE = "UTF-8";
	/**
	 * Taken relative to the external storage root, and used only when no Context is given.
	 */
	private static final String CACHE_DIR = ".cloud_office/cache";
	private final OkHttpClient mOkHttpClient;
	/**
	 * When null, only Accept is sent. A map given to setDefaultHeader is kept by reference, so add
	 * and remove mutate the caller's map.
	 */
	private Map<String, String> mDefaultHeader;
	/**
	 * Static, so a constructor given a non-null Context replaces it for every instance. A null
	 * Context keeps the earlier value.
	 */
	private static Context mApplication;

	protected CloudHttpClient(Context ctx) {
		mApplication = ctx != null ? ctx : mApplication;
		mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setConnectTimeout(5, TimeUnit.SECONDS);
		mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);

		File cacheDirectory;
		// 10 * 1024 * 1024 = 10,485,760 bytes.
		int cacheSize = 10 * 1024 * 1024;// 10 MiB

		// With no Context the cache goes under the external storage root. With a Context the app's
		// external cache dir is used, and if that is null the constructor returns early, leaving
		// the timeouts set and no cache.
		if (ctx == null) {
			cacheDirectory = new File(Environment.getExternalStorageDirectory(), CACHE_DIR);
		} else {
			cacheDirectory = ctx.getExternalCacheDir();
			// 获取不到缓存目录，忽略缓存设定
			if (cacheDirectory == null) {
				// 引用热修复 Hack 类
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
				return;
			}
		}

		if (!cacheDirectory.exists()) {
			cacheDirectory.mkdirs();
		}

		Cache cache = new Cache(cacheDirectory, cacheSize);

		mOkHttpClient.setCache(cache);
	}

	private static CloudHttpClient sInstance;

	@Deprecated
	public static final synchronized CloudHttpClient getInstance(Context ctx) {
		// The first caller's Context builds the single instance, and the ctx of any later call is
		// ignored.
		if (sInstance == null) {
			synchronized (CloudHttpClient.class) {
				if (sInstance == null) {
					sInstance = new CloudHttpClient(ctx);
				}
			}
		}
		return sInstance;
	}

	/**
	 * 如果传入空，将取消默认配置
	 * 
	 * @param defaultHeader
	 *            默认Header
	 */
	public void setDefaultHeader(Map<String, String> defaultHeader) {
		// Passing null drops every default header except the built-in Accept.
		mDefaultHeader = defaultHeader;
	}

	public void removeDefaultHeader(String name) {
		if (mDefaultHeader != null) {
			mDefaultHeader.remove(name);
		}
	}

	/**
	 * 判断是否包含默认头部
	 * 
	 * @param name
	 *            头部名称
	 */
	public boolean containDefaultHeader(String name) {
		return mDefaultHeader != null && mDefaultHeader.containsKey(name);
	}

	/**
	 * 添加默认头部
	 * 
	 * @param name
	 *            名称
	 * @param value
	 *            值
	 */
	public void addDefaultHeader(String name, String value) {
		// The map is created lazily on the first add.
		if (mDefaultHeader == null) {
			mDefaultHeader = new HashMap<String, String>();
		}
		mDefaultHeader.put(name, value);
	}

	/**
	 * 反利用同步机制实现的同步get请求，该 方法必须执行与子线程。
	 * <p>
	 * 注:如果使用 {@link #asyncGet } 则在回调线程内操作
	 * </p>
	 * 
	 * @param url
	 *            请求地址
	 * @throws IOException
	 */
	public Response syncGet(String url) throws IOException {
		return syncGet(url, null);
	}

	/**
	 * 反利用同步机制实现的同步get请求，该 方法必须执行与子线程。
	 * <p>
	 * 注:如果使用 {@link #asyncGet } 则 在回调线程内操作
	 * </p>
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @throws IOException
	 */
	public Response syncGet(String url, Map<String, String> params) throws IOException {
		String s = joinParams(url, params);
		Request request = new CloudRequestBuilder().url(s).build();
		try {
			Call call = mOkHttpClient.newCall(request);
			Response rsp = call.execute();
			// The body is closed before throwing, because the caller never receives this response.
			if (!rsp.isSuccessful()) {
				rsp.body().close();
				throw HttpException.createHttpException(mApplication, rsp.code());
			}
			// The caller owns the returned response and must close its body.
			return rsp;
		} catch (IOException e) {
			throw HttpException.createHttpException(e);
		}
	}

	public void asyncGet(String url, final OnCallResult callback) throws IOException {
		asyncGet(url, null, callback);
	}

	public void asyncGet(String url, Map<String, String> params, final OnCallResult callback) throws IOException {
		String s = joinParams(url, params);
		
		Request request = new CloudRequestBuilder().url(s).build();
		Call call = mOkHttpClient.newCall(request);
		// OkHttp runs these callbacks on its own worker thread, not the main thread. With a null
		// callback the result is dropped, its body closed.
		call.enqueue(new Callback() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				if (callback != null)
					callback.onError(request, HttpException.createHttpException(e));

			}

			@Override
			public void onResponse(Response response) throws IOException {
				if (response.isSuccessful() && callback != null) {
					callback.onResponse(response);
				} else {
					response.body().close();
					if (callback != null)
						callback.onError(response.request(), HttpException.createHttpException(mApplication, response.code()));
				}
			}
		});
	}

	/**
	 * The data string is sent as the body with the application/json; charset=utf-8 media type.
	 */
	public Response syncPost(String url, String data) throws IOException {
		return syncPost(url, null, data);
	}

	public Response syncPost(String url, Map<String, String> params, String data) throws IOException {
		String s = joinParams(url, params);

		RequestBody body = RequestBody.create(JSON, data);
		Request request = new CloudRequestBuilder().url(s).post(body).build();
		try {
			Call call = mOkHttpClient.newCall(request);
			Response rsp = call.execute();
			if (!rsp.isSuccessful()) {
				rsp.body().close();
				throw HttpException.createHttpException(mApplication, rsp.code());
			}
			return rsp;
		} catch (IOException e) {
			throw HttpException.createHttpException(e);
		}
	}

	public void asyncPost(String url, String data, final OnCallResult callback) throws IOException {
		asyncPost(url, null, data, callback);
	}

	public void asyncPost(String url, Map<String, String> params, String data, final OnCallResult callback) throws IOException {

		String s = joinParams(url, params);

		RequestBody body = RequestBody.create(JSON, data);
		Request request = new CloudRequestBuilder().url(s).post(body).build();

		Call call = mOkHttpClient.newCall(request);
		// Callback handling is the same as in asyncGet: success reaches onResponse, and a failure
		// or a non-2xx status reaches onError with the body closed.
		call.enqueue(new Callback() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				if (callback != null)
					callback.onError(request, HttpException.createHttpException(e));
			}

			@Override
			public void onResponse(Response response) throws IOException {
				if (response.isSuccessful() && callback != null) {
					callback.onResponse(response);
				} else {
					response.body().close();
					if (callback != null)
						callback.onError(response.request(), HttpException.createHttpException(mApplication, response.code()));
				}
			}
		});
	}

	/**
	 * onResponse receives only successful responses, with the body still open for the receiver to
	 * read and close.
	 */
	public interface OnCallResult {
		void onError(Request request, HttpException error);

		void onResponse(Response response);
	}

	public static String joinParams(String url, Map<String, String> params) {
		String s = url;
		if (params != null && params.size() != 0) {

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			for (String key : params.keySet()) {
				list.add(new BasicNameValuePair(key, params.get(key)));
			}

			String paramsStr = URLEncodedUtils.format(list, DEFAULT_ENCODE);

			if (url.contains("?")) {
				s = url + "&" + paramsStr;
			} else {
				s = url + "?" + paramsStr;
			}

			// Strips the bare "?" that is left when the formatted parameter string is empty.
			if (s.endsWith("?")) {
				s = s.substring(0, s.length() - 1);
			}
		}

		return s;
	}

	/**
	 * Adding the headers in build() means they are applied after the caller has set the url and
	 * the method, for every request built through this class.
	 */
	private class CloudRequestBuilder extends Request.Builder {
		private CloudRequestBuilder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public Request build() {
			defaultHeader(this);
			return super.build();
		}
	}

	/**
	 * header() replaces any earlier value of the same name, so a default "Accept" entry overrides
	 * the built-in application/json.
	 */
	private Request.Builder defaultHeader(Request.Builder build) {
		build.header("Accept", "application/json");
		if (mDefaultHeader != null) {
			Collection<String> keySet = mDefaultHeader.keySet();
			for (String key : keySet) {
				build.header(key, mDefaultHeader.get(key));
			}
		}
		return build;
	}

	/**
	 * The media type used for every POST body.
	 */
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

}
