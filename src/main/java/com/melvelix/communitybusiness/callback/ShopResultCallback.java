package com.melvelix.communitybusiness.callback;

import com.melvelix.communitybusiness.model.DeliveryAddress;

/**
 * Hands a single DeliveryAddress result back to the code that started the request.
 */
public interface ShopResultCallback
{
	public void onResult(DeliveryAddress info);
}
