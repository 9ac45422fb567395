/*
 * Generic callback that receives the result of a request, such as a permission list.
 */
package com.seltezo.permission;

/**
 * Called with the result of a request.
 */
public interface Action<T> {

    void onAction(T data);
}
