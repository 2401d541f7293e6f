package com.sydelin.virtualsignage.retrofit.response;

/**
 * Answer of users/new-user.
 */
public class SignUpResponse extends ServiceResponse {
}
