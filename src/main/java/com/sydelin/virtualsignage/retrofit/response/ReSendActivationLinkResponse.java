package com.sydelin.virtualsignage.retrofit.response;

/**
 * Answer of users/resend-activation; only the HTTP status is looked at.
 */
public class ReSendActivationLinkResponse extends ServiceResponse {
}
