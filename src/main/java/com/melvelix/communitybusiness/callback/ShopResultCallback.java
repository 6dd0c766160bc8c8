package com.melvelix.communitybusiness.callback;

import com.melvelix.communitybusiness.model.ProfileData;

/**
 * Hands a single ProfileData result back to the code that started the request.
 */
public interface ShopResultCallback
{
	public void onResult(ProfileData info);
}
