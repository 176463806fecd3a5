/*
 * Loads the top-level categories (parent "root") on a background thread, fills spinner slot 0 with
 * a blank entry followed by their names, and empties slots 1 and 2. Only the spinner updates are
 * posted to the UI thread; the fetch itself stays on this thread. Whatever happens, the first
 * character of a preset code is then used to preselect the top level.
 */
package cn.briretro.foodsafety;

import android.text.TextUtils;

import cn.briretro.foodsafety.widget.InputItemView;

import java.util.ArrayList;

class LoadRootCategoriesThread extends Thread {
    private final String initial;
    private final InputItemView levelSpinner;

    LoadRootCategoriesThread(final ExpertInspect inspect,
            final String initial, final InputItemView levelSpinner) {
        this.inspect = inspect;
        this.initial = initial;
        this.levelSpinner = levelSpinner;
    }

    final ExpertInspect inspect;

    @Override
    public void run() {
        try {
            this.inspect.firstLevelItems = this.inspect.loadCategories("root");
            final ArrayList<String> levelList = new ArrayList<String>();
            // If loading returns null, levelList stays empty and slot 0 gets no entries at all,
            // not even the blank one.
            if (this.inspect.firstLevelItems != null) {
                // FirstLevelSelectListener treats the blank at position 0 as "nothing chosen", so
                // names start at position 1.
                levelList.add("");
                for (int i = 0; i < this.inspect.firstLevelItems.size(); i++) {
                    levelList.add(this.inspect.firstLevelItems.get(i)
                            .get("Name"));
                }
            }
            // 控件只能在主线程更新
            this.inspect.runOnUiThread(new Runnable() {
                public void run() {
                    levelSpinner.setSpinnerItems(levelList, 0);
                    levelSpinner.setSpinnerItems(new ArrayList<String>(), 1);
                    levelSpinner.setSpinnerItems(new ArrayList<String>(), 2);
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so preselection is attempted even when loading failed.
            if (!TextUtils.isEmpty(initial) && initial.length() > 0) {
                inspect.preselectCategory(this.levelSpinner, initial.substring(0, 1));
            }
        }
    }
}
