/*
 * Robolectric tests that log in, open the personal information and health record screens, change
 * values through their popups, dialogs, wheels and sub-screens, and then check what each screen
 * shows or what the stored user and archive hold. Saves and loads finish at unknown times, so each
 * test waits on the last value it expects before asserting the rest. The small helpers find views
 * the same way for every test: wheel works in a screen or a dialog, popupButton looks in the
 * newest popup, shown reads a screen's whole window, and choices and choose work on the newest
 * option dialog.
 */
package com.sysavex.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.android.widget.wheelview.WheelView;
import com.sysavex.R;
import com.sysavex.model.HealthArchives;
import com.sysavex.model.PresentIllness;
import com.sysavex.model.User;
import com.sysavex.ui.MainActivity;
import com.sysavex.ui.account.HealthRecordActivity.AnamnesisActivity;
import com.sysavex.ui.account.HealthRecordActivity.CardiovascularActivity;
import com.sysavex.ui.account.HealthRecordActivity.ChooseHosipitalActivity;
import com.sysavex.ui.account.HealthRecordActivity.DiabetesActivity;
import com.sysavex.ui.account.HealthRecordActivity.DialysisTimeActivity;
import com.sysavex.ui.account.HealthRecordActivity.HypertensionActivity;
import com.sysavex.ui.account.HealthRecordActivity.KidneyConcurrentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** Personal information and the health record: shown, edited, saved and shown again. */
public class ProfileTest extends AccountTestCase {

    /**
     * Finds the wheel in a screen or in a dialog, because both host WheelViews here. Any other
     * parent fails the Dialog cast. The item is a zero-based index, not the value shown.
     */
    private static void wheel(Object parent, int id, int item) {
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((Dialog) parent).findViewById(id);
        ((WheelView) v).setCurrentItem(item);
    }

