/*
 * Checks the Me tab: the phone label, the avatar loaded from the stored URL or the default head,
 * and the settings-row badge that follows the help state. It also checks that each row starts its
 * screen with CLEAR_TOP. NATIVE graphics mode makes decoded bitmaps carry real sizes and pixels,
 * so width checks and sameAs comparisons mean something. avatar returns the image view's bitmap
 * only when its drawable is a BitmapDrawable.
 */
package com.valratra.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.valratra.EkdApplication;
import com.valratra.host.Host;
import com.valratra.host.HostRunner;
import com.valratra.main.AddrManagerActivity;
import com.valratra.main.HouseCouriersActivity;
import com.valratra.main.MyAddrBookActivity;
import com.valratra.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The Me tab: the user's phone, the avatar from the stored user info, the help badge, the rows. */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest {

    @Test
    public void showsPhoneAvatarFromStoredUrlAndBadgeUntilHelpIsRead() {
        // the stand-in serves a 240x80 JPEG here
        String url = HostRunner.server().getBaseUrl() + "express_down.jpg";
        MeTab tab = MeTab.open("13800001211", url);
        assertEquals("13800001211", ((TextView) tab.me.findViewById(R.id.user_mobile)).getText().toString());
        // Polling for width 240 tells the downloaded image apart from any bitmap shown earlier;
        // the height check then confirms the 240x80 image.
        Host.await("avatar download", () -> avatar(tab.me) != null && avatar(tab.me).getWidth() == 240);
        assertEquals(80, avatar(tab.me).getHeight());
        // Proves the avatar came from a request for the stored URL.
        assertFalse(HostRunner.server().requests("express_down.jpg").isEmpty());

        // help not read yet: the badge sits on the settings row; once read, it is gone when the tab shows again
        assertEquals(View.VISIBLE, tab.me.settingBadge.getVisibility());
        // The badge shares its parent with the settings label, so it sits on that row.
        assertEquals(tab.me.findViewById(R.id.setting_txt).getParent(), tab.me.settingBadge.getParent());
        // Switching to the near tab and back makes the Me tab show again, so it re-reads the help
        // state after it is set to read.
        EkdApplication.setHelpState(false);
        tab.main.findViewById(R.id.ll_btn_near).performClick();
        tab.main.findViewById(R.id.ll_btn_more).performClick();
        Host.idle();
        assertEquals(View.GONE, tab.me.settingBadge.getVisibility());
    }

    @Test
    public void noStoredPictureShowsDefaultHeadAndNoBadgeOnceHelpIsRead() {
        // Help is marked read before the tab opens, so the badge is never created and settingBadge
        // stays null.
        EkdApplication.setHelpState(false);
        // a new user's stored avatar URL is empty: the download fails and the default head shows
        MeTab tab = MeTab.open("13800001212");
        Bitmap head = BitmapFactory.decodeResource(tab.me.getResources(), R.drawable.tab_home_head);
        // Width is checked first as a cheap filter; sameAs then compares the pixels with the
        // decoded default head.
        Host.await("default head", () -> avatar(tab.me) != null && avatar(tab.me).getWidth() == head.getWidth()
                && avatar(tab.me).sameAs(head));
        assertNull(tab.me.settingBadge);
    }

    @Test
    public void rowsOpenCouriersDirectoryAddressesAndSettings() {
        MeTab tab = MeTab.open("13800001213");
        // Offline mode is switched on here, and the assertion after the directory row shows that
        // opening the address list turns it off.
        EkdApplication.getInstance().setOfflineMode(true);
        assertRowOpens(tab, R.id.list_item_add_courier, HouseCouriersActivity.class);
        assertRowOpens(tab, R.id.list_item_address_list, MyAddrBookActivity.class);
        assertFalse(EkdApplication.getInstance().isOfflineMode());
        assertRowOpens(tab, R.id.list_item_common_address, AddrManagerActivity.class);
        assertRowOpens(tab, R.id.list_item_setting, UserSettingActivity.class);
    }

    private static void assertRowOpens(MeTab tab, int row, Class<?> screen) {
        tab.me.findViewById(row).performClick();
        Intent started = Host.nextStarted();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Masking with CLEAR_TOP checks only that flag, so other flags on the intent do not
        // matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each click starts exactly one screen; a second queued start would fail here.
        assertNull(Host.nextStarted());
    }

    private static Bitmap avatar(MeManagerActivity me) {
        // Returns null for any other drawable type, including none, so the awaits keep polling
        // until a bitmap is shown.
        return me.avatarView.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) me.avatarView.getDrawable()).getBitmap() : null;
    }
}
