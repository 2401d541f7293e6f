/*
 * Gson model of the login answer. Gson fills the id, the message_code and the nested LoginUserData
 * from their JSON keys, next to the success and message fields inherited from ServiceResponse. On
 * success the user is read from getLoginUserData(), and on failure getMessageCode() tells the
 * cases apart.
 */
package com.sydelin.virtualsignage.retrofit.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of login/login. On success id is the user id and data the user; on failure message_code
 * "401" means the account is not activated yet and "402" wrong credentials.
 */
public class LoginResponse extends ServiceResponse {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Compared as a string, not a number; it has no setter, so only Gson writes it.
     */
    @SerializedName("message_code")
    @Expose
    private String messageCode;
    /**
     * Stays null when the JSON has no data object, as on a failed login.
     */
    @SerializedName("data")
    @Expose
    private LoginUserData loginUserData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public LoginUserData getLoginUserData() {
        return loginUserData;
    }

    /**
     * The signed-in user's profile and session token.
     */
    public static class LoginUserData {

        /**
         * Each field is a plain string that Gson copies from the key of the same name, or leaves
         * null when the key is absent.
         */
        @SerializedName("firstname")
        @Expose
        private String firstname;
        @SerializedName("lastname")
        @Expose
        private String lastname;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("token")
        @Expose
        private String token;

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
