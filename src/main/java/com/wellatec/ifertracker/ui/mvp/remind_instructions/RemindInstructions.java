/*
 * Shows the reminder instructions page and picks its fragment by the country of the app's locale.
 * A country equal to China's gets a ChinaRemindFragment, which is kept in remindFragment; any
 * other country gets a DefaultRemindFragment. Either fragment is placed in instructions_container
 * only on a fresh start, because on a restore the fragment manager brings back the one added
 * earlier.
 */
package com.wellatec.ifertracker.ui.mvp.remind_instructions;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.application.IfertrackerApp;

import java.util.Locale;

public class RemindInstructions extends FragmentActivity {

    public ChinaRemindFragment remindFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_instructions);
        // Logs the language code next to China's country code for debugging; the branch below
        // compares country, not language.
        IfertrackerApp.logger.debug("test-->>当前语言-->>"
                + IfertrackerApp.appContext.getResources().getConfiguration().locale.getLanguage() + ",系统中文-->>"
                + Locale.CHINA.getCountry());
        // 中国地区与其他地区显示不同的说明页面
        if (IfertrackerApp.appContext.getResources().getConfiguration().locale.getCountry()
                .equals(Locale.CHINA.getCountry())) {
            // savedInstanceState is null only on first creation; skipping the add on a restore
            // avoids stacking a second fragment. After a restore, remindFragment stays null.
            if (savedInstanceState == null) {
                FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                remindFragment = ChinaRemindFragment.newInstance();
                beginTransaction.add(R.id.instructions_container, remindFragment, "remind1");
                beginTransaction.commit();
            }
        } else {
            if (savedInstanceState == null) {
                FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                beginTransaction.add(R.id.instructions_container, DefaultRemindFragment.newInstance(), "remind3");
                beginTransaction.commit();
            }
        }
    }

}
