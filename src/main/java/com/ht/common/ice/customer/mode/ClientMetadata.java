/*
 * Holds a reflected field and its proxy object as a pair, both final and set once at construction.
 */
package com.ht.common.ice.customer.mode;

import java.lang.reflect.Field;

/**
 * 一个@Endpoints字段及为它生成的客户端代理
 */
public class ClientMetadata {

	public final Field field;

	public final Object proxy;

	public ClientMetadata(Field field, Object proxy) {
		this.field = field;
		this.proxy = proxy;
	}
}
