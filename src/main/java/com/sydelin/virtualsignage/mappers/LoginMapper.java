/*
 * Signs a user in, either with a user name and password or with a social account, through
 * asynchronous Retrofit calls. On a successful reply it saves the user's id, names, email and
 * token in PreferencesManager. When a token arrives, it starts a second request for the user's
 * total likes and birds, which replaces the locally stored birds and refreshes MainActivity's side
 * navigation. The latest caller's listener and user name are kept in fields, so the success
 * callback and the resend-activation button act on the most recent login call.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.operations.MyBirdsOperations;
import com.sydelin.virtualsignage.gson.RefugeBirds;
import com.sydelin.virtualsignage.interfaces.PositiveClick;
import com.sydelin.virtualsignage.retrofit.response.LoginResponse;
import com.sydelin.virtualsignage.retrofit.response.ReSendActivationLinkResponse;
import com.sydelin.virtualsignage.retrofit.response.SocialLoginResponse;
import com.sydelin.virtualsignage.retrofit.response.TotalLikesResponse;
import com.sydelin.virtualsignage.retrofit.services.UserServices;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginMapper {
    private final Context mContext;
    /**
     * Replaced on every login or socialLogin call and read only after a successful reply. If a
     * second call starts before the first reply arrives, the first reply's completion goes to the
     * newer listener.
     */
    private OnLoginSuccessful mOnLoginSuccessful;
    private final PreferencesManager mPreferencesManager;
    private final DaoSession mDaoSession;
    /**
     * Kept so that the resend-activation click, which fires later from an alert, knows which
     * account to ask a link for. It holds the value from the latest login or socialLogin call.
     */
    private String mUserName;
    /**
     * Owns the local bird rows that parseUserLikeResponse clears and refills.
     */
    private MyBirdsOperations myBirdsOperations;

    /**
     * Called only after the server confirms the login and the profile fields are stored. It is
     * never called for no network, an unsuccessful HTTP reply or a rejected login.
     */
    public interface OnLoginSuccessful {
        void onTaskCompleted();
    }

    /**
     * The context is reused for string resources and, when it is a MainActivity, for refreshing
     * its side navigation once likes load.
     */
    public LoginMapper(Context context) {
        mContext = context;
        mPreferencesManager = new PreferencesManager(mContext);
        mDaoSession = MyApplication.getDaoMaster().newSession();
        myBirdsOperations = new MyBirdsOperations(context);
    }

    /**
     * With no connection, nothing is sent: the no-network alert is shown and the listener is not
     * called. Otherwise the request carries the device id, the stored registration id, the fixed
     * "android" platform string and the current language.
     */
    public void login(OnLoginSuccessful onLoginSuccessful, String userName, String password) {
        mUserName = userName;
        mOnLoginSuccessful = onLoginSuccessful;
        if (MyApplication.getInstance().isConnectedToInterNet()) {
            UserServices userServices = MyApplication.getInstance().getUserServices();
            MyApplication.getInstance().showProgressDialog(mContext.getString(R.string.login_signin), mContext.getString(R.string.login_please_wait));
            Call<LoginResponse> call = userServices.login(userName, password, GenericMethods.getDeviceId(mContext),
                    mPreferencesManager.getRegistrationId(), "android", GenericMethods.getLanguage());
            call.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    // Only a successful HTTP reply is parsed; any other status just hides the
                    // dialog. Inside the body, its own success flag decides the outcome.
                    if (response.isSuccessful()) {
                        parseResponse(response.body());
                    }
                    MyApplication.getInstance().hideProgressDialog();
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable throwable) {
                    MyApplication.getInstance().hideProgressDialog();
                    MyApplication.getInstance().handleError(throwable);
                }
            });
        } else {
            MyApplication.getInstance().showAlert(mContext.getString(R.string.no_network));
        }
    }

    /**
     * Same flow as login, but sends the email and user name with no password to the social-account
     * endpoint. The reply goes to the SocialLoginResponse overload of parseResponse.
     */
    public void socialLogin(OnLoginSuccessful onLoginSuccessful, String userName, String email) {
        mUserName = userName;
        mOnLoginSuccessful = onLoginSuccessful;
        if (MyApplication.getInstance().isConnectedToInterNet()) {
            UserServices userServices = MyApplication.getInstance().getUserServices();
            MyApplication.getInstance().showProgressDialog(mContext.getString(R.string.login_signin), mContext.getString(R.string.login_please_wait));
            Call<SocialLoginResponse> call = userServices.loginUsingSocialAccounts(email, userName, GenericMethods.getDeviceId(mContext),
                    mPreferencesManager.getRegistrationId(), "android", GenericMethods.getLanguage());
            call.enqueue(new Callback<SocialLoginResponse>() {
                @Override
                public void onResponse(Call<SocialLoginResponse> call, Response<SocialLoginResponse> response) {
                    // The dialog is hidden before parsing here, so a likes request started during
                    // parsing shows its own dialog afterwards.
                    MyApplication.getInstance().hideProgressDialog();
                    if (response.isSuccessful()) {
                        parseResponse(response.body());
                    }
                }

                @Override
                public void onFailure(Call<SocialLoginResponse> call, Throwable throwable) {
                    MyApplication.getInstance().hideProgressDialog();
                    MyApplication.getInstance().handleError(throwable);
                }
            });
        } else {
            MyApplication.getInstance().showAlert(mContext.getString(R.string.no_network));
        }
    }

    /**
     * Success means getSuccess() equals exactly "true"; any other value shows the server message.
     * The id arrives as a string and goes through Integer.parseInt, which throws
     * NumberFormatException on non-numeric text. A profile field is stored only if it is
     * non-empty, so an empty last name keeps the previously saved one.
     */
    private void parseResponse(SocialLoginResponse response) {
        if (response.getSuccess().equals("true")) {
            // Store UserId
            mPreferencesManager.updateUserId(Integer.parseInt(response.getId()));
            if (response.getLoginUserData().getFirstname().length() > 0) {
                mPreferencesManager.updateUserFirstName(response.getLoginUserData().getFirstname());
            }
            if (response.getLoginUserData().getLastname().length() > 0) {
                mPreferencesManager.updateUserLastName(response.getLoginUserData().getLastname());
            }
            if ((response.getLoginUserData().getUsername().length() > 0)) {
                mPreferencesManager.updateUserName(response.getLoginUserData().getUsername());
            }
            if ((response.getLoginUserData().getEmail().length() > 0)) {
                mPreferencesManager.updateUserEmail(response.getLoginUserData().getEmail());
            }
            // The likes request runs only when a token came back, because it reads that token from
            // preferences. The listener below is called at once and does not wait for the likes
            // reply.
            if ((response.getLoginUserData().getToken().length() > 0)) {
                mPreferencesManager.updateCurrentUserToken(response.getLoginUserData().getToken());
                callUserLikesCountService(true);
            }
            mOnLoginSuccessful.onTaskCompleted();
        } else {
            MyApplication.getInstance().showAlert(response.getMessage());
        }
    }

    /**
     * The storage rules match the social overload. On failure, the message code picks the
     * reaction. "401" offers a resend button wired to mPositiveClick. "402" shows the fixed wrong
     * id/password text. Any other code shows the server message, but only when one is present.
     */
    private void parseResponse(LoginResponse response) {
        if (response.getSuccess().equals("true")) {
            // Store UserId
            mPreferencesManager.updateUserId(Integer.parseInt(response.getId()));
            if (response.getLoginUserData().getFirstname().length() > 0) {
                mPreferencesManager.updateUserFirstName(response.getLoginUserData().getFirstname());
            }
            if (response.getLoginUserData().getLastname().length() > 0) {
                mPreferencesManager.updateUserLastName(response.getLoginUserData().getLastname());
            }
            if ((response.getLoginUserData().getUsername().length() > 0)) {
                mPreferencesManager.updateUserName(response.getLoginUserData().getUsername());
            }
            if ((response.getLoginUserData().getEmail().length() > 0)) {
                mPreferencesManager.updateUserEmail(response.getLoginUserData().getEmail());
            }
            if ((response.getLoginUserData().getToken().length() > 0)) {
                mPreferencesManager.updateCurrentUserToken(response.getLoginUserData().getToken());
                callUserLikesCountService(true);
            }
            mOnLoginSuccessful.onTaskCompleted();
        } else if (response.getMessageCode().equals("401")) {
            MyApplication.getInstance().showAlertWithPositiveNegativeButton(null, response.getMessage(), mContext.getString(R.string.cancel), mContext.getString(R.string.login_resend), mPositiveClick);
        } else if (response.getMessageCode().equals("402")) {
            MyApplication.getInstance().showAlert(mContext.getString(R.string.login_failed_wrong_id_password));
        } else {
            if (response.getMessage() != null)
                MyApplication.getInstance().showAlert(response.getMessage());
        }
    }

    /**
     * The loader flag decides whether a progress dialog is shown and whether a failure is
     * reported. With no connection nothing happens and no alert appears. The token is read at call
     * time, so it must already be stored, as parseResponse does before calling here.
     */
    public void callUserLikesCountService(boolean loader) {
        if (MyApplication.getInstance().isConnectedToInterNet()) {
            UserServices userServices = MyApplication.getInstance().getUserServices();
            if (loader)
                MyApplication.getInstance().showProgressDialog();
            Call<TotalLikesResponse> call = userServices.getUserTotalLikes(mPreferencesManager.getCurrentUserToken(), GenericMethods.getLanguage());
            call.enqueue(new Callback<TotalLikesResponse>() {
                @Override
                public void onResponse(Call<TotalLikesResponse> call, Response<TotalLikesResponse> response) {
                    if (response.isSuccessful()) {
                        parseUserLikeResponse(response.body());
                    }
                    MyApplication.getInstance().hideProgressDialog();
                }

                @Override
                public void onFailure(Call<TotalLikesResponse> call, Throwable throwable) {
                    // When loader is false, a failed refresh is dropped without any message.
                    if (loader) {
                        MyApplication.getInstance().hideProgressDialog();
                        MyApplication.getInstance().handleError(throwable);
                    }
                }
            });
        }
    }

    /**
     * The likes total and the bird list are each applied only when present. A null bird list
     * leaves the stored birds untouched. A present list, even an empty one, first clears all
     * stored birds.
     */
    private void parseUserLikeResponse(TotalLikesResponse response) {
        if (response.getSuccess().equals("true")) {
            if (response.getTotal() != null) {
                mPreferencesManager.updateLikesCount(response.getTotal());
            }

            if (response.getUserBirds() != null) {

                if (response.getUserBirds().getRefugeBirdsList() != null) {

                    //delete the existing records and insert new records.
                    myBirdsOperations.deleteAll();
                    List<RefugeBirds> birdsList = response.getUserBirds().getRefugeBirdsList();
                    for (int i = 0; i < birdsList.size(); i++) {
                        // Every row repeats the reply's total count, total name and user id,
                        // parsed as an int, next to one bird. For three birds, three rows are
                        // inserted.
                        myBirdsOperations.insertMyBirdData(response.getUserBirds().getTotalBirdCount(),
                                response.getUserBirds().getTotalBirdName(), Integer.parseInt(response.getUserid()), birdsList.get(i));
                    }

                }
            }


            // Only a MainActivity context gets its side navigation refreshed, and only after a
            // reply whose success flag is "true".
            if (mContext != null && mContext instanceof MainActivity) {
                ((MainActivity) mContext).setSideNavigation();
            }

        }
    }

    /**
     * Runs when the user presses resend on the alert shown for code "401". It uses mUserName from
     * the latest call and does not check the network first. Only a successful HTTP reply shows the
     * confirmation alert.
     */
    private PositiveClick mPositiveClick = new PositiveClick() {
        @Override
        public void onClick() {
            UserServices userServices = MyApplication.getInstance().getUserServices();
            MyApplication.getInstance().showProgressDialog();
            Call<ReSendActivationLinkResponse> call = userServices.resendActivationLink(mUserName);
            call.enqueue(new Callback<ReSendActivationLinkResponse>() {
                @Override
                public void onResponse(Call<ReSendActivationLinkResponse> call, Response<ReSendActivationLinkResponse> response) {
                    MyApplication.getInstance().hideProgressDialog();
                    if (response.isSuccessful()) {
                        MyApplication.getInstance().showAlert(mContext.getString(R.string.login_email_conform));
                    }
                }

                @Override
                public void onFailure(Call<ReSendActivationLinkResponse> call, Throwable throwable) {
                    MyApplication.getInstance().hideProgressDialog();
                    MyApplication.getInstance().handleError(throwable);
                }
            });
        }
    };


}
