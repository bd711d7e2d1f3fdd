/*
 * Receives the push SDK's intent-service callbacks and, apart from one, only logs them. The
 * exception is the client id, which onReceiveClientId stores through SPUtils so other code can
 * read it later.
 */
package com.xy.xiandan.helper;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.xy.xiandan.utils.LogUtils;
import com.xy.xiandan.utils.SPUtils;

/**
 * <pre>
 *     desc   : 个推Service
 * </pre>
 */

public class XdPushService extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtils.d("GTIntentService", "onReceiveServicePid:" + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        LogUtils.d("GTIntentService", "onReceiveClientId:" + clientId);
        // Stored under the key gt_client_id.
        SPUtils.getInstance().put("gt_client_id", clientId);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // new String(payload) decodes with the platform default charset, so a payload in another
        // encoding is logged as garbled text.
        LogUtils.d("GTIntentService", "onReceiveMessageData:" + new String(payload));
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LogUtils.d("GTIntentService", "onReceiveOnlineState:" + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LogUtils.d("GTIntentService", "onReceiveCommandResult:" + cmdMessage.getAction());
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        LogUtils.d("GTIntentService", "onNotificationMessageArrived:" + msg.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        LogUtils.d("GTIntentService", "onNotificationMessageClicked:" + msg.getContent());
    }
}
