/*
 * Declares a single callback that receives a stats result as a plain Object.
 */
package com.teltedor.interfaces;

public interface StatsInterface {

	public void statsCallback(Object object);

}
