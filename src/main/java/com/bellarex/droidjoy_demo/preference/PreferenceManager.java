/*
 * Holds one instance of each settings model for the application, loads them all from a private
 * preferences file when the manager is built, and writes back one model when a save method is
 * called. Screens read and change the public model fields directly, so every screen sees the same
 * objects, and nothing reaches the file until the matching save method runs. Profiles are split in
 * two: the ordered name list lives in ProfileNameModel, while each profile's layout is a JSON
 * string under its own key. All writes go through apply, so they are queued for disk rather than
 * waited for.
 */
package com.bellarex.droidjoy_demo.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellarex.droidjoy_demo.enumeration.GamepadComponentType;
import com.bellarex.droidjoy_demo.model.ComponentLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, app info and profiles. Every model is loaded once; screens change the shared
 * model instances and then call the matching save method.
 *
 * The values live in a file of their own: the settings screens write their keys to the default
 * file, where the same key names are reused from screen to screen.
 */
public class PreferenceManager {

    /**
     * Changing this name leaves every stored value behind in the old file, and all models load
     * their defaults.
     */
    private static final String PREFERENCES_FILE = "droidjoy_models";
    /**
     * The layout key for a profile named Home is profile_layout_Home; the name is appended exactly
     * as given, so names differing only in case get separate keys.
     */
    private static final String PROFILE_LAYOUT_PREFIX = "profile_layout_";

    /**
     * Guarded by getInstance's class lock; replaced when a different application context arrives.
     */
    private static PreferenceManager instance;

    /**
     * The application context, compared by identity in getInstance.
     */
    private final Context context;
    private final SharedPreferences prefs;

    /**
     * Each prefix keeps a model's keys apart in the shared file; two models given one prefix would
     * overwrite each other's values.
     */
    public final AnalogStickPreferenceModel mainAnalogStickModel = new AnalogStickPreferenceModel("main_stick_");
    public final AnalogStickPreferenceModel secondAnalogStickModel = new AnalogStickPreferenceModel("second_stick_");
    public final ActionButtonModel actionButtonModel = new ActionButtonModel("action_button_");
    public final DigitalPadModel digitalPadModel = new DigitalPadModel("digital_pad_");
    public final MenuButtonModel menuButtonModel = new MenuButtonModel("menu_button_");
    public final ShoulderButtonModel shoulderButtonModel = new ShoulderButtonModel("shoulder_button_");
    public final TriggerButtonModel triggerButtonModel = new TriggerButtonModel("trigger_button_");
    public final VolumeButtonModel volumeButtonModel = new VolumeButtonModel("volume_button_");
    public final TouchPreferenceModel touchModel = new TouchPreferenceModel("touch_");
    public final BatterySaverModel batterySaverModel = new BatterySaverModel("battery_saver_");
    public final OrientationPreferenceModel orientationModel = new OrientationPreferenceModel("orientation_");
    public final ConnectionPreferenceModel connectModel = new ConnectionPreferenceModel("connection_");
    public final ApplicationInfoModel applicationInfoModel = new ApplicationInfoModel("app_info_");
    public final ProfileNameModel profileNameModel = new ProfileNameModel("profiles_");

