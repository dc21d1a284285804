/*
 * Checks that PreferenceManager writes its models and profile layouts to storage and reads them
 * back. Each test changes values through the shared manager, calls the matching save or profile
 * method, then drops the singleton with freshManager and asserts on the reloaded instance. The
 * profile tests also cover the name list: createProfile adds a name, deleteProfile removes it, and
 * loading a layout that was deleted or never saved gives an empty list.
 */
package com.bellarex.droidjoy_demo.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellarex.droidjoy_demo.enumeration.GamepadComponentType;
import com.bellarex.droidjoy_demo.enumeration.InputMode;
import com.bellarex.droidjoy_demo.model.ComponentLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreferenceManagerTest {

    private static PreferenceManager manager() {
        return PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Drops the singleton, as a new app process would, so the next manager loads from its file.
     */
    private static PreferenceManager freshManager() throws Exception {
        // A rename of this private static field makes getDeclaredField throw NoSuchFieldException
        // and fails every test here.
        Field instance = PreferenceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return manager();
    }

    @Test
    public void changedModelValuesSurviveAFreshManager() throws Exception {
        PreferenceManager preferences = manager();
        preferences.connectModel.setConnectionPort(50000);
        preferences.saveConnectionPreferences();
        // The two sticks share a model class; each must keep its own keys.
        preferences.mainAnalogStickModel.setInputMode(InputMode.MIXED);
        preferences.saveMainAnalogStickPreferences();
        // The second stick is saved though unchanged: if both sticks wrote the same keys, its
        // TOUCH would overwrite the main stick's MIXED.
        preferences.saveSecondAnalogStickPreferences();

        PreferenceManager fresh = freshManager();
        assertEquals(50000, fresh.connectModel.getConnectionPort());
        assertEquals(InputMode.MIXED, fresh.mainAnalogStickModel.getInputMode());
        assertEquals(InputMode.TOUCH, fresh.secondAnalogStickModel.getInputMode());
    }

    @Test
    public void savedProfileLayoutSurvivesAFreshManager() throws Exception {
        manager().createProfile("Racing");
        manager().saveProfilePreferences("Racing", Arrays.asList(
                new ComponentLayout(10, 20, 300, 310, 200, 210, GamepadComponentType.JOYSTICK_MAIN)));

        PreferenceManager fresh = freshManager();
        // The name list is stored apart from the layouts and holds exactly the one profile
        // created.
        assertEquals(Collections.singletonList("Racing"), fresh.profileNameModel.getProfileNameList());
        List<ComponentLayout> layout = fresh.loadProfilePreferences("Racing");
        assertEquals(1, layout.size());
        ComponentLayout stick = layout.get(0);
        assertEquals(GamepadComponentType.JOYSTICK_MAIN, stick.getType());
        assertEquals(10, stick.getX());
        assertEquals(20, stick.getY());
        assertEquals(300, stick.getWidth());
        assertEquals(310, stick.getHeight());
    }

    @Test
    public void deletedProfileIsGoneAndLoadsEmpty() throws Exception {
        PreferenceManager preferences = manager();
        preferences.createProfile("Shooter");
        preferences.createProfile("Racing");
        preferences.saveProfilePreferences("Shooter", Arrays.asList(
                new ComponentLayout(0, 0, 100, 100, 100, 100, GamepadComponentType.POV)));
        // Shooter had a saved layout, so its empty load below shows that delete drops the layout
        // as well as the name.
        preferences.deleteProfile("Shooter");

        PreferenceManager fresh = freshManager();
        assertEquals(Collections.singletonList("Racing"), fresh.profileNameModel.getProfileNameList());
        assertTrue(fresh.loadProfilePreferences("Shooter").isEmpty());
        // A created profile without a saved layout loads empty too, never null.
        assertTrue(fresh.loadProfilePreferences("Racing").isEmpty());
    }
}
