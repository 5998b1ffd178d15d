/*
 * Hosts a pick-one-at-random screen: the user types choices into a text field, and each non-empty
 * trimmed entry is appended to the adapter's list. A run button then picks one index at random for
 * the adapter to highlight. After a pick, the adapter is locked and the field disabled until the
 * reset button clears the list, installs a fresh adapter and re-enables input. Button and hint
 * visibility is driven through AnimationsHelper fades, and the adapter calls back into
 * mainDataSetChanged after a removal so the run button and hint follow the item count. onCreate
 * must run initializeViews before initializeRecyclerView, since the latter reads the context field
 * set by the former.
 */
package com.synonor.chooseforme;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.synonor.chooseforme.adapters.ItemRecyclerViewAdapter;
import com.synonor.chooseforme.utilities.AnimationsHelper;
import com.mikepenz.iconics.context.IconicsContextWrapper;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

    /**
     * Set to this activity in initializeViews and handed to the adapter, which casts it back to
     * MainActivity.
     */
    private Context context;

    private View addChoiceButton;
    private View runChoiceSelectionButton;
    private View resetViewSelectionButton;

    private TextView noDecisionsYetTextView;

    private RecyclerView itemRecyclerView;
    private LinearLayoutManager itemLinearLayoutManager;
    /**
     * Replaced by a new instance on each reset, so any reference to an earlier adapter goes stale
     * after resetView.
     */
    private ItemRecyclerViewAdapter itemRecyclerViewAdapter;

    private EditText itemEditText;

    /**
     * Created once in initializeOthers and reused for every pick.
     */
    private Random random;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initializeViews();
        initializeRecyclerView();
        initializeOthers();

        addChoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Trimming drops leading and trailing spaces, so a whitespace-only entry reaches
                // addItemToList as an empty string and is ignored.
                addItemToList(itemEditText.getText().toString().trim());
            }
        });

        runChoiceSelectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                executeSelection();
            }
        });

        resetViewSelectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resetView();
            }
        });

        itemEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Length is checked before trimming, so typing only spaces still fades the add
                // button in even though pressing it adds nothing.
                if(s.toString().length() > 0){
                    AnimationsHelper.fadeIn(addChoiceButton, 500);
                }
                else{
                    AnimationsHelper.fadeOut(addChoiceButton, 200);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        itemEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    addItemToList(itemEditText.getText().toString().trim());
                }
                // Returning true marks every editor action as handled, including actions other
                // than Done.
                return true;
            }
        });
    }



    //If the item to be added isn't an empty string,
    //it's added to the list
    private void addItemToList(String itemToBeAdded) {

        if(!itemToBeAdded.isEmpty()){
            itemRecyclerViewAdapter.addItem(itemToBeAdded);
            // Clearing the field fires onTextChanged with empty text, which fades the add button
            // back out.
            itemEditText.setText("");

            AnimationsHelper.fadeIn(runChoiceSelectionButton, 1000);
            AnimationsHelper.fadeOut(noDecisionsYetTextView, 300);
        }

    }

    /**
     * getItemCount must be at least one here, since Random.nextInt rejects zero; with three
     * choices the pick is 0, 1 or 2.
     */
    private void executeSelection(){

        //Randomize a number in range of the actual number of choices
        int randNum = random.nextInt(itemRecyclerViewAdapter.getItemCount());

        // Pass the random number to the adapter that takes care of the selected item
        itemRecyclerViewAdapter.setSelected(randNum);

        // Fade out the button that was clicked
        AnimationsHelper.fadeOut(runChoiceSelectionButton, 600);

        // Fade in the reset button
        AnimationsHelper.fadeIn(resetViewSelectionButton, 1200);
        // setSelected does not notify the adapter, so the highlight only appears once setLocked
        // rebinds every row; this call has to come after setSelected for the chosen card to show.
        itemRecyclerViewAdapter.setLocked(true);

        // Disable the edit text
        itemEditText.setEnabled(false);

    }

    private void resetView(){

        // Remove all selection items
        itemRecyclerViewAdapter.removeAll();

        // Remove the reset button
        AnimationsHelper.fadeOut(resetViewSelectionButton, 500);
        // The new adapter's constructor also resets locked to false and selected to -1, so the
        // next round starts unhighlighted and unlocked.
        setRecyclerViewAdapter();

        // Bring back the text if necessary
        AnimationsHelper.fadeIn(noDecisionsYetTextView, 1000);

        // Re-enable the edit text and show the keyboard
        itemEditText.setEnabled(true);
        // SHOW_IMPLICIT marks the keyboard request as not coming directly from the user, so the
        // system may decline it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(itemEditText, InputMethodManager.SHOW_IMPLICIT);

    }

    /**
     * Called by the adapter after removeItem; an empty list hides the run button and brings back
     * the hint, otherwise fading in the run button does nothing if it is already visible.
     */
    public void mainDataSetChanged(){
        if(itemRecyclerViewAdapter.getItemCount() < 1){
            AnimationsHelper.fadeOut(runChoiceSelectionButton, 500);
            AnimationsHelper.fadeIn(noDecisionsYetTextView, 500);
        }
        else{
            AnimationsHelper.fadeIn(runChoiceSelectionButton, 1000);
        }
    }

    private void initializeViews(){
        context = this;

        addChoiceButton = findViewById(R.id.add_choice_button);
        runChoiceSelectionButton = findViewById(R.id.run_choice_selection_button);
        resetViewSelectionButton = findViewById(R.id.reset_view_selection_button);

        itemEditText = findViewById(R.id.choice_input_edit_text);

        noDecisionsYetTextView = findViewById(R.id.no_decisions_yet);
    }

    private void initializeRecyclerView(){

        itemRecyclerView = findViewById(R.id.items_recycler_view);

        // Tells the RecyclerView that its own size does not depend on the adapter contents.
        itemRecyclerView.setHasFixedSize(true);

        itemLinearLayoutManager = new LinearLayoutManager(context);
        itemRecyclerView.setLayoutManager(itemLinearLayoutManager);

        setRecyclerViewAdapter();

    }

    private void setRecyclerViewAdapter(){

        itemRecyclerViewAdapter = new ItemRecyclerViewAdapter(context);
        itemRecyclerView.setAdapter(itemRecyclerViewAdapter);

    }

    private void initializeOthers(){
        random = new Random();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the Iconics context wrapper before the activity uses it, so
        // inflation goes through that wrapper.
        super.attachBaseContext(IconicsContextWrapper.wrap(newBase));
    }
}
