package com.ht.common.ice.customer.mode;

import Ice.ObjectPrxHelperBase;

/**
 * Endpoints.proxy()的默认值: 取字段接口生成的PrxHelper
 */
public class DefaultPrxHelper extends ObjectPrxHelperBase {
}
