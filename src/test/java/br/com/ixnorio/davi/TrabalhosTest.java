/*
 * Checks the works list loaded from the Parse Server. It waits for the three seeded rows and taps
 * the second one. It then follows the started intent into that work's detail screen, which shows
 * the title and full description and finishes on up.
 */
package br.com.ixnorio.davi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import br.com.ixnorio.davi.Activities.DetalhesTrabalhoActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Runs against the Parse Server that stubs/start-servers.sh starts and seeds.
 */
public class TrabalhosTest extends AppTestBase {

    @Test
    public void worksListOpensTheDetailOfTheTappedWork() {
        Activity activity = startOnTab(5);
        final ListView list = (ListView) activity.findViewById(R.id.listviewTrabalhos);
        // Waits on child rows, not only on the adapter, so row 1 exists as a laid-out view before
        // it is read.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 3);
        View row = list.getChildAt(1);
        assertNotNull(find(row, "Turnê nacional"));
        assertNotNull(find(row, "Trinta cidades em dois meses."));

        // Position 1 and id 1 select the second row, the one checked above.
        list.performItemClick(row, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetalhesTrabalhoActivity_.class.getName(), intent.getComponent().getClassName());

        // Robolectric records the intent without starting it, so the detail activity is built from
        // that intent here.
        Activity detail = Robolectric.buildActivity(DetalhesTrabalhoActivity_.class, intent).setup().get();
        assertNotNull(find(detail.getWindow().getDecorView(), "Turnê nacional"));
        assertNotNull(find(detail.getWindow().getDecorView(),
                "A turnê que levou o show a trinta cidades de norte a sul do país."));
        clickUp(detail);
        assertTrue(detail.isFinishing());
    }
}
