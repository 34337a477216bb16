/*
 * Checks @Endpoints fields against the example server: both configured fields alternate between
 * the two endpoints on each call, and a system with no endpoints key fails only when it is called.
 */
package com.ht.common.ice.customer.proxy;

import static org.junit.Assert.*;

import com.ht.common.ice.customer.annotation.Endpoints;
import com.ht.common.ice.customer.example.EndpointsExample;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class EndpointsFactoryTest {

	static class Clients {
		@Endpoints(system = "demo")
		Ice.PropertiesAdmin byDefault;

		/**
		 * Targets the explicit identity admin rather than the default PropertiesAdmin that
		 * byDefault reaches.
		 */
		@Endpoints(system = "demo", name = "admin", proxy = Ice.PropertiesAdminPrxHelper.class)
		Ice.PropertiesAdmin named;

		@Endpoints(system = "none")
		Ice.PropertiesAdmin missing;
	}

	private static Ice.Communicator server;

	private static Clients clients = new Clients();

	@BeforeClass
	public static void start() {
		EndpointsFactory.loadIceConfig();
		server = EndpointsExample.startServer();
		// All three fields get metadata, including the unconfigured one, so its error appears only
		// when it is invoked.
		assertEquals(3, EndpointsFactory.getClientMetadataFields(clients).length);
	}

	@AfterClass
	public static void stop() {
		server.destroy();
	}

	@Test
	public void fieldsAnswerFromEndpointsInTurn() {
		for (int i = 0; i < 2; i++) {
			// Each field alternates endpoint1, endpoint2; the two loop passes show the rotation
			// wrapping back to the first endpoint.
			assertEquals("endpoint1/PropertiesAdmin: k", clients.byDefault.getProperty("k"));
			assertEquals("endpoint2/PropertiesAdmin: k", clients.byDefault.getProperty("k"));
			assertEquals("endpoint1/admin: k", clients.named.getProperty("k"));
			assertEquals("endpoint2/admin: k", clients.named.getProperty("k"));
		}
	}

	@Test
	public void systemWithoutEndpointsNamesKey() {
		try {
			clients.missing.getProperty("k");
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("ice.provider.endpoints.none"));
		}
	}
}
