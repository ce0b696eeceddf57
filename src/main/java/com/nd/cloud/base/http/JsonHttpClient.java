package com.nd.cloud.base.http;

import android.text.TextUtils;
import android.widget.Toast;

import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.JsonDiskCache;
import com.nd.cloud.base.util.JsonUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON layer over CloudHttpClient. It serializes request bodies and deserializes responses into
 * returnType. When a CacheRule matches, it stores results in JsonDiskCache and falls back to them
 * on HTTP errors.
 */
public class JsonHttpClient extends CloudHttpClient {
	private static final String KEY_DEFAULT_INSTANCE = "default";
	private static final boolean DEFAULT_TOAST = true;

	private static HashMap<String, JsonHttpClient> sInstanceCache = new HashMap<String, JsonHttpClient>();
	private CloudHttpClient mCloudHttpClient;

	private HashMap<String, CacheRule> mCacheRules = new HashMap<String, JsonHttpClient.CacheRule>();

	protected JsonHttpClient() {
		super(AppFactory.instance().getApplicationContext());
		mCloudHttpClient = this;
		// 引用热修复 Hack 类
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Deprecated
	public static JsonHttpClient getInstance() {
		return getInstance(KEY_DEFAULT_INSTANCE);
	}

	/**
	 * 获得 JsonHttpClient ：多实例模式
	 * 
	 * @param key
	 *            实例获取KEY值
	 */
	public static synchronized JsonHttpClient getInstance(String key) {
		// There is one instance per key, each with its own OkHttp client and cache. The map is
		// guarded by this method's lock.
		JsonHttpClient instance = sInstanceCache.get(key);
		if (instance == null) {
			instance = new JsonHttpClient();
			sInstanceCache.put(key, instance);
			if (KEY_DEFAULT_INSTANCE.equals(key)) {
				// Only the "default" key sends through the shared CloudHttpClient singleton; every
				// other key sends through itself. If the singleton does not exist yet, it is
				// created with a null context. It then keeps the context this instance's
				// constructor just stored and uses the external storage cache.
				instance.mCloudHttpClient = CloudHttpClient.getInstance(null);
			}
		}
		return instance;
	}

	@Override
	public void setDefaultHeader(Map<String, String> defaultHeader) {
		super.setDefaultHeader(defaultHeader);
		// Headers are written both here and to the delegate, because requests and
		// containDefaultHeader go through mCloudHttpClient. For keys other than "default", both
		// are this same object, which the super call has already written.
		if (mCloudHttpClient != this) {
			mCloudHttpClient.setDefaultHeader(defaultHeader);
		}
	}

	@Override
	public void addDefaultHeader(String name, String value) {
		super.addDefaultHeader(name, value);
		if (mCloudHttpClient != this) {
			mCloudHttpClient.addDefaultHeader(name, value);
		}
	}

	@Override
	public void removeDefaultHeader(String name) {
		super.removeDefaultHeader(name);
		if (mCloudHttpClient != this) {
			mCloudHttpClient.removeDefaultHeader(name);
		}
	}

	@Override
	public boolean containDefaultHeader(String name) {
		return mCloudHttpClient != this ? mCloudHttpClient.containDefaultHeader(name) : super.containDefaultHeader(name);
	}

	/**
	 * GET请求
	 * 
	 * @param url
	 *            请求地址
	 * @param returnType
	 *            返回类型
	 * @return 服务器响应
	 * @throws IOException
	 *             包含 {@link HttpException}
	 */
	public <T> T get(String url, Class<T> returnType) throws IOException {
		return get(url, returnType, DEFAULT_TOAST);
	}

	/**
	 * GET请求
	 * 
	 * @param url
	 *            请求地址
	 * @param returnType
	 *            返回类型
	 * @return 服务器响应
	 * @throws IOException
	 *             包含 {@link HttpException}
	 */
	public <T> T get(String url, Class<T> returnType, boolean toast) throws IOException {
		return get(url, null, returnType, toast);
	}

	/**
	 * GET请求
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param returnType
	 *            返回参数
	 * @return 服务器响应
	 * @throws IOException
	 *             包含 {@link HttpException}
	 */
	public <T> T get(String url, Map<String, String> params, Class<T> returnType) throws IOException {
		return get(url, params, returnType, DEFAULT_TOAST);
	}

	/**
	 * GET请求
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param returnType
	 *            返回参数
	 * @return 服务器响应
	 * @throws IOException
	 *             包含 {@link HttpException}
	 */
	public <T> T get(String url, Map<String, String> params, Class<T> returnType, boolean toast) throws IOException {
		T ret = null;
		// The rule is chosen before the request, from the URL joined with params. With no rule,
		// errors are rethrown and nothing is cached.
		CacheRule r = cacheAble(REQ_TYPE.GET, url, params);
		String resp;
		try {
			resp = mCloudHttpClient.syncGet(url, params).body().string();
		} catch (IOException e) {
			toast(toast, e);
			if (r == null) {
				throw e;
			}
			return useCache(r, e, url, params, returnType);
		}
		// An empty body returns null and leaves the cache untouched.
		if (!TextUtils.isEmpty(resp)) {
			ret = JsonUtil.deserialize(returnType, resp);
			// 缓存
			saveCache(r, url, params, ret);
		}

		return ret;
	}

	/**
	 * GET请求
	 * 
	 * @param url
	 *            请求地址
	 * @param returnType
	 *            返回参数
	 * @return 服务器响应
	 * @throws IOException
	 *             包含 {@link HttpException}
	 */
	public <T> List<T> getList(String url, Class<T> returnType) throws IOException {
		return getList(url, null, returnType, DEFAULT_TOAST);
	}

	/**
	 * GET请求
	 * 
	 * @param url
	 *            请求地址
	 * @param returnType
	 *            返回参数
	 * @return 服务器响应
	 * @throws IOException
	 *             包含 {@link HttpException}
	 */
	public <T> List<T> getList(String url, Class<T> returnType, boolean toast) throws IOException {
		return getList(url, null, returnType, toast);
	}

	/**
	 * GET请求
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param returnType
	 *            返回类型
	 * @return 服务器响应
	 * @throws IOException
	 *             包含 {@link HttpException}
	 */
	public <T> List<T> getList(String url, Map<String, String> params, Class<T> returnType) throws IOException {
		return getList(url, params, returnType, DEFAULT_TOAST);
	}

	/**
	 * GET请求
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param returnType
	 *            返回类型
	 * @return 服务器响应
	 * @throws IOException
	 *             包含 {@link HttpException}
	 */
	public <T> List<T> getList(String url, Map<String, String> params, Class<T> returnType, boolean toast) throws IOException {
		List<T> ret = null;
		CacheRule r = cacheAble(REQ_TYPE.GET, url, params);
		String resp;
		try {
			resp = mCloudHttpClient.syncGet(url, params).body().string();
		} catch (IOException e) {
			toast(toast, e);
			if (r == null) {
				throw e;
			}
			return useListCache(r, e, url, params, returnType);
		}
		if (!TextUtils.isEmpty(resp)) {
			ret = JsonUtil.deserializeArray(returnType, resp);
			// 缓存
			saveCache(r, url, params, ret);
		}

		return ret;
	}

	/**
	 * POST 请求
	 * 
	 * @param url
	 *            请求地址
	 * @param body
	 *            传入 Body包含的对象将被自动序列化为JSON.
	 * @param returnType
	 *            返回类型
	 * @return 服务器响应
	 * @throws IOException
	 *             包含 {@link HttpException}
	 */
	public <T> T post(String url, Object body, Class<T> returnType) throws IOException {
		return post(url, null, body, returnType, DEFAULT_TOAST);
	}

	/**
	 * POST 请求
	 * 
	 * @param url
	 *            请求地址
	 * @param body
	 *            传入 Body包含的对象将被自动序列化为JSON.
	 * @param returnType
	 *            返回类型
	 * @return 服务器响应
	 * @throws IOException
	 *             包含 {@link HttpException}
	 */
	public <T> T post(String url, Object body, Class<T> returnType, boolean toast) throws IOException {
		return post(url, null, body, returnType, toast);
	}

	/**
	 * POST 请求
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param body
	 *            传入 Body包含的对象将被自动序列化为JSON.
	 * @param returnType
	 *            返回类型
	 * @return 服务器响应
	 * @throws IOException
	 *             包含 {@link HttpException}
	 */
	public <T> T post(String url, Map<String, String> params, Object body, Class<T> returnType) throws IOException {
		return post(url, params, body, returnType, DEFAULT_TOAST);
	}

	/**
	 * POST 请求
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param body
	 *            传入 Body包含的对象将被自动序列化为JSON.
	 * @param returnType
	 *            返回类型
	 * @return 服务器响应
	 * @throws IOException
	 *             包含 {@link HttpException}
	 */
	public <T> T post(String url, Map<String, String> params, Object body, Class<T> returnType, boolean toast) throws IOException {
		T ret = null;
		CacheRule r = cacheAble(REQ_TYPE.POST, url, params);
		// A null body is sent as an empty request body.
		String original = "";
		if (body != null) {
			original = JsonUtil.serialize(body);
		}
		String resp;
		try {
			resp = mCloudHttpClient.syncPost(url, params, original).body().string();
		} catch (IOException e) {
			toast(toast, e);
			if (r == null) {
				throw e;
			}
			return useCache(r, e, url, params, returnType);
		}
		if (!TextUtils.isEmpty(resp)) {
			ret = JsonUtil.deserialize(returnType, resp);
			// 缓存
			saveCache(r, url, params, ret);
		}

		return ret;
	}

	/**
	 * POST 请求
	 * 
	 * @param url
	 *            请求地址
	 * @param body
	 *            传入 Body包含的对象将被自动序列化为JSON.
	 * @param returnType
	 *            返回类型
	 * @return 服务器响应
	 * @throws IOException
	 *             包含 {@link HttpException}
	 */
	public <T> List<T> postList(String url, Object body, Class<T> returnType) throws IOException {
		return postList(url, null, body, returnType, DEFAULT_TOAST);
	}

	/**
	 * POST 请求
	 * 
	 * @param url
	 *            请求地址
	 * @param body
	 *            传入 Body包含的对象将被自动序列化为JSON.
	 * @param returnType
	 *            返回类型
	 * @param toast
	 *            请求出错时是否提示
	 * @return 服务器响应
	 * @throws IOException
	 *             包含 {@link HttpException}
	 */
	public <T> List<T> postList(String url, Object body, Class<T> returnType, boolean toast) throws IOException {
		return postList(url, null, body, returnType, toast);
	}

	/**
	 * POST 请求
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param body
	 *            传入 Body包含的对象将被自动序列化为JSON.
	 * @param returnType
	 *            返回类型
	 * @return 服务器响应
	 * @throws IOException
	 *             包含 {@link HttpException}
	 */
	public <T> List<T> postList(String url, Map<String, String> params, Object body, Class<T> returnType) throws IOException {
		return postList(url, params, body, returnType, DEFAULT_TOAST);
	}

	/**
	 * POST 请求
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param body
	 *            传入 Body包含的对象将被自动序列化为JSON.
	 * @param returnType
	 *            返回类型
	 * @return 服务器响应
	 * @throws IOException
	 *             包含 {@link HttpException}
	 */
	public <T> List<T> postList(String url, Map<String, String> params, Object body, Class<T> returnType, boolean toast) throws IOException {
		List<T> ret = null;
		CacheRule r = cacheAble(REQ_TYPE.POST, url, params);
		String original = "";
		if (body != null) {
			original = JsonUtil.serialize(body);
		}
		String resp;
		try {
			resp = mCloudHttpClient.syncPost(url, params, original).body().string();
		} catch (IOException e) {
			toast(toast, e);
			if (r == null) {
				throw e;
			}
			return useListCache(r, e, url, params, returnType);
		}
		if (!TextUtils.isEmpty(resp)) {
			ret = JsonUtil.deserializeArray(returnType, resp);
			// 缓存
			saveCache(r, url, params, ret);
		}

		return ret;
	}

	/**
	 * The stack trace is always printed. A toast with the message is shown only when requested,
	 * and only for an HttpException.
	 */
	private void toast(boolean t, IOException e) {
		e.printStackTrace();
		if (t && e instanceof HttpException) {
			GlobalToast.showToast(AppFactory.instance().getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
		}
	}

	private void saveCache(CacheRule r, String url, Map<String, String> params, Object obj) throws IOException {
		if (r == null || obj == null) {
			return;
		}
		String s = joinParams(url, params);
		// The key is the URL joined with params only. POST bodies are not part of it, so POSTs to
		// the same URL with different bodies share one entry.
		JsonDiskCache.getInstance(AppFactory.instance().getApplicationContext()).put(s, obj);
	}

	private <T> T useCache(CacheRule r, IOException e, String url, Map<String, String> params, Class<T> returnType) throws IOException {
		// Only an HttpException falls back to the cache. Any other IOException, a missing entry,
		// or a null from the rule rethrows e.
		if (e instanceof HttpException) {
			String s = joinParams(url, params);
			T t = JsonDiskCache.getInstance(AppFactory.instance().getApplicationContext()).get(s, returnType);
			if (t != null) {
				t = r.useCache(s, t, e);
				if (t == null) {
					throw e;
				} else {
					return t;
				}
			}
		}
		throw e;
	}

	private <T> List<T> useListCache(CacheRule r, IOException e, String url, Map<String, String> params, Class<T> returnType)
			throws IOException {
		if (e instanceof HttpException) {
			String s = joinParams(url, params);
			List<T> t = JsonDiskCache.getInstance(AppFactory.instance().getApplicationContext()).getArray(s, returnType);
			if (t != null) {
				t = r.useCache(s, t, e);
				if (t != null) {
					return t;
				}
			}
		}
		throw e;
	}

	public enum REQ_TYPE {
		GET, POST;

		REQ_TYPE() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * cacheAble receives the URL already joined with its params, the same string used as the disk
	 * cache key.
	 */
	public interface CacheRule {
		/**
		 * 判断当前请求的缓存规则
		 */
		boolean cacheAble(REQ_TYPE t, String url);

		/**
		 * 使用缓存
		 * 
		 * @return <code>null</code> 将返回 e，反之返回该对象
		 */
		<T> T useCache(String key, Object userCache, IOException e);
	}

	/**
	 * 添加缓存
	 * 
	 * @param rule
	 *            缓存规则
	 */
	public void addCacheRule(CacheRule rule) {
		// Rules are keyed by class name, so a later rule of the same class is ignored even if it
		// is configured differently.
		if (!mCacheRules.containsKey(rule.getClass().getName())) {
			mCacheRules.put(rule.getClass().getName(), rule);
		}
	}

	private CacheRule cacheAble(REQ_TYPE t, String url, Map<String, String> params) {
		String s = joinParams(url, params);
		CacheRule r = null;
		// The first matching rule wins. When several rules match, which one that is depends on the
		// unspecified HashMap order.
		for (CacheRule cr : mCacheRules.values()) {
			if (cr.cacheAble(t, s)) {
				r = cr;
				break;
			}
		}
		return r;
	}
}