    private PreferenceManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        // Models are read only here, so values written to the file by other means show up only
        // once a new manager is built.
        for (PreferenceModel model : allModels()) {
            model.load(prefs);
        }
    }

    /**
     * One manager per application. A manager built for another application object is replaced,
     * which only happens when a test host starts a fresh application.
     */
    public static synchronized PreferenceManager getInstance(Context context) {
        // Keeping the application context rather than the caller's context avoids holding a
        // finished screen alive for the life of the process.
        Context appContext = context.getApplicationContext();
        // Identity comparison: the same application always gets back the same manager, with the
        // models it already loaded and any unsaved in-memory changes.
        if (instance == null || instance.context != appContext) {
            instance = new PreferenceManager(appContext);
        }
        return instance;
    }

    /**
     * A new array on each call; a model left out here would never be loaded.
     */
    private PreferenceModel[] allModels() {
        return new PreferenceModel[]{mainAnalogStickModel, secondAnalogStickModel,
                actionButtonModel, digitalPadModel, menuButtonModel, shoulderButtonModel,
                triggerButtonModel, volumeButtonModel, touchModel, batterySaverModel,
                orientationModel, connectModel, applicationInfoModel, profileNameModel};
    }

    /**
     * Writes only this model's keys, so other models' values in the file stay untouched; apply
     * returns before the write reaches disk.
     */
    private void save(PreferenceModel model) {
        SharedPreferences.Editor editor = prefs.edit();
        model.save(editor);
        editor.apply();
    }

    public void saveMainAnalogStickPreferences() {
        save(mainAnalogStickModel);
    }

    public void saveSecondAnalogStickPreferences() {
        save(secondAnalogStickModel);
    }

    public void saveActionButtonPreferences() {
        save(actionButtonModel);
    }

    public void saveDigitalPadPreferences() {
        save(digitalPadModel);
    }

    public void saveMenuButtonPreferences() {
        save(menuButtonModel);
    }

    public void saveShoulderButtonPreferences() {
        save(shoulderButtonModel);
    }

    public void saveTriggerButtonPreferences() {
        save(triggerButtonModel);
    }

    public void saveVolumeButtonPreferences() {
        save(volumeButtonModel);
    }

    public void saveTouchPreferences() {
        save(touchModel);
    }

    public void saveBatterySaverPreferences() {
        save(batterySaverModel);
    }

    public void saveOrientationPreferences() {
        save(orientationModel);
    }

    public void saveConnectionPreferences() {
        save(connectModel);
    }

    /**
     * Saving writes the whole info model, so any other unsaved change to applicationInfoModel is
     * written as well.
     */
    public void acceptPrivacyPolicy() {
        applicationInfoModel.acceptedPrivacyPolicy = true;
        save(applicationInfoModel);
    }

    public void disableShowServerUpdateNotification() {
        applicationInfoModel.showServerUpdateNotification = false;
        save(applicationInfoModel);
    }

    public void disableOpenedForTheFirstTime() {
        applicationInfoModel.wasOpenedForTheFirstTime = false;
        save(applicationInfoModel);
    }

    /**
     * Stored as given; counting up is left to the caller.
     */
    public void setOpeningCounter(int openedCounter) {
        applicationInfoModel.openedCounter = openedCounter;
        save(applicationInfoModel);
    }

    /**
     * Adds the name to the profile list at once; its layout is stored by saveProfilePreferences.
     */
    public void createProfile(String profileName) {
        // This changes the live list; a name already present is appended a second time, since
        // ArrayList keeps duplicates.
        profileNameModel.getProfileNameList().add(profileName);
        // Only the name list is saved here; loadProfilePreferences returns an empty list for this
        // name until a layout is stored.
        save(profileNameModel);
    }

    /**
     * Stores the layout as one JSON array, each component an object with its box, its initial
     * size and its type name.
     */
    public void saveProfilePreferences(String profileName, List<ComponentLayout> components) {
        // Example: one component at left 10, top 20, 100 by 100, initially 120 by 120, becomes one
        // object with those six ints under left, top, width, height, initialWidth and
        // initialHeight, plus its type's constant name.
        JSONArray array = new JSONArray();
        try {
            for (ComponentLayout c : components) {
                JSONObject json = new JSONObject();
                json.put("left", c.getLeftMargin());
                json.put("top", c.getTopMargin());
                json.put("width", c.getWidth());
                json.put("height", c.getHeight());
                json.put("initialWidth", c.getInitialWidth());
                json.put("initialHeight", c.getInitialHeight());
                // Written as the constant name and read back with GamepadComponentType.valueOf, so
                // both sides must use the same constant names.
                json.put("type", c.getType().name());
                array.put(json);
            }
        } catch (JSONException e) {
            // put only throws for non-finite doubles; every value here is an int or a string.
            throw new IllegalStateException(e);
        }
        // Replaces any earlier layout under the same name; an empty component list stores [] and
        // loads back as an empty list.
        prefs.edit().putString(PROFILE_LAYOUT_PREFIX + profileName, array.toString()).apply();
    }

    /**
     * The saved layout of the profile; an empty list for a profile without a saved layout.
     */
    public List<ComponentLayout> loadProfilePreferences(String profileName) {
        List<ComponentLayout> components = new ArrayList<>();
        try {
            // A missing key falls back to [], which yields the empty list without reaching the
            // catch.
            JSONArray array = new JSONArray(prefs.getString(PROFILE_LAYOUT_PREFIX + profileName, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                // Arguments follow the constructor order left, top, width, height, initialWidth,
                // initialHeight, type; a missing key makes getInt throw, and the catch then
                // empties the whole result rather than returning part of it.
                components.add(new ComponentLayout(json.getInt("left"), json.getInt("top"),
                        json.getInt("width"), json.getInt("height"),
                        json.getInt("initialWidth"), json.getInt("initialHeight"),
                        GamepadComponentType.valueOf(json.getString("type"))));
            }
        } catch (JSONException e) {
            // Only saveProfilePreferences writes these arrays; an unreadable one loads empty.
            components.clear();
        }
        // Never null, so callers can iterate the result directly.
        return components;
    }

    /**
     * Removes the name from the profile list and drops the saved layout.
     */
    public void deleteProfile(String profileName) {
        // List.remove(Object) drops only the first equal name; an unknown name leaves the list
        // unchanged.
        profileNameModel.getProfileNameList().remove(profileName);
        // One editor, so the shortened name list and the removed layout are applied together.
        SharedPreferences.Editor editor = prefs.edit();
        profileNameModel.save(editor);
        editor.remove(PROFILE_LAYOUT_PREFIX + profileName);
        editor.apply();
    }
}
