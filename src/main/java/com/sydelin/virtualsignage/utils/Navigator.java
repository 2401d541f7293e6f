/*
 * Static helpers that move the user between screens: a few start activities or other apps through
 * Intents, and most swap fragments inside the container R.id.main_activity_fragment of the calling
 * FragmentActivity. Top-level screens first empty the back stack with clearBackStack and then
 * replace (or, for the map, add) their fragment. Detail and secondary screens are added on top, so
 * Back returns to the screen beneath. Each fragment is committed with one string used as both its
 * tag and its back stack name, and popBackStackFragment(context, tag), getBackStackFragmentName
 * and navigateToFieldTipEntryFragment compare against that name. Most methods do nothing when the
 * Context is not a FragmentActivity (or an Activity, for the activity starters).
 */
package com.sydelin.virtualsignage.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.gson.FieldTip;
import com.sydelin.virtualsignage.gson.Notification;
import com.sydelin.virtualsignage.gson.RefugePhoto;
import com.sydelin.virtualsignage.mappers.LoginMapper;
import com.sydelin.virtualsignage.pojo.AvailableSitesBean;
import com.sydelin.virtualsignage.pojo.HorizontalRefugeBean;
import com.sydelin.virtualsignage.pojo.MyPhotos;
import com.sydelin.virtualsignage.ui.activities.HelpScreensActivity;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.ui.fragments.AboutThisAppFragment;
import com.sydelin.virtualsignage.ui.fragments.AlertLogsFragment;
import com.sydelin.virtualsignage.ui.fragments.CreditsFragment;
import com.sydelin.virtualsignage.ui.fragments.DetailedAlertLogFragment;
import com.sydelin.virtualsignage.ui.fragments.DetailedFieldTipFragment;
import com.sydelin.virtualsignage.ui.fragments.DetailedPoiFragment;
import com.sydelin.virtualsignage.ui.fragments.FieldTipEntryFragment;
import com.sydelin.virtualsignage.ui.fragments.FieldTipListFragment;
import com.sydelin.virtualsignage.ui.fragments.FunFactsFragment;
import com.sydelin.virtualsignage.ui.fragments.InformationFragment;
import com.sydelin.virtualsignage.ui.fragments.LoginScreenFragment;
import com.sydelin.virtualsignage.ui.fragments.MapFragment;
import com.sydelin.virtualsignage.ui.fragments.MyFieldTipsFragment;
import com.sydelin.virtualsignage.ui.fragments.MyPassportFragment;
import com.sydelin.virtualsignage.ui.fragments.MyPassportRefugeDetailsFragment;
import com.sydelin.virtualsignage.ui.fragments.MyPhotosFragment;
import com.sydelin.virtualsignage.ui.fragments.MyProfilePhotoDetailsFragment;
import com.sydelin.virtualsignage.ui.fragments.MyProfilePhotoInformationFragment;
import com.sydelin.virtualsignage.ui.fragments.NationalWideSightingsFragment;
import com.sydelin.virtualsignage.ui.fragments.OtherRefugesFragment;
import com.sydelin.virtualsignage.ui.fragments.NearByPhotosFragment;
import com.sydelin.virtualsignage.ui.fragments.PhotoDetailsFragment;
import com.sydelin.virtualsignage.ui.fragments.PhotoInformationFragment;
import com.sydelin.virtualsignage.ui.fragments.PrivacyFragment;
import com.sydelin.virtualsignage.ui.fragments.PurchaseFragment;
import com.sydelin.virtualsignage.ui.fragments.RefugeWidePhotosFragment;
import com.sydelin.virtualsignage.ui.fragments.ResourcesFragment;
import com.sydelin.virtualsignage.ui.fragments.SettingsFragment;
import com.sydelin.virtualsignage.ui.fragments.SettingsHelpScreenFragment;
import com.sydelin.virtualsignage.ui.fragments.SignUpFragment;
import com.sydelin.virtualsignage.ui.fragments.SigninScreenFragment;
import com.sydelin.virtualsignage.ui.fragments.TermsFragment;
import com.sydelin.virtualsignage.ui.fragments.UsernameRecoveryFragment;

