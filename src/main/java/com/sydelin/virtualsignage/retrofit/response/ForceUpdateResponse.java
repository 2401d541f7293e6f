package com.sydelin.virtualsignage.retrofit.response;

/**
 * Answer of app-specific/get-app-version-status: success "true" means this version must be
 * updated, and message is the text shown.
 */
public class ForceUpdateResponse extends ServiceResponse {
}
