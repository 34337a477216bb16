package com.ht.common.ice.customer.annotation;

import Ice.ObjectPrxHelperBase;

import com.ht.common.ice.customer.mode.DefaultPrxHelper;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Ice-call-Endpoint注解
 * 
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Endpoints {
	/**
	 * 调用的Ice远程系统名
	 * 
	 * @return
	 */
	String system();

	/**
	 * 调用的Ice-Object名，默认为空
	 * 
	 * @return
	 */
	String name() default "";

	/**
	 * 调用的Ice-Prx代理实现类
	 * @return
	 */
	Class<? extends ObjectPrxHelperBase> proxy() default DefaultPrxHelper.class;
}
