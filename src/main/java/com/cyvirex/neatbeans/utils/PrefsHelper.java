package com.cyvirex.neatbeans.utils;

import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;
import com.cyvirex.neatbeans.network.responses.AuthenticationResponse;

/**
 * Class to manage the preference values of the application
 */

public class PrefsHelper {

    private static final String PREF_LOGIN_KEY = "login_key";
    private static  final String PREF_SOCIAL_USER_KEY = "social_user_key";
    private static  final String PREF_IS_SOCIAL_LOGIN_KEY = "is_social_login_key";
    private static  final String PREF_IS_NORMAL_LOGIN_KEY = "is_normal_login_key";
    private static  final String FCM_KEY = "fcm_key";


    /**
     * clear data from preference
     */
    public static void clearLoginData()
    {

        // The explicit removes repeat the work of the clear() below, which also wipes the FCM
        // token and every other stored key.
        Prefs.remove(PREF_LOGIN_KEY);
        Prefs.remove(PREF_IS_NORMAL_LOGIN_KEY);

        Prefs.remove(PREF_SOCIAL_USER_KEY);
        Prefs.remove(PREF_IS_SOCIAL_LOGIN_KEY);
        Prefs.clear();

    }



    /**
     * A null response is ignored, leaving any earlier login data in place.
     */
    public static void setPrefLoginData(AuthenticationResponse authenticationResponse)
    {

        if(authenticationResponse!=null)
        {
            saveData(PREF_LOGIN_KEY,authenticationResponse);
            setPrefNormalLoginUser(true);
            // Copies the stored social flag onto itself, so both flags can end up true together.
            setPrefFirebaseLoginUser(isSocialUser());
        }
    }

    /**
     * With no stored value, Gson gets an empty string and returns null rather than the passed
     * default instance.
     */
    public static AuthenticationResponse getPrefLoginData() throws InstantiationException {

        return (AuthenticationResponse) getData(PREF_LOGIN_KEY,new AuthenticationResponse());
    }

    public static  void setPrefFirebaseUserData(FirebaseUser firebaseUser)
    {
        // Social login marks the user social and clears the normal-login flag.
        saveData(PREF_SOCIAL_USER_KEY,firebaseUser);
        setPrefFirebaseLoginUser(true);
        setPrefNormalLoginUser(false);
    }

    public static FirebaseUser getPrefFirebaseUserData() throws InstantiationException {

        // getData takes an instance, so the stored JSON is read here with the class itself.
        return new Gson().fromJson(Prefs.getString(PREF_SOCIAL_USER_KEY, ""), FirebaseUser.class);
    }

    public static void setPrefNormalLoginUser(boolean isLogin)
    {
        saveBooleanData(PREF_IS_NORMAL_LOGIN_KEY,isLogin);

    }

    /**
     * Check whether the user is a normal user account
     * @return iff value exist
     */
    public static boolean isNormalUser()
    {
        return getBooleanData(PREF_IS_NORMAL_LOGIN_KEY);
    }

    public static  void setPrefFirebaseLoginUser(boolean isLogin)
    {
        saveBooleanData(PREF_IS_SOCIAL_LOGIN_KEY,isLogin);
    }

    /**
     * check whether the user is social account
     * @return iff value exist
     */
    public static boolean isSocialUser()
    {
        return getBooleanData(PREF_IS_SOCIAL_LOGIN_KEY);
    }


    /**
     * method to save data on preference
     *
     * @param key the key
     * @param obj the object
     */
    public static void saveData(String key, Object obj) {
        // A null object is not saved, so the old value under this key stays.
        if (obj != null) {
            Gson gson = new Gson();
            String json = gson.toJson(obj);
            Prefs.putString(key, json);

        }

    }

    /**
     * method to retrieve data from shared preferences.
     *
     * @param key the key
     * @param obj   the object(it can be any object)
     * @return specified object from {@link Gson} json string.
     * @throws InstantiationException
     */
    public static Object getData(String key, Object obj) throws InstantiationException {
        Gson gson = new Gson();
        String response = Prefs.getString(key, "");
        // The type comes from obj's runtime class, so obj must be a real instance of the wanted
        // type.
        return gson.fromJson(response,  obj.getClass());

    }

    /**
     * method to save boolean data on preference
     *
     * @param key  the key
     * @param flag the embedded flag
     */
    public static void saveBooleanData(String key, boolean flag) {
        Prefs.putBoolean(key, flag);
    }

    /**
     * method to retrieve boolean value from preferences
     *
     * @param key the key
     * @return iff Value exist
     */
    public static boolean getBooleanData(String key) {
        // An absent key reads as false.
        return Prefs.getBoolean(key, false);
    }

    /****************************
     * MANAGE FIREBASE FCM TOKEN
     *****************************/

    /**
     * Save Firebase FCM Token into preferences
     * @param fcmToken the token to store
     */
    public static void saveFCMKey(String fcmToken)
    {
        Prefs.putString(FCM_KEY,fcmToken);

    }
    public static String getFCMKey()
    {
        // Returns an empty string until a token has been saved.
        return Prefs.getString(FCM_KEY,"");
    }

}
