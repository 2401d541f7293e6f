package com.sydelin.virtualsignage.retrofit.response;

/**
 * Answer of fieldtips/is-inappropriate and photos/is-inappropriate.
 */
public class InAppropriateResponse extends ServiceResponse {
}