    /**
     * Reads from the most recent popup window in the application, so call it only after the click
     * that opens the popup.
     */
    private static View popupButton(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * Searches from the decor view, so views inside pager pages and included layouts are found as
     * well.
     */
    private static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void editsEachPieceOfPersonalInformation() throws Exception {
        logIn(USER, PASSWORD);
        MainActivity main = accountTab();
        click(main, R.id.user_image);
        PersonalInformationActivity info = next(main, PersonalInformationActivity.class);
        // The profile arrives after the screen opens, so the birthday is awaited before the fields
        // that load with it are checked.
        waitFor(() -> shown(info, R.id.tv_birthday).equals("1975-06-09"));
        assertEquals(USER, shown(info, R.id.tv_tel));
        assertEquals("女", shown(info, R.id.tv_sex));
        assertEquals("58.5kg", shown(info, R.id.tv_suttle));
        // The name and dialysis time are unset at first and show the add placeholder.
        assertEquals("点击添加", shown(info, R.id.tv_userName));
        assertEquals("点击添加", shown(info, R.id.tv_dialyzeTime));

        // photo: from the album, cropped, uploaded
        click(info, R.id.iv_userPhoto);
        // Choosing the album starts an ACTION_PICK; its result then leads the screen to start a
        // crop request.
        popupButton(R.id.btn_selectFromAlbum).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // a crop app that answers with the picture's address but no inline bitmap: nothing to upload
        Uri cropped = Uri.parse("content://media/external/images/media/2");
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        // This second crop answer carries a 150×150 bitmap under "data", which is what gets
        // uploaded.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        User user = controller().getCurrentLoginUser();
        // The User fetched before the wait must itself change, so the upload result has to be
        // written into the current login user. The prefix proves that the URL points at the test
        // server.
        waitFor(() -> user.userPhotoUrl != null && user.userPhotoUrl.startsWith(server.url()));

        // name
        click(info, R.id.ll_name);
        ChangeNameActivity name = next(info, ChangeNameActivity.class);
        type(name, R.id.et_name, "赵六");
        click(name, R.id.tv_save);
        // The name screen finishes only once the save has been accepted.
        waitFor(name::isFinishing);
        // sex
        click(info, R.id.ll_sex);
        popupButton(R.id.btn_man).performClick();
        waitToast("修改成功");
        // dry weight, after the warning
        click(info, R.id.ll_dry_weight);
        // The warning must be confirmed first. idle() runs the main looper so that the weight
        // dialog exists before it is fetched.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Dialog dry = ShadowDialog.getLatestDialog();
        // Integer item 42 with point item 5 comes out as 62.5kg in the check below.
        wheel(dry, R.id.wheel_integer, 42);
        wheel(dry, R.id.wheel_point, 5);
        dry.findViewById(R.id.btn_makeSure).performClick();
        // birth date
        click(info, R.id.ll_birth_date);
        Dialog birth = ShadowDialog.getLatestDialog();
        // Year item 80, month item 4 and day item 9 give 1980-05-10: the year wheel's item 0
        // stands for 1900, and month and day are zero-based, as the February test below also
        // shows.
        wheel(birth, R.id.wheel_year, 80);
        wheel(birth, R.id.wheel_month, 4);
        wheel(birth, R.id.wheel_day, 9);
        birth.findViewById(R.id.btn_makeSure).performClick();
        // dialysis hospital
        click(info, R.id.ll_dialysis_hospital);
        ChooseHosipitalActivity hospital = next(info, ChooseHosipitalActivity.class);
        // Regions must be read first; a confirm made before that keeps the screen open (see the
        // test further down).
        waitForRegions(hospital);
        type(hospital, R.id.et_hospital, "市中心医院");
        click(hospital, R.id.btn_makeSure);
        waitFor(hospital::isFinishing);
        // dialysis time: Tuesday, Thursday, Saturday afternoons
        click(info, R.id.ll_dialysis_time);
        DialysisTimeActivity time = next(info, DialysisTimeActivity.class);
        // tvDialog opens the day boxes. cb2, cb4 and cb6 become 周二 周四 周六 in the shown text.
        click(time, R.id.tvDialog);
        for (int day : new int[] {R.id.cb2, R.id.cb4, R.id.cb6}) {
            click(time, day);
        }
        click(time, R.id.bt_sure);
        // Item 1 of this wheel gives the 下午13:00 at the end of the expected text.
        wheel(time, R.id.birth_date_day, 1);
        click(time, R.id.btn_makeSure);
        waitFor(time::isFinishing);

        // The dialysis time is the last value edited, so it is awaited before the other fields are
        // asserted.
        waitFor(() -> shown(info, R.id.tv_dialyzeTime).equals("每周二 周四 周六下午13:00"));
        assertEquals("赵六", shown(info, R.id.tv_userName));
        assertEquals("男", shown(info, R.id.tv_sex));
        assertEquals("62.5kg", shown(info, R.id.tv_suttle));
        assertEquals("1980-05-10", shown(info, R.id.tv_birthday));
        // Only the end is checked, because the shown hospital text carries more than the typed
        // name.
        assertTrue(shown(info, R.id.tv_dialyzeHospital).endsWith("市中心医院"));

        // Leaving the screen after the edits answers the caller with RESULT_EDIT.
        info.onBackPressed();
        assertEquals(PersonalInformationActivity.RESULT_EDIT, shadowOf(info).getResultCode());
    }

    /** A photo upload that loses the connection reports the failure. */
    @Test
    public void aPhotoUploadWithoutAConnectionFails() throws Exception {
        logIn(USER, PASSWORD);
        // The login's follow-up work is let finish first, so that stopping the server affects only
        // the upload.
        settle();
        server.stop();
        // Answer collects the callback's outcome. A one-byte payload is enough, because the
        // request never reaches a server.
        Answer<User> upload = new Answer<User>();
        controller().uploadUserPhoto(new byte[] {1}, upload);
        waitFor(upload::done);
        assertEquals("网络错误", upload.failure);
    }

    /** Confirming before the regions are read sends nothing and leaves the screen open. */
    @Test
    public void confirmingTheHospitalBeforeTheRegionsAreReadKeepsTheScreen() throws Exception {
        // Only made: the regions read on their own thread reach the screen when the main looper runs.
        ChooseHosipitalActivity hospital = Robolectric.buildActivity(ChooseHosipitalActivity.class).create().get();
        type(hospital, R.id.et_hospital, "市中心医院");
        click(hospital, R.id.btn_makeSure);
        assertFalse(hospital.isFinishing());
    }

    /** A name saved from a name screen opened before the profile (and its old name) came in. */
    @Test
    public void savesANameTypedWhereNoOldNameWasGiven() throws Exception {
        logIn(USER, PASSWORD);
        // Started with no intent extras, so the name screen has no old name to show or compare
        // against.
        ChangeNameActivity name = Robolectric.setupActivity(ChangeNameActivity.class);
        type(name, R.id.et_name, "赵六");
        click(name, R.id.tv_save);
        waitFor(name::isFinishing);
        waitFor(() -> "赵六".equals(controller().getCurrentLoginUser().username));
    }

    /** 29 February 2000, then the year 2001: the date given is the 28th. */
    @Test
    public void theBirthDateDialogKeepsFebruaryToTheYearChosen() {
        // The lambda cannot assign a captured local, so the result goes into a one-element array.
        // The year is set last, after day item 28 (the 29th) of item 1 (February).
        String[] chosen = new String[1];
        DateBirthDialog birth = new DateBirthDialog(Robolectric.setupActivity(Activity.class), date -> chosen[0] = date);
        wheel(birth, R.id.wheel_month, 1);
        wheel(birth, R.id.wheel_day, 28);
        wheel(birth, R.id.wheel_year, 101);
        birth.findViewById(R.id.btn_makeSure).performClick();
        assertEquals("2001-02-28", chosen[0]);
    }

    /**
     * The radio group of whichever dialog opened last.
     */
    private RadioGroup choices() {
        return (RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rg_choose);
    }

    /** Picks the choice at the index in the record's option dialog and confirms it. */
    private void choose(int index) {
        // Clicking the child checks it, and the dialog's confirm button then applies the choice.
        choices().getChildAt(index).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_makeSure).performClick();
    }

