/*
 * Checks the first-run agreement dialog against the texts in the text_ui object of the
 * game_text.json asset, clicking views as a user would and reading Robolectric's record of shown
 * dialogs. freshFactory clears PCApiFactory's static instance before each test so each test builds
 * its dialogs anew. One test follows the links, the hint for an unticked agree, a saved agreement
 * and a later launch that shows nothing. The other declines twice and expects the app to exit
 * without saving consent.
 */
package com.unity3d.player;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ts.agree_sdk.PCApiFactory;
import com.ts.agree_sdk.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The first-run agreement dialog from game_text.json. */
public class AgreementTest extends AppTestBase {
    private JSONObject ui;

    @Before
    public void freshFactory() {
        // Without this a factory from an earlier test in the same JVM would carry its dialog state
        // into this one.
        ReflectionHelpers.setStaticField(PCApiFactory.class, "instance", null);
    }

    /**
     * Loads the expected texts into ui, so it must run before ui is read, and returns the latest
     * shown dialog, which must be showing with text1 as its title.
     */
    private Dialog shown() throws Exception {
        ui = new JSONObject(new String(activity.getAssets().open("game_text.json").readAllBytes(),
                StandardCharsets.UTF_8)).getJSONObject("text_ui");
        Dialog main = ShadowDialog.getLatestDialog();
        assertTrue(main.isShowing());
        assertEquals(ui.getString("text1"), ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        return main;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void linksHintAndAgreeSaveTheChoice() throws Exception {
        launch();
        Dialog main = shown();
        // Nothing is agreed yet, so the permission flag reads 0.
        assertEquals(0, activity.getIsHaveGetPermissionInt("m"));

        // An end of 9999 lies past the text, so every clickable span is returned; there must be
        // five, and the second opens the detail dialog on its privacy tab.
        ClickableSpan[] links = ((Spanned) ((TextView) main.findViewById(R.id.text1)).getText())
                .getSpans(0, 9999, ClickableSpan.class);
        assertEquals(5, links.length);
        links[1].onClick(main.findViewById(R.id.text1));
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.findViewById(R.id.btn_privace).isSelected());
        assertEquals(ui.getString("text15"), text(detail, R.id.tv_title));
        // Switching tabs swaps both the selected button and the title, from text15 to text13.
        detail.findViewById(R.id.btn_user).performClick();
        assertTrue(detail.findViewById(R.id.btn_user).isSelected());
        assertFalse(detail.findViewById(R.id.btn_privace).isSelected());
        assertEquals(ui.getString("text13"), text(detail, R.id.tv_title));
        detail.findViewById(R.id.yes).performClick();
        assertFalse(detail.isShowing());

        // Ticked then unticked: agreeing only shows the hint, which goes after text_disappear_time.
        main.findViewById(R.id.checkbox).performClick();
        main.findViewById(R.id.checkbox).performClick();
        main.findViewById(R.id.yes).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue("hint shown", hint.isShowing());
        assertEquals(ui.getString("text30"), text(hint, R.id.msg));
        // The hint is still up after 1000 ms and gone after 2000 ms, so its display time lies
        // between the two; the main dialog stays open throughout.
        idle(1000);
        assertTrue(hint.isShowing() && main.isShowing());
        idle(1000);
        assertFalse(hint.isShowing());
        // Agree with the box unticked saved nothing.
        assertEquals(0, activity.getIsHaveGetPermissionInt("m"));

        main.findViewById(R.id.checkbox).performClick();
        main.findViewById(R.id.yes).performClick();
        assertFalse(main.isShowing());
        // Agreeing stores isHaveGetPermission as true in the TSys preferences and the int getter
        // turns to 1.
        assertTrue(activity.getSharedPreferences("TSys", 0).getBoolean("isHaveGetPermission", false));
        assertEquals(1, activity.getIsHaveGetPermissionInt("m"));
        // Shown again in the same process, the new dialog starts unticked: agreeing needs a tick.
        final boolean[] agreed = {false};
        PCApiFactory.getInstance().showAgreementDialog(activity, new com.ts.agree_sdk.ResultCallback() {
            @Override
            public void sureCallback() {
                agreed[0] = true;
            }

            @Override
            public void cancelCallback() {
            }
        });
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.yes).performClick();
        assertFalse(agreed[0]);
        again.findViewById(R.id.checkbox).performClick();
        again.findViewById(R.id.yes).performClick();
        assertTrue(agreed[0]);
        // Dismisses the dialog shown by hand so it isn't counted as a new one in the launch check.
        PCApiFactory.getInstance().dismiss();

        // A new launch after the agreement is saved adds no dialog, so the shown-dialog count is
        // unchanged.
        int dialogs = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void declineAsksAgainThenExits() throws Exception {
        launch();
        Dialog main = shown();
        // The first decline only opens a confirm dialog with text20; its No closes the confirm and
        // leaves the agreement open.
        main.findViewById(R.id.no).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(ui.getString("text20"), text(confirm, R.id.text1));
        confirm.findViewById(R.id.no).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(main.isShowing());

        main.findViewById(R.id.no).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // Confirming the second decline exits the app, closes the agreement and leaves the
        // preference false.
        assertExits(() -> again.findViewById(R.id.yes).performClick());
        assertFalse(main.isShowing());
        assertFalse(activity.getSharedPreferences("TSys", 0).getBoolean("isHaveGetPermission", false));
    }
}
