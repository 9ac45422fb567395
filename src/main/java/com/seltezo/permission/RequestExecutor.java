/*
 * Handed to a Rationale; calling execute sends the waiting request on to the system.
 */
package com.seltezo.permission;

/**
 * Goes on with a request after its rationale.
 */
public interface RequestExecutor {

    void execute();
}
