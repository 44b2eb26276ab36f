/*
 * Hosts four tab fragments in one frame and switches between them with the tab buttons. showTab
 * hides the current fragment, then shows the chosen one, or adds it on its first visit. It commits
 * at once, records the tab in shown and disables only that tab's button. tabs and tabButtons pair
 * up by index, so both arrays must keep the same order and length.
 */
package com.elvarel.easyenglishlite;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.elvarel.easyenglishlite.fragments.FragmentFour;
import com.elvarel.easyenglishlite.fragments.FragmentOne;
import com.elvarel.easyenglishlite.fragments.FragmentThree;
import com.elvarel.easyenglishlite.fragments.FragmentTwo;

/**
 * The main window: four tabs, each a fragment that is created once and then only shown or hidden,
 * so that going back to a tab does not build its view, and add its rows, again.
 */
public class MainFragActivity extends AppCompatActivity {
    final Fragment[] tabs = {new FragmentOne(), new FragmentTwo(), new FragmentThree(), new FragmentFour()};
    final int[] tabButtons = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4};
    /**
     * -1 until the first showTab, so there is nothing to hide at start.
     */
    int shown = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < tabs.length; i++) {
            final int tab = i;
            findViewById(tabButtons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }
        showTab(0);
    }

    void showTab(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (shown >= 0) {
            transaction.hide(tabs[shown]);
        }
        if (tabs[tab].isAdded()) {
            transaction.show(tabs[tab]);
        } else {
            transaction.add(R.id.frame, tabs[tab]);
        }
        // Applied before shown and the buttons change, so the next tap already sees this fragment
        // as added.
        transaction.commitNow();
        shown = tab;
        for (int i = 0; i < tabs.length; i++) {
            findViewById(tabButtons[i]).setEnabled(i != tab);
        }
        // Rebuilds the options menu for the newly shown tab.
        invalidateOptionsMenu();
    }
}
