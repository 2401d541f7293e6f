package com.sydelin.virtualsignage.retrofit.response;

/**
 * Answer of login/fb-login; same shape as the login/login answer.
 */
public class SocialLoginResponse extends LoginResponse {
}
