/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.melvelix.communitybusiness.callback;

public interface MarkerCallback {
}
