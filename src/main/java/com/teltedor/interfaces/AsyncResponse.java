/*
 * Declares an empty public class with no fields or methods.
 */
package com.teltedor.interfaces;

public class AsyncResponse {

}
