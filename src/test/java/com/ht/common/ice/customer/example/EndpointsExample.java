/*
 * Demonstrates the @Endpoints client. startServer reads the demo system's endpoint list and opens
 * one adapter per endpoint, each serving two identities. main then fills the annotated field and
 * calls it four times, printing which adapter answered each call.
 */
package com.ht.common.ice.customer.example;

import com.ht.common.ice.customer.annotation.Endpoints;
import com.ht.common.ice.customer.proxy.EndpointsFactory;
import com.ht.common.ice.util.ICEUtil;
import com.ht.common.ice.util.PropertiesLoadUtil;

import java.util.Map;

/**
 * 示例: 在配置的两个端点上启动Ice服务, 再通过@Endpoints字段轮流调用
 */
public class EndpointsExample {

	@Endpoints(system = "demo")
	Ice.PropertiesAdmin admin;

	// 以适配器名、对象名和key作答
	static class Servant extends Ice._PropertiesAdminDisp {

		public String getProperty(String key, Ice.Current current) {
			return current.adapter.getName() + "/" + current.id.name + ": " + key;
		}

		public Map<String, String> getPropertiesForPrefix(String prefix, Ice.Current current) {
			return null;
		}

		public void setProperties_async(Ice.AMD_PropertiesAdmin_setProperties cb, Map<String, String> props,
				Ice.Current current) {
		}
	}

	// 每个端点一个适配器; 需先loadIceConfig()
	public static Ice.Communicator startServer() {
		Ice.Communicator server = Ice.Util.initialize();
		// The configured value is split on colons, so each piece must be a complete endpoint
		// string; a missing key makes split throw NullPointerException.
		String[] endpoints = PropertiesLoadUtil.getProperty(EndpointsFactory.ICE_PROVIDER_ENDPOINTS_PREFIX + ".demo").split(":");
		for (int i = 0; i < endpoints.length; i++) {
			// Adapters are named endpoint1, endpoint2 and so on; the servant echoes this name
			// back, so callers can see which endpoint replied.
			Ice.ObjectAdapter adapter = server.createObjectAdapterWithEndpoints("endpoint" + (i + 1), endpoints[i]);
			adapter.add(new Servant(), Ice.Util.stringToIdentity("PropertiesAdmin"));
			adapter.add(new Servant(), Ice.Util.stringToIdentity("admin"));
			adapter.activate();
		}
		return server;
	}

	public static void main(String[] args) {
		EndpointsFactory.loadIceConfig();
		Ice.Communicator server = startServer();
		EndpointsExample example = new EndpointsExample();
		EndpointsFactory.getClientMetadataFields(example);
		for (String key : new String[] { "a", "b", "c", "d" }) {
			System.out.println(example.admin.getProperty(key));
		}
		server.destroy();
		// Both communicators are destroyed: the local server and the shared client one from
		// ICEUtil.
		ICEUtil.getCommunicator().destroy();
	}
}
