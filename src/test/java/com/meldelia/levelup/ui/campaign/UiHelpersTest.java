/*
 * Checks three UI helpers under Robolectric with no server: building intents from activity class
 * names kept in string resources and from plain URI strings, drawing ids from IdGenerator, and
 * running a submit callback from a keyboard action on a field.
 */
package com.meldelia.levelup.ui.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The UI helpers the screens rest on: activity intents from the class names in the resources,
 * ids for loaders and request codes, and submitting a field from the keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class UiHelpersTest {

    /**
     * A resource naming an activity class yields an explicit intent in the app's own package with
     * no action, while a plain https string yields an ACTION_VIEW intent with that URI and no
     * component.
     */
    @Test
    public void activityIntentsNameAComponentOrViewAUri() {
        final Context context = RuntimeEnvironment.getApplication();
        final Intent home = ActivityIntents.createIntentFromResource(context,
                R.string.levelup_activity_main);
        assertEquals(context.getPackageName(), home.getComponent().getPackageName());
        assertEquals("com.meldelia.levelup.ui.activity.HomeActivity",
                home.getComponent().getClassName());
        assertNull(home.getAction());

        final Intent web = ActivityIntents.createIntent(context, "https://example.com/legal");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.com/legal", web.getDataString());
        assertNull(web.getComponent());
    }

    /**
     * The upper bound of 0xffff keeps each id within 16 bits, the range the support library
     * accepts for request codes from fragments.
     */
    @Test
    public void generatedIdsAreUniqueRequestCodes() {
        final Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < 500; i++) {
            final int id = IdGenerator.nextId();
            assertTrue(id > 0 && id <= 0xffff);
            // Set.add returns false for an id already present, so the test fails on the first
            // repeat among the 500 draws.
            assertTrue(ids.add(id));
        }
    }

    @Test
    public void fieldSubmitsOnDoneButNotOnNext() {
        final EditText field = new EditText(RuntimeEnvironment.getApplication());
        final AtomicInteger submits = new AtomicInteger();
        // The counter records each time the submit callback runs.
        InputHelper.setOnSubmitListener(field, submits::incrementAndGet);

        // IME_ACTION_NEXT must leave the count at 0; only IME_ACTION_DONE submits, bringing it to
        // exactly 1.
        field.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals(0, submits.get());
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(1, submits.get());
    }
}
