/*
 * Base activity that holds the named gamepad layouts. initTemplates fills a static map from
 * localized names to component lists, and getTemplateComponents looks a layout up by name. The map
 * is static, so every subclass and instance shares it, and lookups find nothing until some
 * activity has called initTemplates.
 */
package com.bellarex.droidjoy_demo;

import android.app.Activity;

import com.bellarex.droidjoy_demo.enumeration.GamepadComponentType;
import com.markrein.tools.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TemplateActivity extends Activity {
    /**
     * Keys are resource strings resolved in the current locale, so a name in one language will not
     * match after the app's language changes until initTemplates runs again.
     */
    protected static Map<String, List<GamepadComponentType>> templates = new HashMap<>();

    /**
     * For a known name this returns the stored list itself, so changes to it alter the shared
     * template; an unknown or null name gets a new empty list that is not stored.
     */
    public static List<GamepadComponentType> getTemplateComponents(String profileName) {
        List<GamepadComponentType> selection = templates.get(profileName);

        if (selection == null) {
            selection = new ArrayList<>();
        }

        return selection;
    }

    /**
     * The lists hold 10 components (standard), 7 (shooter: standard without POV and the two
     * trigger buttons), 6 (jump and racing) and 2 (each lite profile).
     */
    protected void initTemplates() {
        List<GamepadComponentType> standard = new ArrayList<>();
        standard.add(GamepadComponentType.JOYSTICK_MAIN);
        standard.add(GamepadComponentType.JOYSTICK_SECOND);
        standard.add(GamepadComponentType.ACTION_BUTTONS_FOUR);
        standard.add(GamepadComponentType.POV);
        standard.add(GamepadComponentType.MENU_BUTTON);
        standard.add(GamepadComponentType.START_BUTTON);
        standard.add(GamepadComponentType.TRIGGER_BUTTON_LEFT);
        standard.add(GamepadComponentType.TRIGGER_BUTTON_RIGHT);
        standard.add(GamepadComponentType.SHOULDER_BUTTON_LEFT);
        standard.add(GamepadComponentType.SHOULDER_BUTTON_RIGHT);

        List<GamepadComponentType> shooter = new ArrayList<>();
        shooter.add(GamepadComponentType.JOYSTICK_MAIN);
        shooter.add(GamepadComponentType.JOYSTICK_SECOND);
        shooter.add(GamepadComponentType.ACTION_BUTTONS_FOUR);
        shooter.add(GamepadComponentType.MENU_BUTTON);
        shooter.add(GamepadComponentType.START_BUTTON);
        shooter.add(GamepadComponentType.SHOULDER_BUTTON_LEFT);
        shooter.add(GamepadComponentType.SHOULDER_BUTTON_RIGHT);

        List<GamepadComponentType> jump = new ArrayList<>();
        jump.add(GamepadComponentType.POV);
        jump.add(GamepadComponentType.ACTION_BUTTONS_TWO);
        jump.add(GamepadComponentType.MENU_BUTTON);
        jump.add(GamepadComponentType.START_BUTTON);
        jump.add(GamepadComponentType.SHOULDER_BUTTON_LEFT);
        jump.add(GamepadComponentType.SHOULDER_BUTTON_RIGHT);

        List<GamepadComponentType> racing = new ArrayList<>();
        racing.add(GamepadComponentType.JOYSTICK_MAIN);
        racing.add(GamepadComponentType.ACTION_BUTTONS_TWO);
        racing.add(GamepadComponentType.MENU_BUTTON);
        racing.add(GamepadComponentType.START_BUTTON);
        racing.add(GamepadComponentType.SHOULDER_BUTTON_LEFT);
        racing.add(GamepadComponentType.SHOULDER_BUTTON_RIGHT);

        List<GamepadComponentType> lite1 = new ArrayList<>();
        lite1.add(GamepadComponentType.JOYSTICK_MAIN);
        lite1.add(GamepadComponentType.ACTION_BUTTONS_TWO);

        List<GamepadComponentType> lite2 = new ArrayList<>();
        lite2.add(GamepadComponentType.JOYSTICK_MAIN);
        lite2.add(GamepadComponentType.ACTION_BUTTONS_FOUR);

        List<GamepadComponentType> lite3 = new ArrayList<>();
        lite3.add(GamepadComponentType.POV);
        lite3.add(GamepadComponentType.ACTION_BUTTONS_FOUR);

        // Clearing first makes a repeated call rebuild the map instead of keeping stale entries;
        // if two resource strings are equal, the later put replaces the earlier list.
        templates.clear();
        templates.put(getResources().getString(R.string.standardTemplate), standard);
        templates.put(getResources().getString(R.string.shooterTemplate), shooter);
        templates.put(getResources().getString(R.string.jumpTemplate), jump);
        templates.put(getResources().getString(R.string.racingTemplate), racing);
        templates.put(getResources().getString(R.string.liteProfile1), lite1);
        templates.put(getResources().getString(R.string.liteProfile2), lite2);
        templates.put(getResources().getString(R.string.liteProfile3), lite3);
    }
}
