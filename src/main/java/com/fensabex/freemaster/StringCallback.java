/*
 * Receives one String result through onResult.
 */
package com.fensabex.freemaster;

public interface StringCallback
{
	void onResult(String result);
}
