/*
 * Shows a confirm/cancel dialog through DialogManager and checks its texts, how it closes and
 * which listener hook runs. The first show passes an error code, which ends up below the message
 * on its own line, in parentheses after a localised label. Pressing back leaves that dialog open,
 * and confirm then closes it. A second show without an error code leaves the message bare, and
 * cancel closes it. The listener records each hook call, so the final list shows that each button
 * reached its own hook exactly once.
 */
package cn.com.talletia.android.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.com.talletia.android.resource.util.ResourceUtil;

import com.talletia.truemeet.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    /**
     * Built in a field initialiser, so each test instance gets its own started activity to own the
     * dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void onlyConfirmAndCancelCloseTheDialogThenCallTheirHookAndAnErrorCodeGoesBelowTheMessage() {
        final List<String> calls = new ArrayList<>();
        DialogManager.CommonOnClickListener listener = new DialogManager.CommonOnClickListener() {
            @Override
            protected void onConfirm(View view) {
                calls.add("confirm");
            }

            @Override
            protected void onCancel(View view) {
                calls.add("cancel");
            }
        };

        DialogManager.showConfirmCancelDialog(activity, "Title", "E42", "Failed", "Retry", "Close", 3, 5, listener);
        // Robolectric keeps the most recently shown dialog, which is how the test gets at the one
        // DialogManager built.
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("Title", text(dialog, R.id.tv_title));
        // With code E42 and message Failed, the expected text is Failed, a newline, then the label
        // and E42 in parentheses; the label is read from the app's resources, so the check follows
        // whatever string the build supplies.
        assertEquals("Failed\n(" + new ResourceUtil(activity).getResourceString("common_dialog_content_error_code_label")
                + "E42)", text(dialog, R.id.tv_msg));
        assertEquals("Retry", text(dialog, R.id.btn_confirm));
        assertEquals("Close", text(dialog, R.id.btn_cancel));
        // not cancelable: back does not close it, only its buttons do
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());

        DialogManager.showConfirmCancelDialog(activity, "Title", null, "Again?", "Yes", "No", 3, 5, listener);
        assertEquals("Again?", text(dialog, R.id.tv_msg));
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Exactly one confirm then one cancel; the earlier back press added nothing.
        assertEquals(List.of("confirm", "cancel"), calls);
    }

    /**
     * Reads the text of a TextView (or a Button, which extends it) found by id in the dialog.
     */
    private static String text(CustomDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
