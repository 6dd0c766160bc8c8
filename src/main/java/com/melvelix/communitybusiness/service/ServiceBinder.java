/*
 * Binder returned by KuaiyiService.onBind; it only holds the service.
 */
package com.melvelix.communitybusiness.service;

import android.os.Binder;

public final class ServiceBinder extends Binder {
    final KuaiyiService service;

    public ServiceBinder(KuaiyiService service) {			
	this.service = service;
    }

}