    /** Diabetes for 7 and hypertension for 4 years, reopened from the record and confirmed as shown. */
    @Test
    public void confirmingTheDiabetesAndHypertensionYearsKeepsTheYearsShown() throws Exception {
        logIn(USER, PASSWORD);
        // Written straight through the controller so the record loads with known years. The 012
        // and 022 values 7 and 4 are the ones shown as 7年 and 4年.
        HashMap<String, String> past = new HashMap<String, String>();
        past.put("med_past_011", "1");
        past.put("med_past_012", "7");
        past.put("med_past_021", "1");
        past.put("med_past_022", "4");
        Answer<String> saved = new Answer<String>();
        controller().submitData(past, saved);
        waitFor(saved::done);

        // The record is started with a Position extra of 2, and the 7年 is awaited on it.
        Intent pmh = new Intent().putExtra("Position", 2);
        HeathRecordActivity record = Robolectric.buildActivity(HeathRecordActivity.class, pmh).setup().get();
        waitFor(() -> shown(record, R.id.tv_diabetes_time).equals("7年"));
        click(record, R.id.l1);
        DiabetesActivity diabetes = next(record, DiabetesActivity.class);
        click(diabetes, R.id.btn_makeSure);
        // Confirming the diabetes screen starts the record again rather than only finishing.
        HeathRecordActivity again = next(diabetes, HeathRecordActivity.class);
        waitFor(() -> shown(again, R.id.tv_hepetension_time).equals("4年"));
        click(again, R.id.l3);
        HypertensionActivity hypertension = next(again, HypertensionActivity.class);
        click(hypertension, R.id.btn_makeSure);
        waitFor(hypertension::isFinishing);
        HealthArchives archive = archive();
        // Both years survive, so confirming without touching the wheels did not reset them.
        assertEquals("7 4", archive.med_past_012 + " " + archive.med_past_022);
    }

