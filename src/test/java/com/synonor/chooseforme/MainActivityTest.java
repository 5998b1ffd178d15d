/*
 * Robolectric tests drive the app's launcher activity through its real views, typing, adding,
 * removing, choosing and resetting choices, then check visibility, enabled state, card text and
 * card colours. Setup builds a fresh activity before every test and caches the views the tests
 * touch, so no test sees another's choices. Every test goes through the same helpers: add types
 * text and then clicks Add, and cards runs the main looper before reading the list's children, so
 * the layout work posted by each click is applied before anything is asserted.
 */
package com.synonor.chooseforme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Activity activity;
    private EditText input;
    private View addButton;
    private View chooseButton;
    private View resetButton;
    private View noChoicesText;
    private RecyclerView list;

    @Before
    public void startFromLauncher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so the test starts whatever activity
        // the manifest names as launcher; the first test then checks that it is MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and are laid out before the fields below look them up.
        activity = Robolectric.buildActivity(launcher, launch).setup().get();

        input = activity.findViewById(R.id.choice_input_edit_text);
        addButton = activity.findViewById(R.id.add_choice_button);
        chooseButton = activity.findViewById(R.id.run_choice_selection_button);
        resetButton = activity.findViewById(R.id.reset_view_selection_button);
        noChoicesText = activity.findViewById(R.id.no_decisions_yet);
        list = activity.findViewById(R.id.items_recycler_view);
    }

    @Test
    public void startShowsEmptyInputAndNoChoices() {
        assertEquals(MainActivity.class, activity.getClass());
        assertTrue(input.isEnabled());
        assertEquals("", input.getText().toString());
        assertEquals(View.VISIBLE, noChoicesText.getVisibility());
        assertEquals(0, cards().size());
        assertEquals(View.INVISIBLE, addButton.getVisibility());
        assertEquals(View.INVISIBLE, chooseButton.getVisibility());
        assertEquals(View.INVISIBLE, resetButton.getVisibility());
    }

    @Test
    public void typingShowsAddButtonAndClearingHidesIt() {
        input.setText("Pizza");
        assertEquals(View.VISIBLE, addButton.getVisibility());

        input.setText("");
        assertEquals(View.INVISIBLE, addButton.getVisibility());
    }

    @Test
    public void addButtonAddsTrimmedChoiceAsLastCardButNotBlankInput() {
        // performClick fires the listener even while Add is invisible, so this checks that the
        // listener itself rejects whitespace-only text and leaves the input untouched.
        input.setText("   ");
        addButton.performClick();
        assertEquals(0, cards().size());
        assertEquals("   ", input.getText().toString());
        assertEquals(View.INVISIBLE, chooseButton.getVisibility());
        assertEquals(View.VISIBLE, noChoicesText.getVisibility());

        // The leading and trailing spaces are expected to be stripped, so the card must read
        // "Pizza".
        add("  Pizza ");
        add("Sushi");
        assertAdded("Pizza", "Sushi");
    }

    @Test
    public void onlyTheDoneKeyAddsTheTypedChoice() {
        input.setText("Tacos");
        // Only IME_ACTION_DONE adds a choice; NEXT must leave the list empty and the typed text in
        // place.
        input.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals(0, cards().size());

        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertAdded("Tacos");
    }

    @Test
    public void removeButtonRemovesItsCardAndTheLastOneBringsBackNoChoices() {
        add("Pizza");
        add("Sushi");

        // Index 1 is Sushi, so removing it must leave Pizza alone at index 0.
        cards().get(1).findViewById(R.id.trash_can_button).performClick();
        assertEquals(1, cards().size());
        assertEquals("Pizza", text(cards().get(0)));
        assertEquals(View.VISIBLE, chooseButton.getVisibility());
        assertEquals(View.INVISIBLE, noChoicesText.getVisibility());

        // Removing the last card must hide Choose and bring back the no-choices text.
        cards().get(0).findViewById(R.id.trash_can_button).performClick();
        assertEquals(0, cards().size());
        assertEquals(View.INVISIBLE, chooseButton.getVisibility());
        assertEquals(View.VISIBLE, noChoicesText.getVisibility());
    }

    @Test
    public void chooseHighlightsExactlyOneCardAndLocksTheList() {
        add("Pizza");
        add("Sushi");
        add("Tacos");

        // The test cannot know which card gets picked, so assertOneChosen counts highlighted cards
        // instead of naming one.
        chooseButton.performClick();

        assertOneChosen();
        assertEquals(View.INVISIBLE, chooseButton.getVisibility());
        assertEquals(View.VISIBLE, resetButton.getVisibility());
        assertFalse(input.isEnabled());
    }

    @Test
    public void resetEmptiesTheListAndLetsNewChoicesBeMade() {
        add("Pizza");
        add("Sushi");
        chooseButton.performClick();

        resetButton.performClick();
        assertEquals(0, cards().size());
        assertEquals(View.INVISIBLE, resetButton.getVisibility());
        assertEquals(View.VISIBLE, noChoicesText.getVisibility());
        assertTrue(input.isEnabled());

        add("Tacos");
        // A card added after reset must show its remove button and no star, so no chosen state
        // carries over from the earlier round.
        assertEquals(View.VISIBLE, cards().get(0).findViewById(R.id.trash_can_button).getVisibility());
        assertEquals(View.INVISIBLE, cards().get(0).findViewById(R.id.star_button).getVisibility());
        chooseButton.performClick();
        assertOneChosen();
        assertEquals(View.VISIBLE, resetButton.getVisibility());
    }

    private void add(String choice) {
        // setText fires the text watcher that makes Add visible before the click.
        input.setText(choice);
        addButton.performClick();
    }

    /** The cards hold these choices in order, the input is cleared and Choose replaces the no-choices text. */
    private void assertAdded(String... choices) {
        List<CardView> cards = cards();
        assertEquals(choices.length, cards.size());
        for (int i = 0; i < choices.length; i++) {
            assertEquals(choices[i], text(cards.get(i)));
        }
        assertEquals("", input.getText().toString());
        assertEquals(View.VISIBLE, chooseButton.getVisibility());
        assertEquals(View.INVISIBLE, noChoicesText.getVisibility());
    }

    /** The cards as laid out, in list order, once the main looper has run. */
    private List<CardView> cards() {
        // Running the main looper applies pending adapter updates and layout, so the children
        // below match the adapter's current items.
        shadowOf(Looper.getMainLooper()).idle();
        List<CardView> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            cards.add((CardView) list.getChildAt(i));
        }
        // Children match the adapter count only while every item fits on screen, because
        // RecyclerView lays out only the rows it shows, so the tests keep their lists short.
        assertEquals(list.getAdapter().getItemCount(), cards.size());
        return cards;
    }

    private static String text(View card) {
        return ((TextView) card.findViewById(R.id.item_text_view)).getText().toString();
    }

    /** Exactly one card is chosen; checks every card's colours, star and remove button. */
    private void assertOneChosen() {
        int primary = ContextCompat.getColor(activity, R.color.colorPrimary);
        int primaryDark = ContextCompat.getColor(activity, R.color.colorPrimaryDark);
        int white = ContextCompat.getColor(activity, R.color.white);
        int chosen = 0;
        for (CardView card : cards()) {
            // The background colour is the only mark of the chosen card: with three cards and one
            // on colorPrimary, chosen ends at 1.
            boolean isChosen = card.getCardBackgroundColor().getDefaultColor() == primary;
            chosen += isChosen ? 1 : 0;
            TextView text = card.findViewById(R.id.item_text_view);
            // The chosen card shows white text on colorPrimary, and every other card shows
            // colorPrimaryDark text on white.
            assertEquals(isChosen ? white : primaryDark, text.getCurrentTextColor());
            if (!isChosen) {
                assertEquals(white, card.getCardBackgroundColor().getDefaultColor());
            }
            assertEquals(isChosen ? View.VISIBLE : View.INVISIBLE,
                    card.findViewById(R.id.star_button).getVisibility());
            // Once a choice is made, every remove button is hidden, so no card can be removed from
            // a locked list.
            assertEquals(View.INVISIBLE, card.findViewById(R.id.trash_can_button).getVisibility());
        }
        // Both no highlighted card and two highlighted cards fail here.
        assertEquals(1, chosen);
    }
}