import java.util.ArrayList;

/**
 * Holds no state of its own; every member is static, and all fragment work goes through the
 * support FragmentManager of the activity passed in as the Context.
 */
public class Navigator {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    /**
     * Starts the help screens on top of the current activity with no extra flags, so Back returns
     * to the caller. Nothing happens unless context is an Activity, so an application or service
     * context is ignored rather than needing FLAG_ACTIVITY_NEW_TASK.
     */
    public static void navigateToHelpScreensActivity(Context context) {
        if (context instanceof FragmentActivity || context instanceof Activity) {

            Intent helpScreensActivity = new Intent(context, HelpScreensActivity.class);
            context.startActivity(helpScreensActivity);


        }
    }

    /**
     * Restarts MainActivity as the only activity of a task, with no extras.
     */
    public static void navigateToMainActivity(Context context) {
        if (context instanceof FragmentActivity || context instanceof Activity) {

            Intent mainMainActivity = new Intent(context, MainActivity.class);
            // NEW_TASK combined with CLEAR_TASK finishes every activity already in the target task
            // before MainActivity starts, so Back from it leaves the app instead of returning to,
            // for example, the help screens.
            mainMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mainMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mainMainActivity);
        }
    }

    /**
     * Same restart as the one-argument overload, but it forwards the extras the source intent
     * carried. sourceIntent must be non-null, since getExtras is called on it unconditionally.
     */
    public static void navigateToMainActivity(Context context, Intent sourceIntent) {
        if (context instanceof FragmentActivity || context instanceof Activity) {

            Intent mainMainActivity = new Intent(context, MainActivity.class);
            mainMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mainMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // If the source has no extras, the new intent starts without any. Otherwise every key
            // of the source bundle is copied onto it.
            if (sourceIntent.getExtras() != null)
                mainMainActivity.putExtras(sourceIntent.getExtras());

            context.startActivity(mainMainActivity);
        }
    }

    /**
     * Queues a pop of the top back stack entry. The count check leaves an empty stack alone, so on
     * the first screen the call changes nothing.
     */
    public static void popBackStackFragment(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
            if (manager.getBackStackEntryCount() > 0) {
                manager.popBackStack();
            }
        }
    }

    /**
     * Pops only when the top entry's name equals tag. For example, with "PurchaseFragment" on top,
     * tag "PurchaseFragment" pops it, while tag "TermsFragment" leaves the stack unchanged.
     * Entries below the top are never inspected.
     */
    public static void popBackStackFragment(Context context, String tag) {
        if (context instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
            if (manager.getBackStackEntryCount() > 0) {
                // Index count - 1 is the most recently added entry; with three entries it reads
                // index 2.
                String backStackName = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getName();
                if (backStackName.equals(tag))
                    manager.popBackStack();
            }
        }
    }

    /**
     * Shows the refuge list as a top-level screen: the back stack is emptied first, then the list
     * replaces whatever fragments occupy the container.
     */
    public static void navigateToOtherRefugesFragment(Context context) {

        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = clearBackStack(fragmentManager).beginTransaction();
            OtherRefugesFragment destinationsFragment = new OtherRefugesFragment();
            fragmentTransaction.replace(R.id.main_activity_fragment, destinationsFragment, "OtherRefugesFragment");
            fragmentTransaction.addToBackStack("OtherRefugesFragment");
            // commitAllowingStateLoss lets this transaction go through even after the activity has
            // saved its state, where commit would throw an IllegalStateException. The trade-off is
            // that the change can be lost if the activity is later recreated from that saved
            // state.
            fragmentTransaction.commitAllowingStateLoss();

        }
    }

    /**
     * Adds the sign-up screen over the current fragment without removing it, so popping the
     * "SignUpFragment" entry shows the previous screen again.
     */
    public static void navigateToSignUpFragment(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            SignUpFragment signUpFragment = new SignUpFragment();
            fragmentTransaction.add(R.id.main_activity_fragment, signUpFragment, "SignUpFragment");
            fragmentTransaction.addToBackStack("SignUpFragment");
            fragmentTransaction.commit();
        }

    }

    /**
     * Opens the store listing for packageName through the market scheme. If no installed app
     * handles that URI, the ActivityNotFoundException is caught and the same listing is opened as
     * a web page instead. There is no Activity check here, unlike the activity starters above.
     */
    public static void navigateToPlayStore(Context context, String packageName){
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * activity, and then nothing is started.
     */
    public static void navigateToAnotherApp(Context context, String packageName){
        Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (LaunchIntent != null) {
            context.startActivity(LaunchIntent);
        }
    }

    /**
     * Top-level sign-in screen: clears the back stack, then replaces the container content. The
     * tag and back stack name are the literal "SignInScreenFagment", so any lookup of this screen
     * by name must use exactly that spelling.
     */
    public static void navigateToSignInFragment(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = clearBackStack(fragmentManager).beginTransaction();
            SigninScreenFragment mSigninScreenFragment = new SigninScreenFragment();
            fragmentTransaction.replace(R.id.main_activity_fragment, mSigninScreenFragment, "SignInScreenFagment");
            fragmentTransaction.addToBackStack("SignInScreenFagment");
            fragmentTransaction.commit();

        }
    }

    /**
     * Adds the login screen above the current one, keeping the screen beneath it for Back.
     */
    public static void navigateToLogInFragment(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            LoginScreenFragment loginScreenFragment = new LoginScreenFragment();
            fragmentTransaction.add(R.id.main_activity_fragment, loginScreenFragment, "LoginScreenFragment");
            fragmentTransaction.addToBackStack("LoginScreenFragment");
            fragmentTransaction.commit();

        }
    }

    /**
     * Adds the recovery screen and passes usernameVerificationFrom unchanged under the key
     * "forgotWhat", which is the only argument the fragment receives.
     */
    public static void navigateToUserRecoveryFragment(Context context, int usernameVerificationFrom) {
        if (context instanceof FragmentActivity) {
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            UsernameRecoveryFragment usernameRecoveryFragment = new UsernameRecoveryFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("forgotWhat", usernameVerificationFrom);
            usernameRecoveryFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.main_activity_fragment, usernameRecoveryFragment, "UsernameRecoveryFragment");
            fragmentTransaction.addToBackStack("UsernameRecoveryFragment");
            fragmentTransaction.commit();

        }
    }

    /**
     * Decides what choosing a site from the destination list does. A future site only shows the
     * feature_refuge alert. A site that is purchased and whose package name is null or
     * "com.sydelin.virtualsignage" becomes the current refuge and opens its information screen.
     * Every other case goes to the purchase screen, marked as coming from "OtherRefugesFragment".
     * For example, package "com.sydelin.virtualsignage" with isPurchased false, or a purchased
     * site with another package name, both end on the purchase screen. The future check runs
     * first, so a future site never reaches purchase.
     */
    public static void navigateFromDestinations(Context context, AvailableSitesBean availableSitesBean) {
        if (availableSitesBean.isFutureRefuge()) {
            MyApplication.getInstance().showAlert(context.getString(R.string.feature_refuge));
        } else if((availableSitesBean.getPackageName()==null || availableSitesBean.getPackageName().equals("com.sydelin.virtualsignage")) && availableSitesBean.isPurchased()) {
            // The refuge id is saved to preferences and the image paths are set first; then the
            // side navigation is rebuilt and the information screen opened, in that order. context
            // must be a MainActivity on this branch, because it is cast directly without a check.
            new PreferencesManager(context).updateRefugeId(availableSitesBean.getRefugeId());

            MyApplication.getInstance().initializeTransparentPaths(availableSitesBean.getBackground(),availableSitesBean.getImageUrl(), availableSitesBean.getSplashImage());
            ((MainActivity) context).setSideNavigation();

            navigateToInformationFragment(context);
        } else {
            // refugeId and projectId from the bean both go into the purchase arguments, so both
            // must be non-null.
            navigateToPurchaseScreen(context,availableSitesBean.getRefugeId(),availableSitesBean.getProjectId(),"OtherRefugesFragment");

        }
    }

    /**
     * Top-level nationwide sightings screen: empties the back stack, then replaces the container
     * content.
     */
    public static void navigateToNationalWideSightingsFragment(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = clearBackStack(fragmentManager).beginTransaction();
            NationalWideSightingsFragment sightingsFragment = new NationalWideSightingsFragment();
            fragmentTransaction.replace(R.id.main_activity_fragment, sightingsFragment, "NationalWideSightingsFragment");
            fragmentTransaction.addToBackStack("NationalWideSightingsFragment");
            fragmentTransaction.commit();

        }
    }

    /**
     * Adds the purchase screen with refugeId and projectId. isFrom is stored only when non-null,
     * so otherwise the fragment finds no "isFrom" key at all. putInt unboxes both Integer
     * parameters, so a null refugeId or projectId throws a NullPointerException before anything is
     * committed.
     */
    public static void navigateToPurchaseScreen(Context context, Integer refugeId,Integer projectId, String isFrom) {
        if (context instanceof FragmentActivity) {
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            PurchaseFragment purchaseFragment = new PurchaseFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("refugeId",refugeId);
            bundle.putInt("projectId",projectId);
            if (isFrom!=null)
                bundle.putString("isFrom",isFrom);
            purchaseFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.main_activity_fragment, purchaseFragment, "PurchaseFragment");
            fragmentTransaction.addToBackStack("PurchaseFragment");
            if (purchaseFragment.isHidden()) {
                fragmentTransaction.show(purchaseFragment);
            }
            fragmentTransaction.commit();

        }
    }

    /**
     * Same purchase screen without a project id, so its arguments carry no "projectId" key.
     * refugeId is unboxed by putInt here as well and must be non-null.
     */
    public static void navigateToPurchaseScreen(Context context, Integer refugeId, String isFrom) {
        if (context instanceof FragmentActivity) {
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            PurchaseFragment purchaseFragment = new PurchaseFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("refugeId", refugeId);
            if (isFrom != null)
                bundle.putString("isFrom", isFrom);
            purchaseFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.main_activity_fragment, purchaseFragment, "PurchaseFragment");
            fragmentTransaction.addToBackStack("PurchaseFragment");
            if (purchaseFragment.isHidden())
                fragmentTransaction.show(purchaseFragment);
            fragmentTransaction.commit();

        }
    }
    /**
     * Top-level information screen opened without arguments. setArguments is never called, so the
     * fragment's getArguments returns null on this path.
     */
    public static void navigateToInformationFragment(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = clearBackStack(fragmentManager).beginTransaction();
            InformationFragment informationFragment = new InformationFragment();
            fragmentTransaction.replace(R.id.main_activity_fragment, informationFragment, "InformationFragment");
            fragmentTransaction.addToBackStack("InformationFragment");
            fragmentTransaction.commit();

        }
    }
    /**
     * Variant that passes infoKey as "key" and fileName as "dbname". Null strings are stored as
     * null values under those keys, not left out.
     */
    public static void navigateToInformationFragment(Context context, String infoKey, String fileName) {
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = clearBackStack(fragmentManager).beginTransaction();
            InformationFragment informationFragment = new InformationFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key",infoKey);
            bundle.putString("dbname",fileName);
            informationFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.main_activity_fragment, informationFragment, "InformationFragment");
            fragmentTransaction.addToBackStack("InformationFragment");
            fragmentTransaction.commit();

        }
    }

    /**
     * Opens the passport screen as a top-level page. For any user id other than
     * Constants.GUEST_USER_ID, a likes-count request is started through LoginMapper before the
     * transaction is built. Guests skip that call and get only the screen change.
     */
    public static void navigateToProfileFragment(Context context) {
        if (context instanceof FragmentActivity) {
            if (new PreferencesManager(context).getUserId()!=Constants.GUEST_USER_ID) {
                LoginMapper mapper = new LoginMapper(context);
                mapper.callUserLikesCountService(true);
            }
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = clearBackStack(fragmentManager).beginTransaction();
            MyPassportFragment profileFragment = new MyPassportFragment();
            fragmentTransaction.replace(R.id.main_activity_fragment, profileFragment, "MyPassportFragment");
            fragmentTransaction.addToBackStack("MyPassportFragment");
            fragmentTransaction.commit();

        }
    }

    /**
     * Top-level resources screen, taking the same "key" and "dbname" arguments as the information
     * variant.
     */
    public static void navigateToResourcesFragment(Context context, String infoKey, String fileName) {
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = clearBackStack(fragmentManager).beginTransaction();
            ResourcesFragment resourcesFragment = new ResourcesFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key",infoKey);
            bundle.putString("dbname",fileName);
            resourcesFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.main_activity_fragment, resourcesFragment, "ResourcesFragment");
            fragmentTransaction.addToBackStack("ResourcesFragment");
            fragmentTransaction.commit();
        }
    }

    /**
     * Top-level refuge-wide photos screen: clears the back stack, then replaces the container
     * content.
     */
    public static void navigateToRefugeWidePhotosFragment(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = clearBackStack(fragmentManager).beginTransaction();
            RefugeWidePhotosFragment refugeWidePhotosFragment = new RefugeWidePhotosFragment();
            fragmentTransaction.replace(R.id.main_activity_fragment, refugeWidePhotosFragment, "RefugeWidePhotosFragment");
            fragmentTransaction.addToBackStack("RefugeWidePhotosFragment");
            fragmentTransaction.commit();
        }
    }

    /**
     * Top-level nearby photos screen, built the same way as the other cleared-stack screens.
     */
    public static void navigateToNearByPhotosFragment(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = clearBackStack(fragmentManager).beginTransaction();
            NearByPhotosFragment nearByPhotosFragment = new NearByPhotosFragment();
            fragmentTransaction.replace(R.id.main_activity_fragment, nearByPhotosFragment, "NearByPhotosFragment");
            fragmentTransaction.addToBackStack("NearByPhotosFragment");
            fragmentTransaction.commit();

        }
    }

    /**
     * Top-level fun facts screen: clears the back stack, then replaces the container content.
     */
    public static void navigateToFunFactsFragment(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = clearBackStack(fragmentManager).beginTransaction();
            FunFactsFragment funFactsFragment = new FunFactsFragment();
            fragmentTransaction.replace(R.id.main_activity_fragment, funFactsFragment, "FunFactsFragment");
            fragmentTransaction.addToBackStack("FunFactsFragment");
            fragmentTransaction.commit();

        }

    }

    /**
     * Top-level field tip list: clears the back stack, then replaces the container content.
     */
    public static void navigateToFieldTipsListFragment(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = clearBackStack(fragmentManager).beginTransaction();
            FieldTipListFragment fieldTipsFragment = new FieldTipListFragment();
            fragmentTransaction.replace(R.id.main_activity_fragment, fieldTipsFragment, "FieldTipListFragment");
            fragmentTransaction.addToBackStack("FieldTipListFragment");
            fragmentTransaction.commit();

        }
    }

    /**
     * Top-level settings screen. Terms, help, about, credits and privacy are later added on top of
     * it without clearing.
     */
    public static void navigateToSettingsFragment(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = clearBackStack(fragmentManager).beginTransaction();
            SettingsFragment settingsFragment = new SettingsFragment();
            fragmentTransaction.replace(R.id.main_activity_fragment, settingsFragment, "SettingsFragment");
            fragmentTransaction.addToBackStack("SettingsFragment");
            fragmentTransaction.commit();


        }
    }

    /**
     * Empties the back stack and returns the same manager, so callers can chain beginTransaction.
     * popBackStack only queues a pop, so the entry count in the loop condition does not drop while
     * the loop runs. With 3 entries, i takes 0, 1 and 2 and three pops are queued. Because these
     * pops are queued ahead of the caller's later commit, the new screen becomes the only back
     * stack entry. With an empty stack, the loop does nothing.
     */
    private static FragmentManager clearBackStack(FragmentManager fragmentManager) {
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        return fragmentManager;
    }

    /**
     * Adds the terms screen over the current one, so Back returns to the screen underneath.
     */
    public static void navigateToTermsFragment(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            TermsFragment termsFragment = new TermsFragment();
            fragmentTransaction.add(R.id.main_activity_fragment, termsFragment, "TermsFragment");
            fragmentTransaction.addToBackStack("TermsFragment");
            fragmentTransaction.commit();

        }

    }

    /**
     * Adds the settings help screen over the current screen without clearing anything.
     */
    public static void navigateToSettingsHelpScreen(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            SettingsHelpScreenFragment settingsHelpScreenFragment = new SettingsHelpScreenFragment();
            fragmentTransaction.add(R.id.main_activity_fragment, settingsHelpScreenFragment, "SettingsHelpScreenFragment");
            fragmentTransaction.addToBackStack("SettingsHelpScreenFragment");
            fragmentTransaction.commit();

        }

    }

    /**
     * Adds the about screen over the current screen, keeping the current screen on the back stack
     * path.
     */
    public static void navigateToAboutThisAppFragment(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            AboutThisAppFragment aboutThisAppFragment = new AboutThisAppFragment();
            fragmentTransaction.add(R.id.main_activity_fragment, aboutThisAppFragment, "AboutThisAppFragment");
            fragmentTransaction.addToBackStack("AboutThisAppFragment");
            fragmentTransaction.commit();

        }

    }

    /**
     * Adds the credits screen over the current screen without clearing anything.
     */
    public static void navigateToCreditsFragment(Context context) {

        if (context instanceof FragmentActivity) {
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            CreditsFragment creditsFragment = new CreditsFragment();
            fragmentTransaction.add(R.id.main_activity_fragment, creditsFragment, "CreditsFragment");
            fragmentTransaction.addToBackStack("CreditsFragment");
            fragmentTransaction.commit();

        }

    }

    /**
     * Adds the privacy screen over the current screen without clearing anything.
     */
    public static void navigateToPrivacyFragment(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            PrivacyFragment privacyFragment = new PrivacyFragment();
            fragmentTransaction.add(R.id.main_activity_fragment, privacyFragment, "PrivacyFragment");
            fragmentTransaction.addToBackStack("PrivacyFragment");
            fragmentTransaction.commit();

        }

    }

    /**
     * The top entry is checked whenever there is one; with an empty back stack the entry fragment
     * is always added.
     */
    public static void navigateToFieldTipEntryFragment(Context context) {

        // With "FieldTipEntryFragment" already on top, nothing happens, so a repeated call never
        // stacks a second entry screen. With, say, "MapFragment" on top, a new entry screen is
        // added above the map.
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                String backStackFragmentName = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
                if (!backStackFragmentName.equals("FieldTipEntryFragment")) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    FieldTipEntryFragment fieldTipEntryFragment = new FieldTipEntryFragment();
                    fragmentTransaction.add(R.id.main_activity_fragment, fieldTipEntryFragment, "FieldTipEntryFragment");
                    fragmentTransaction.addToBackStack("FieldTipEntryFragment");
                    fragmentTransaction.commit();
                }
            } else {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                FieldTipEntryFragment fieldTipEntryFragment = new FieldTipEntryFragment();
                fragmentTransaction.add(R.id.main_activity_fragment, fieldTipEntryFragment, "FieldTipEntryFragment");
                fragmentTransaction.addToBackStack("FieldTipEntryFragment");
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Adds the user's photos for one refuge on top of the current screen. refugeId is unboxed by
     * putInt and must be non-null.
     */
    public static void navigateToMyPhotosFragment(Context context, Integer refugeId) {
        if (context instanceof FragmentActivity) {
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            MyPhotosFragment myPhotosFragment = new MyPhotosFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("refugeId", refugeId);
            myPhotosFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.main_activity_fragment, myPhotosFragment, "MyPhotosFragment");
            fragmentTransaction.addToBackStack("MyPhotosFragment");
            fragmentTransaction.commit();

        }
    }

    /**
     * Returns the top back stack entry's name, or "" when the stack is empty or context is not a
     * FragmentActivity. Entries created by this class are named after their tags, so the result
     * can be compared with strings such as "MapFragment".
     */
    public static String getBackStackFragmentName(Context context) {
        String backStackName = "";
        if (context instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
            if (manager.getBackStackEntryCount() >= 1)
                backStackName = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getName();

        }
        return backStackName;
    }

    /**
     * Adds MyFieldTipsFragment under the tag "MyProfileRefugeWideTipsFragment".
     * navigateToMyFieldTipsFragment uses "MyFieldTipsFragment" for the same class, so name checks
     * must match whichever method opened it. The boxed refugeId must be non-null.
     */
    public static void navigateToMyProfileFieldTipsFragment(Context context, Integer refugeId) {
        if (context instanceof FragmentActivity) {
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            MyFieldTipsFragment myFieldTipsFragment = new MyFieldTipsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("refugeId", refugeId);
            myFieldTipsFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.main_activity_fragment, myFieldTipsFragment, "MyProfileRefugeWideTipsFragment");
            fragmentTransaction.addToBackStack("MyProfileRefugeWideTipsFragment");
            fragmentTransaction.commit();
        }
    }

    /**
     * Adds the detail view of one tip, passing the tip as a Parcelable under "fieldTip" together
     * with isFrom. A null isFrom is stored as a null value here, unlike the purchase screens,
     * which leave the key out.
     */
    public static void navigateToDetailedFieldTipFragment(Context context, FieldTip fieldTip, String isFrom) {
        if (context instanceof FragmentActivity) {
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            DetailedFieldTipFragment detailedFieldTipFragment = new DetailedFieldTipFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("fieldTip", fieldTip);
            bundle.putString("isFrom", isFrom);
            detailedFieldTipFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.main_activity_fragment, detailedFieldTipFragment, "DetailedFieldTipFragment");
            fragmentTransaction.addToBackStack("DetailedFieldTipFragment");
            fragmentTransaction.commit();
        }
    }

    /**
     * Passes the whole photo list as "arraylist" and the starting index as "currentPosition", plus
     * isFrom. The list travels inside the argument Bundle as Parcelables.
     */
    public static void navigateToPhotoDetailsFragment(Context context, ArrayList<RefugePhoto> photosList, int currentPosition, String isFrom) {
        if (context instanceof FragmentActivity) {
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            PhotoDetailsFragment photoDetailsFragment = new PhotoDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("arraylist", photosList);
            bundle.putInt("currentPosition", currentPosition);
            bundle.putString("isFrom", isFrom);
            photoDetailsFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.main_activity_fragment, photoDetailsFragment, "PhotoDetailsFragment");
            fragmentTransaction.addToBackStack("PhotoDetailsFragment");
            fragmentTransaction.commit();
        }
    }

    /**
     * Adds the information view for a single photo, passed as a Parcelable under "photo".
     */
    public static void navigateToPhotoInformationFragment(Context context, RefugePhoto picture) {
        if (context instanceof FragmentActivity) {
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            PhotoInformationFragment photoInformationFragment = new PhotoInformationFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("photo", picture);
            photoInformationFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.main_activity_fragment, photoInformationFragment, "PhotoInformationFragment");
            fragmentTransaction.addToBackStack("PhotoInformationFragment");
            fragmentTransaction.commit();

        }
    }

    /**
     * Only the refuge's id and name are copied into the arguments, not the whole bean. refuge must
     * be non-null, and getRefugeId must yield a value that putInt can take.
     */
    public static void navigateToMyPassportRefugeDetailsFragment(Context context, HorizontalRefugeBean refuge) {
        if (context instanceof FragmentActivity) {
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            MyPassportRefugeDetailsFragment myPassportRefugeDetailsFragment = new MyPassportRefugeDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("refugeId", refuge.getRefugeId());
            bundle.putString("refugeName", refuge.getRefugeName());
            myPassportRefugeDetailsFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.main_activity_fragment, myPassportRefugeDetailsFragment, "MyPassportRefugeDetailsFragment");
            fragmentTransaction.addToBackStack("MyPassportRefugeDetailsFragment");
            fragmentTransaction.commit();

        }
    }

    /**
     * Same fragment class as navigateToMyProfileFieldTipsFragment, but with an int refugeId, so no
     * null case exists, and the entry name "MyFieldTipsFragment".
     */
    public static void navigateToMyFieldTipsFragment(Context context, int refugeId) {
        if (context instanceof FragmentActivity) {
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            MyFieldTipsFragment myFieldTipsFragment = new MyFieldTipsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("refugeId", refugeId);
            myFieldTipsFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.main_activity_fragment, myFieldTipsFragment, "MyFieldTipsFragment");
            fragmentTransaction.addToBackStack("MyFieldTipsFragment");
            fragmentTransaction.commit();

        }
    }

    /**
     * Profile-photo counterpart of navigateToPhotoDetailsFragment: it uses MyPhotos items but the
     * same "arraylist", "currentPosition" and "isFrom" keys.
     */
    public static void navigateToMyPhotoDetailsFragment(Context context, ArrayList<MyPhotos> photosList, int currentPosition, String isFrom) {
        if (context instanceof FragmentActivity) {
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            MyProfilePhotoDetailsFragment myProfilePhotoDetailsFragment = new MyProfilePhotoDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("arraylist", photosList);
            bundle.putInt("currentPosition", currentPosition);
            bundle.putString("isFrom", isFrom);
            myProfilePhotoDetailsFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.main_activity_fragment, myProfilePhotoDetailsFragment, "MyProfilePhotoDetailsFragment");
            fragmentTransaction.addToBackStack("MyProfilePhotoDetailsFragment");
            fragmentTransaction.commit();
        }
    }

    /**
     * Adds the information view for one of the user's photos, passed under "photo" like the refuge
     * photo variant.
     */
    public static void navigateToMyPhotoInformationFragment(Context context, MyPhotos photo) {
        if (context instanceof FragmentActivity) {
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            MyProfilePhotoInformationFragment myProfilePhotoInformationFragment = new MyProfilePhotoInformationFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("photo", photo);
            myProfilePhotoInformationFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.main_activity_fragment, myProfilePhotoInformationFragment, "MyProfilePhotoInformationFragment");
            fragmentTransaction.addToBackStack("MyProfilePhotoInformationFragment");
            fragmentTransaction.commit();

        }
    }

    /**
     * After clearing the back stack, the map is added rather than replaced. Any fragment left in
     * the container that was not on the back stack therefore stays attached beneath the map.
     */
    public static void navigateToMapFragment(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = clearBackStack(fragmentManager).beginTransaction();
            MapFragment mapFragment = new MapFragment();
            fragmentTransaction.add(R.id.main_activity_fragment, mapFragment, "MapFragment");
            fragmentTransaction.addToBackStack("MapFragment");
            fragmentTransaction.commit();
        }
    }

    /**
     * Top-level alert log list: clears the back stack, then replaces the container content.
     */
    public static void navigateToAlertLogsFragment(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = clearBackStack(fragmentManager).beginTransaction();
            AlertLogsFragment alertLogsFragment = new AlertLogsFragment();
            fragmentTransaction.replace(R.id.main_activity_fragment, alertLogsFragment, "AlertLogsFragment");
            fragmentTransaction.addToBackStack("AlertLogsFragment");
            fragmentTransaction.commit();

        }
    }

    /**
     * Adds the detail view of one alert, passed as a Parcelable under "alertLog", above the
     * current screen.
     */
    public static void navigateToDetailedAlertLogFragment(Context context, Notification mAlertLog) {
        if (context instanceof FragmentActivity) {
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            DetailedAlertLogFragment detailedAlertLogFragment = new DetailedAlertLogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("alertLog", mAlertLog);
            detailedAlertLogFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.main_activity_fragment, detailedAlertLogFragment, "DetailedAlertLogFragment");
            fragmentTransaction.addToBackStack("DetailedAlertLogFragment");
            fragmentTransaction.commit();
        }
    }

    /**
     * Adds the point-of-interest detail screen. poiId is stored as a long under "poiId", so the
     * fragment has to read it with getLong.
     */
    public static void navigateToPoiDetails(Context context, long poiId) {
        if (context instanceof FragmentActivity) {
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            DetailedPoiFragment detailedPoiFragment = new DetailedPoiFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("poiId", poiId);
            detailedPoiFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.main_activity_fragment, detailedPoiFragment, "DetailedPoiFragment");
            fragmentTransaction.addToBackStack("DetailedPoiFragment");
            fragmentTransaction.commit();
        }
    }
}
