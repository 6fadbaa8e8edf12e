/*
 * Checks the personal tab and the favourites and history hosts. Hosted in CommonFragmentActivity,
 * the personal tab must show version 1.0, and each entry must start an activity that names its
 * target fragment. The two hosts must each show two pager tabs with the expected titles. Started
 * activities are read back from Robolectric's shadows rather than launched.
 */
package com.galvivo.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galvivo.ActivityCommonManager;
import com.galvivo.FragmentBin;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.files.XFileSettingFragment;
import com.galvivo.music.FragmentMusicSetting;
import com.galvivo.personal.feedback.FragmentFeedbackHost;
import com.galvivo.personal.setting.FragmentSettingDownload;
import com.galvivo.personal.setting.FragmentSettingPlayer;
import com.galvivo.personal.setting.FragmentSettingSniffer;
import com.galvivo.tools.R;
import com.galvivo.views.fragment.PagerHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {

    @Test
    public void eachEntryOpensItsScreen() {
        // The hosted fragment is chosen by class name in this extra, and each entry's intent is
        // checked for the same extra below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("fragment_clazz_name", FragmentPersonal.class.getName());
        CommonFragmentActivity tab = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        assertEquals("1.0", ((TextView) tab.findViewById(R.id.tv_version)).getText().toString());
        // ids and screens are parallel arrays, so a click on ids[i] must open screens[i]. For
        // example, btn_recycler_bin at index 7 must open FragmentBin.
        int[] ids = {R.id.layout_fav, R.id.layout_record, R.id.btn_player_setting, R.id.btn_music_setting, R.id.btn_download_setting,
                R.id.btn_sniffer_setting, R.id.btn_file_setting, R.id.btn_recycler_bin, R.id.btn_feedback};
        Class<?>[] screens = {FragmentFavHost.class, FragmentHistoryHost.class, FragmentSettingPlayer.class, FragmentMusicSetting.class,
                FragmentSettingDownload.class, FragmentSettingSniffer.class, XFileSettingFragment.class, FragmentBin.class, FragmentFeedbackHost.class};
        for (int i = 0; i < ids.length; i++) {
            tab.findViewById(ids[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // intent started by its own click.
            Intent next = shadowOf(tab).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getStringExtra("fragment_clazz_name"));
        }
    }

    @Test
    public void favouritesAndHistoryShowTheirWebAndFileTabs() {
        // Expected titles are listed in pager order: favourites puts fav_title_2 before
        // fav_title_1, while history lists title 1 before title 2.
        int[][] titles = {{R.string.fav_title_2, R.string.fav_title_1}, {R.string.history_title_1, R.string.history_title_2}};
        Runnable[] opens = {() -> FragmentFavHost.Companion.open(RuntimeEnvironment.getApplication()),
                () -> FragmentHistoryHost.Companion.open(RuntimeEnvironment.getApplication())};
        for (int i = 0; i < opens.length; i++) {
            opens[i].run();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The intent is replayed into ActivityCommonManager and made visible, then the looper
            // is idled so the fragment transactions have run before the pager host is looked up.
            ActivityCommonManager host = Robolectric.buildActivity(ActivityCommonManager.class, next).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            PagerHostFragment<?> page = (PagerHostFragment<?>) host.getSupportFragmentManager().findFragmentById(R.id.layout_content);
            for (int p = 0; p < 2; p++) {
                assertEquals(host.getString(titles[i][p]), page.getPagerFragments().get(p).getPagerTag().name);
            }
        }
    }
}
