/*
 * Lazily builds one Ice communicator for the whole process, first setting three properties whose
 * keys and fallback values are EndpointsFactory constants, and resolves proxy strings through that
 * communicator.
 */
package com.ht.common.ice.util;

import static com.ht.common.ice.customer.proxy.EndpointsFactory.*;

/**
 * 进程内唯一的Ice客户端Communicator
 */
public class ICEUtil {

	private static Ice.Communicator communicator;

	/**
	 * Synchronized so that concurrent first callers create only one communicator; later calls
	 * return the cached instance.
	 */
	public static synchronized Ice.Communicator getCommunicator() {
		if (communicator == null) {
			Ice.InitializationData data = new Ice.InitializationData();
			data.properties = Ice.Util.createProperties();
			// Each pair holds a key and its fallback; a value for that key in the loaded
			// configuration overrides the fallback.
			String[][] settings = { { ICE_PROVIDER_THREAD_CORE, ICE_THREAD_CORE },
					{ ICE_PROVIDER_THREAD_MAX, ICE_THREAD_MAX }, { ICE_PROVIDER_MSG_MAX_SIZE, ICE_MSG_MAX_SIZE } };
			for (String[] setting : settings) {
				data.properties.setProperty(setting[0], PropertiesLoadUtil.getProperty(setting[0], setting[1]));
			}
			communicator = Ice.Util.initialize(data);
		}
		return communicator;
	}

	public static Ice.ObjectPrx stringToProxy(String proxy) {
		return getCommunicator().stringToProxy(proxy);
	}
}