    /** Complications, cardiovascular and past illnesses: a box ticked, then none, leaves only none ticked. */
    @Test
    public void noneTickedAfterABoxStaysTicked() throws Exception {
        logIn(USER, PASSWORD);
        HealthArchives archive = archive();
        // The kidney screen reads the archive under "HealthArchives", while the other two read it
        // under "healthArchives".
        Intent kidney = new Intent().putExtra("HealthArchives", archive);
        Intent other = new Intent().putExtra("healthArchives", archive);
        for (Activity screen : new Activity[] {
                Robolectric.buildActivity(KidneyConcurrentActivity.class, kidney).setup().get(),
                Robolectric.buildActivity(CardiovascularActivity.class, other).setup().get(),
                Robolectric.buildActivity(AnamnesisActivity.class, other).setup().get()}) {
            // Ticking cb1 first and cbNull second checks that none clears an earlier box.
            click(screen, R.id.cb1);
            click(screen, R.id.cbNull);
            assertTrue(((CheckBox) screen.findViewById(R.id.cbNull)).isChecked());
            assertFalse(((CheckBox) screen.findViewById(R.id.cb1)).isChecked());
        }
    }

    /** The record made again, as after turning the phone, shows the archive on the pages it restores. */
    @Test
    public void theRecordMadeAgainShowsTheArchive() throws Exception {
        logIn(USER, PASSWORD);
        HashMap<String, String> kidneyTime = new HashMap<String, String>();
        // Stored first through the controller, so that both the first record and the recreated one
        // load a known value.
        kidneyTime.put("medical_date_01", "2000-03");
        Answer<String> saved = new Answer<String>();
        controller().submitData(kidneyTime, saved);
        waitFor(saved::done);
        ActivityController<HeathRecordActivity> record = Robolectric.buildActivity(HeathRecordActivity.class).setup();
        waitFor(() -> shown(record.get(), R.id.tv_kidney_time).equals("2000-03"));
        // recreate() destroys and rebuilds the activity the way a rotation does; the value must
        // come back on the new instance.
        record.recreate();
        waitFor(() -> shown(record.get(), R.id.tv_kidney_time).equals("2000-03"));
    }

    @Test
    public void editsAValueOnEachTabOfTheHealthRecord() throws Exception {
        logIn(USER, PASSWORD);
        HeathRecordActivity record = Robolectric.setupActivity(HeathRecordActivity.class);
        ViewPager pager = (ViewPager) record.findViewById(R.id.viewPager);
        View loading = record.findViewById(R.id.pb_loadProgess);
        // The loading indicator going GONE marks the first load as done; the unset kidney time
        // then shows the placeholder.
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals("点击添加", shown(record, R.id.tv_kidney_time));

        click(record, R.id.ll_kidney_time);
        Dialog date = ShadowDialog.getLatestDialog();
        // Month item 2 gives March; the year wheel is left at its first item, and the result is
        // 2000-03.
        wheel(date, R.id.date_month, 2);
        date.findViewById(R.id.btn_makeSure).performClick();
        waitFor(() -> shown(record, R.id.tv_kidney_time).equals("2000-03"));

        pager.setCurrentItem(1);
        ListView list = (ListView) record.findViewById(R.id.lv_present_illness);
        // The page's list has no adapter until its data has loaded, so clicking earlier would find
        // no row.
        waitFor(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        choose(1);
        // Option 1 of the first illness is stored as 一般.
        waitFor(() -> "一般".equals(((PresentIllness) list.getAdapter().getItem(0)).getState()));

        pager.setCurrentItem(2);
        // A non-empty text means the page has its data, so the tap below acts on loaded values.
        waitFor(() -> shown(record, R.id.tv_glycemic_control).length() > 0);
        click(record, R.id.l2);
        choose(0);
        // Option 0 is 满意, and option 1 on the next page is 腹膜透析.
        waitFor(() -> shown(record, R.id.tv_glycemic_control).equals("满意"));

        pager.setCurrentItem(3);
        waitFor(() -> shown(record, R.id.tv_dialyzeType).length() > 0);
        click(record, R.id.ll_dialysis_modes);
        choose(1);
        waitFor(() -> shown(record, R.id.tv_dialyzeType).equals("腹膜透析"));
        assertFalse(record.isFinishing());
    }
}
