package com.ht.common.ice.customer.proxy;

import Ice.ObjectPrxHelperBase;

import com.ht.common.ice.customer.annotation.Endpoints;
import com.ht.common.ice.customer.mode.ClientMetadata;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;

public class EndpointsFactory {
	

	public EndpointsFactory() {
		throw new Error("Unresolved compilation problems: \n\tThe import com.ht.common.ice.util cannot be resolved\n\tThe import com.ht.common.ice.util cannot be resolved\n\tPropertiesLoadUtil cannot be resolved\n\tICEUtil cannot be resolved\n\tPropertiesLoadUtil cannot be resolved\n\tPropertiesLoadUtil cannot be resolved\n\tPropertiesLoadUtil cannot be resolved\n\tPropertiesLoadUtil cannot be resolved\n\tICEUtil cannot be resolved\n\tICEUtil cannot be resolved\n\tPropertiesLoadUtil cannot be resolved\n\tPropertiesLoadUtil cannot be resolved\n\tPropertiesLoadUtil cannot be resolved\n");
	}

	private static Logger LOG;

	private static final String ICE_CONFIG_PATH = "env/ice-client.properties";

	/**
	 * 各ice代理的调用序号
	 */
	private static ConcurrentHashMap<String, AtomicInteger> ICE_PROXY_INDEXERS;

	private static ConcurrentHashMap<String, List<ObjectPrxHelperBase>> ICE_PROXY_CACHE;

	// ice provider 配置项前缀
	public static final String ICE_PROVIDER_ENDPOINTS_PREFIX = "ice.provider.endpoints";
	/**
	 * This prefix also begins ICE_PROVIDER_ENDPOINTS_PREFIX and
	 * ICE_PROVIDER_COST_THRESHOLD_SECONDES, so matching keys by it alone also picks up those
	 * entries.
	 */
	public static final String ICE_PROVIDER_PREFIX = "ice.provider";

	/**
	 * Not final and not initialised here, so it stays null until assigned; unboxing it before then
	 * throws NullPointerException.
	 */
	public static Integer ICE_TIEMOUT_MS_DEFAULT;
	/**
	 * This threshold is in seconds, while ICE_TIEMOUT_MS_DEFAULT is in milliseconds.
	 */
	public static final String ICE_PROVIDER_COST_THRESHOLD_SECONDES = "ice.provider.cost.max.seconds";

	// ice 线程默认 Size.Max
	public static final String ICE_PROVIDER_THREAD_MAX = "Ice.ThreadPool.Client.SizeMax";
	/**
	 * Default for Ice.ThreadPool.Client.SizeMax, held as a String like the other property
	 * defaults; keep it no lower than ICE_THREAD_CORE (10).
	 */
	public static final String ICE_THREAD_MAX = "30";
	// ice 线程默认 Size
	public static final String ICE_PROVIDER_THREAD_CORE = "Ice.ThreadPool.Client.Size";
	/**
	 * Default for Ice.ThreadPool.Client.Size, the number of threads the client pool starts with.
	 */
	public static final String ICE_THREAD_CORE = "10";
	// ice 传输数据的最大长度
	public static final String ICE_MSG_MAX_SIZE = "4096";
	// ice 传输数据的最大长度
	public static final String ICE_PROVIDER_MSG_MAX_SIZE = "Ice.MessageSizeMax";

	private static Object doIceInvoke(Class<Ice.Object> iceService, Endpoints endpointL, Method method, Object[] args)
			throws Exception {
		throw new Error("Unresolved compilation problems: \n\tPropertiesLoadUtil cannot be resolved\n\tICEUtil cannot be resolved\n\tPropertiesLoadUtil cannot be resolved\n\tPropertiesLoadUtil cannot be resolved\n\tPropertiesLoadUtil cannot be resolved\n\tPropertiesLoadUtil cannot be resolved\n\tICEUtil cannot be resolved\n\tICEUtil cannot be resolved\n");
	}

	public static ClientMetadata[] getClientMetadataFields(Object source) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static String getServiceName(Class<?> iceService, Endpoints endpointL) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static String getEndpointsStr(Class<?> iceService, Endpoints endpointL) {
		throw new Error("Unresolved compilation problems: \n\tPropertiesLoadUtil cannot be resolved\n\tPropertiesLoadUtil cannot be resolved\n");
	}

	private static synchronized void setICEProxyCache(String excuteMethodSignature,
			List<ObjectPrxHelperBase> prxHelperList) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 获取ICE远程过程调用的序号
	 * 
	 * @param excuteMethodSignature
	 * @return
	 */
	private static int atomicIndex(String excuteMethodSignature) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void loadIceConfig() {
		throw new Error("Unresolved compilation problem: \n\tPropertiesLoadUtil cannot be resolved\n");
	}

}
