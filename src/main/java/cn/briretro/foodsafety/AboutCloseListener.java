/*
 * Closes the ExpertAbout activity it was built with by calling finish on it when the attached view
 * is clicked.
 */
package cn.briretro.foodsafety;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {

    final ExpertAbout about;

    AboutCloseListener(ExpertAbout about) {
        this.about = about;
    }

    @Override
    public void onClick(View v) {
        about.finish();
    }
}
