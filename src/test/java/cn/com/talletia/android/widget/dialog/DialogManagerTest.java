package cn.com.talletia.android.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.talletia.android.resource.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogManagerTest {

    private Activity activity;
    private ResourceUtil res;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        res = new ResourceUtil(activity);
    }

    private View view(CustomDialog dialog, String id) {
        return dialog.getContentView().findViewById(res.getIDResourceId(id));
    }

    private String text(CustomDialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    /** the way the app's screens build their dialogs: createCustomDialog + initContentView + show */
    @Test
    public void aCustomDialogShowsItsLayoutAndStaysUpOnBack() {
        CustomDialog dialog = DialogManager.createCustomDialog(activity);
        dialog.initContentView(res.getLayoutResourceId("dialog_message"));

        dialog.show();
        assertTrue(dialog.isShowing());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertNotNull(dialog.findViewById(res.getIDResourceId("btn_confirm")));

        // not cancelable: back does not close it, only the app's buttons do
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    /** AppUpdateHandler keeps its dialog and fills the same content view at the next update check */
    @Test
    public void aDismissedDialogKeepsItsContentViewForTheNextShow() {
        CustomDialog dialog = DialogManager.createCustomDialog(activity);
        View content = dialog.initContentView(res.getLayoutResourceId("dialog_message"));
        dialog.show();
        dialog.dismiss();

        assertSame(content, dialog.getContentView());
        ((TextView) view(dialog, "tv_msg")).setText("V2");
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("V2", text(dialog, "tv_msg"));
    }

    @Test
    public void confirmAndCancelButtonsCloseTheDialogThenCallTheirHook() {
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

        DialogManager.showConfirmCancelDialog(activity, "Title", null, "Add this device?", "Add", "Unbind", 3, 5, listener);
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title", text(dialog, "tv_title"));
        // no error code: the message is shown as it is
        assertEquals("Add this device?", text(dialog, "tv_msg"));
        assertEquals("Add", text(dialog, "btn_confirm"));
        assertEquals("Unbind", text(dialog, "btn_cancel"));

        view(dialog, "btn_confirm").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("confirm"), calls);

        DialogManager.showConfirmCancelDialog(activity, "Title", null, "Again?", "Add", "Unbind", 3, 5, listener);
        CustomDialog again = (CustomDialog) ShadowDialog.getLatestDialog();
        // the shared dialog is reused for the same activity
        assertSame(dialog, again);
        view(again, "btn_cancel").performClick();
        assertFalse(again.isShowing());
        assertEquals(List.of("confirm", "cancel"), calls);
    }

    @Test
    public void anErrorCodeIsAddedBelowTheMessage() {
        DialogManager.showConfirmCancelDialog(activity, "Title", "E42", "Failed", "OK", "Cancel", 3, 5,
                new DialogManager.CommonOnClickListener());
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();

        assertEquals("Failed\n(" + res.getResourceString("common_dialog_content_error_code_label") + "E42)",
                text(dialog, "tv_msg"));
    }

    @Test
    public void theInfoDialogHasOneConfirmButtonLabelledFromTheResources() {
        final List<String> calls = new ArrayList<>();
        DialogManager.showInfoDialog(activity, "Info", null, "Saved", new DialogManager.CommonOnClickListener() {
            @Override
            protected void onConfirm(View view) {
                calls.add("confirm");
            }
        });
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("Info", text(dialog, "tv_title"));
        assertEquals("Saved", text(dialog, "tv_msg"));
        assertEquals(res.getResourceString("common_confirm"), text(dialog, "btn_confirm"));

        view(dialog, "btn_confirm").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("confirm"), calls);
    }

    @Test
    public void aNewDialogClosesTheOneOnScreenAndAnotherActivityGetsItsOwn() {
        DialogManager.showInfoDialog(activity, "Info", null, "first", new DialogManager.CommonOnClickListener());
        CustomDialog first = (CustomDialog) ShadowDialog.getLatestDialog();
        DialogManager.showInfoDialog(activity, "Info", null, "second", new DialogManager.CommonOnClickListener());
        assertSame(first, ShadowDialog.getLatestDialog());
        assertTrue(first.isShowing());
        assertEquals("second", text(first, "tv_msg"));

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        DialogManager.showInfoDialog(other, "Info", null, "third", new DialogManager.CommonOnClickListener());
        CustomDialog third = (CustomDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, third);
        assertFalse(first.isShowing());
        assertSame(other, third.getCurrentContent());
    }

    @Test
    public void aClickOnAButtonWithAnotherTagLeavesTheDialogOpen() {
        final List<String> calls = new ArrayList<>();
        DialogManager.showInfoDialog(activity, "Info", null, "msg", new DialogManager.CommonOnClickListener() {
            @Override
            protected void onConfirm(View view) {
                calls.add("confirm");
            }
        });
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        Button button = (Button) view(dialog, "btn_confirm");
        button.setTag(CustomDialog.TAG_RETRY);

        button.performClick();
        assertTrue(dialog.isShowing());
        assertTrue(calls.isEmpty());
    }
}
