package com.xy.xiandan.helper;

import com.igexin.sdk.PushService;

/**
 * <pre>
 *     desc   : 个推服务
 * </pre>
 */

public class DemoPushService extends PushService {
}
