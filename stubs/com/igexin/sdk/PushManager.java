package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the push SDK's client, which no registry here serves. It does the SDK's part on the
 * device: initialize gives the app one client id, made on first use; once an intent service class
 * is registered, that id is handed to an instance of it through onReceiveClientId, whichever of the
 * two calls comes first. No push server can be had, so no message arrives.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();
    private Context context;
    private String clientId;
    private Class intentService;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class pushService) {
        this.context = context.getApplicationContext();
        if (clientId == null) {
            // In this stub the id is made locally, once per process, as 32 random hex characters;
            // the push SDK gets its client id from its server.
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        deliverClientId();
    }

    public void registerPushIntentService(Context context, Class intentService) {
        this.intentService = intentService;
        deliverClientId();
    }

    /**
     * null before initialize
     */
    public String getClientid(Context context) {
        return clientId;
    }

    private void deliverClientId() {
        if (clientId == null || intentService == null) {
            return;
        }
        try {
            ((GTIntentService) intentService.newInstance()).onReceiveClientId(context, clientId);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
