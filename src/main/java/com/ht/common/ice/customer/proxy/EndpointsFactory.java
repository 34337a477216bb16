/*
 * Injects remote-call clients into objects and routes their calls to Ice servers.
 * getClientMetadataFields replaces each field marked with Endpoints by a JDK dynamic proxy, and
 * every call on that proxy goes through doIceInvoke. On the first call for a given key,
 * doIceInvoke builds one Ice proxy per configured endpoint and caches the list, then picks from it
 * in round-robin order using a counter kept for each key. Endpoint lists and the slow-call
 * threshold are read through PropertiesLoadUtil, and loadIceConfig hands it the config path.
 */
package com.ht.common.ice.customer.proxy;

import Ice.ObjectPrxHelperBase;

import com.ht.common.ice.customer.annotation.Endpoints;
import com.ht.common.ice.customer.mode.ClientMetadata;
import com.ht.common.ice.customer.mode.DefaultPrxHelper;
import com.ht.common.ice.util.ICEUtil;
import com.ht.common.ice.util.PropertiesLoadUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EndpointsFactory {
	

	public EndpointsFactory() {
	}

	private static final Logger LOG = LoggerFactory.getLogger(EndpointsFactory.class);

	private static final String ICE_CONFIG_PATH = "env/ice-client.properties";

	/**
	 * 各ice代理的调用序号
	 */
	private static ConcurrentHashMap<String, AtomicInteger> ICE_PROXY_INDEXERS = new ConcurrentHashMap<>();

	private static ConcurrentHashMap<String, List<ObjectPrxHelperBase>> ICE_PROXY_CACHE = new ConcurrentHashMap<>();

	// ice provider 配置项前缀
	public static final String ICE_PROVIDER_ENDPOINTS_PREFIX = "ice.provider.endpoints";
	public static final String ICE_PROVIDER_PREFIX = "ice.provider";

	/**
	 * When null, no invocation timeout is applied; a value set later only affects proxy lists
	 * built after that.
	 */
	public static Integer ICE_TIEMOUT_MS_DEFAULT;
	public static final String ICE_PROVIDER_COST_THRESHOLD_SECONDES = "ice.provider.cost.max.seconds";

	// ice 线程默认 Size.Max
	public static final String ICE_PROVIDER_THREAD_MAX = "Ice.ThreadPool.Client.SizeMax";
	public static final String ICE_THREAD_MAX = "30";
	// ice 线程默认 Size
	public static final String ICE_PROVIDER_THREAD_CORE = "Ice.ThreadPool.Client.Size";
	public static final String ICE_THREAD_CORE = "10";
	// ice 传输数据的最大长度
	public static final String ICE_MSG_MAX_SIZE = "4096";
	// ice 传输数据的最大长度
	public static final String ICE_PROVIDER_MSG_MAX_SIZE = "Ice.MessageSizeMax";

	/**
	 * The cache key joins the interface name, the annotation's toString and the Method's toString,
	 * so fields of the same type with different annotation values get separate proxy lists and
	 * counters.
	 */
	private static Object doIceInvoke(Class<Ice.Object> iceService, Endpoints endpoints, Method method, Object[] args)
			throws Exception {
		String excuteMethodSignature = iceService.getName() + endpoints + method;
		List<ObjectPrxHelperBase> prxHelperList = ICE_PROXY_CACHE.get(excuteMethodSignature);
		// Concurrent first calls may each build a list; the later put replaces the earlier one.
		if (prxHelperList == null) {
			// With the default marker, the helper class is found by appending "PrxHelper" to the
			// interface name, e.g. com.x.Svc becomes com.x.SvcPrxHelper.
			Class<?> helper = endpoints.proxy() == DefaultPrxHelper.class ? Class.forName(iceService.getName() + "PrxHelper")
					: endpoints.proxy();
			Method uncheckedCast = helper.getMethod("uncheckedCast", Ice.ObjectPrx.class);
			prxHelperList = new ArrayList<>();
			// A property value "tcp -p 1:tcp -p 2" yields two proxies, "Svc:tcp -p 1" and "Svc:tcp
			// -p 2".
			for (String endpoint : getEndpointsStr(iceService, endpoints).split(":")) {
				Ice.ObjectPrx prx = ICEUtil.stringToProxy(getServiceName(iceService, endpoints) + ":" + endpoint);
				if (ICE_TIEMOUT_MS_DEFAULT != null) {
					prx = prx.ice_invocationTimeout(ICE_TIEMOUT_MS_DEFAULT);
				}
				prxHelperList.add((ObjectPrxHelperBase) uncheckedCast.invoke(null, prx));
			}
			setICEProxyCache(excuteMethodSignature, prxHelperList);
		}
		// With three cached proxies, successive calls use indexes 0, 1, 2, 0 and so on.
		ObjectPrxHelperBase prxHelper = prxHelperList.get(atomicIndex(excuteMethodSignature) % prxHelperList.size());
		long start = System.currentTimeMillis();
		try {
			// The helper must declare a public method with the same name and parameter types as
			// the interface method.
			return prxHelper.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(prxHelper, args);
		} catch (InvocationTargetException e) {
			// Unwraps the cause so callers see the underlying exception; a cause that is an Error
			// stays wrapped.
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		} finally {
			long cost = System.currentTimeMillis() - start;
			String maxSeconds = PropertiesLoadUtil.getProperty(ICE_PROVIDER_COST_THRESHOLD_SECONDES);
			// The threshold is in seconds: "2" logs calls over 2000 ms. This also runs when the
			// call threw.
			if (maxSeconds != null && cost > Long.parseLong(maxSeconds) * 1000) {
				LOG.warn("ice call {}.{} cost {} ms", getServiceName(iceService, endpoints), method.getName(), cost);
			}
		}
	}

	public static ClientMetadata[] getClientMetadataFields(Object source) {
		List<ClientMetadata> clients = new ArrayList<>();
		// Only fields declared on the exact class are scanned, not inherited ones. Each annotated
		// field's type must be an interface, or Proxy.newProxyInstance fails.
		for (Field field : source.getClass().getDeclaredFields()) {
			Endpoints endpoints = field.getAnnotation(Endpoints.class);
			if (endpoints == null) {
				continue;
			}
			@SuppressWarnings("unchecked")
			Class<Ice.Object> iceService = (Class<Ice.Object>) field.getType();
			Object proxy = Proxy.newProxyInstance(iceService.getClassLoader(), new Class<?>[] { iceService },
					(target, method, args) -> doIceInvoke(iceService, endpoints, method, args));
			try {
				field.setAccessible(true);
				field.set(source, proxy);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			clients.add(new ClientMetadata(field, proxy));
		}
		return clients.toArray(new ClientMetadata[0]);
	}

	private static String getServiceName(Class<?> iceService, Endpoints endpoints) {
		// An empty name falls back to the interface's simple name.
		return endpoints.name().isEmpty() ? iceService.getSimpleName() : endpoints.name();
	}

	private static String getEndpointsStr(Class<?> iceService, Endpoints endpoints) {
		String key = ICE_PROVIDER_ENDPOINTS_PREFIX + "." + endpoints.system();
		String endpointsStr = PropertiesLoadUtil.getProperty(key);
		// A missing setting surfaces on the first remote call, not during injection.
		if (endpointsStr == null) {
			throw new IllegalArgumentException("no ice endpoints configured: " + key);
		}
		return endpointsStr;
	}

	private static synchronized void setICEProxyCache(String excuteMethodSignature,
			List<ObjectPrxHelperBase> prxHelperList) {
		ICE_PROXY_CACHE.put(excuteMethodSignature, prxHelperList);
	}

	/**
	 * 获取ICE远程过程调用的序号
	 * 
	 * @param excuteMethodSignature
	 * @return
	 */
	private static int atomicIndex(String excuteMethodSignature) {
		// The mask keeps the index non-negative after overflow: once the counter wraps to
		// Integer.MIN_VALUE, the result is 0.
		return ICE_PROXY_INDEXERS.computeIfAbsent(excuteMethodSignature, k -> new AtomicInteger()).getAndIncrement()
				& Integer.MAX_VALUE;
	}

	public static void loadIceConfig() {
		PropertiesLoadUtil.load(ICE_CONFIG_PATH);
	}

}
