/*
 * Reacts to a choice in the first category spinner of ExpertInspect. It saves the certificate
 * inputs, resets the required and optional item lists, and loads the chosen category's children
 * into spinner slot 1. When the chosen category has no children, it becomes the final categoryId
 * and its own Required/Optional lists apply; otherwise categoryId stays empty until a lower level
 * is picked. Position 0 is the blank entry and restores the empty state. After every call, a
 * preset code, if given, preselects the next level.
 */
package cn.briretro.foodsafety;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.briretro.foodsafety.widget.InputItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class FirstLevelSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * Preset category code; only its first 3 characters are used here, passed on for preselection
     * after each selection.
     */
    private final String initial;
    private final InputItemView levelSpinner;

    FirstLevelSelectListener(final ExpertInspect inspect,
            final String initial, final InputItemView levelSpinner) {
        this.inspect = inspect;
        this.initial = initial;
        this.levelSpinner = levelSpinner;
    }

    final ExpertInspect inspect;

    @Override
    public void onItemSelected(final AdapterView<?> arg0, final View arg1,
            final int pos, final long id) {
        // Any exception is printed and swallowed; the finally block still runs the preselection.
        try {
            // 根据用户选择的类目是否还有下级子类目以及是否是必填类目，来动态显示和隐藏，以及设置下级的框是否可输入内容
            // 先清空
            this.inspect.collectCertData();
            // Start from empty item lists; only the branches below refill them.
            this.inspect.requiredItems = new ArrayList<String>();
            this.inspect.optionalItems = new ArrayList<String>();
            ArrayList<String> children = new ArrayList<String>();
            // pos counts the blank first entry, so firstLevelItems index pos-1 is the chosen
            // category, e.g. pos 2 reads index 1.
            if (pos > 0) {
                this.inspect.typeCode = this.inspect.firstLevelItems
                        .get(pos - 1).get("Id"); // 第一级ID
                final String required = this.inspect.firstLevelItems.get(
                        pos - 1).get("Required");
                final String optional = this.inspect.firstLevelItems.get(
                        pos - 1).get("Optional");
                // Saved so that lower levels which define no Required/Optional of their own can
                // inherit these.
                this.inspect.firstRequired = required;
                this.inspect.firstOptional = optional;
                this.inspect.secondLevelItems = this.inspect.loadCategories(this.inspect.firstLevelItems
                        .get(pos - 1).get("Id"));
                // No children means the first level is itself the leaf category.
                if (null == this.inspect.secondLevelItems || this.inspect.secondLevelItems.size() <= 0) {
                    // Spaces are stripped and commas split, e.g. "a, b" gives [a, b]; if one of
                    // the two strings is empty it still yields one empty element.
                    if (!TextUtils.isEmpty(optional)
                            || !TextUtils.isEmpty(required)) {
                        // 没有下级但有大类下的必填项目，只要该大类已选的话，就需要检查必填项目的选择与填写
                        this.inspect.requiredItems.addAll(Arrays.asList(required
                                .replace(" ", "").split(",")));
                        this.inspect.optionalItems.addAll(Arrays.asList(optional
                                .replace(" ", "").split(",")));
                    }
                    // An empty list clears the second-level spinner, because there is nothing
                    // below.
                    this.levelSpinner.setSpinnerItems(children, 1);
                    // The leaf's Id becomes the final categoryId, and the certificate views are
                    // rebuilt for it.
                    this.inspect.categoryId = this.inspect.firstLevelItems
                            .get(pos - 1).get("Id");
                    this.inspect.buildCertViews();
                } else {
                    // The leading blank keeps positions aligned: the child at spinner position n
                    // is secondLevelItems index n-1, which is how SecondLevelSelectListener reads
                    // it.
                    children.add("");
                    for (int i = 0; i < this.inspect.secondLevelItems.size(); i++) {
                        children.add(this.inspect.secondLevelItems.get(i).get("Name"));
                    }
                    this.levelSpinner.setSpinnerItems(children, 1);
                    // Not a leaf yet, so no category is final until a lower level is chosen.
                    this.inspect.categoryId = "";
                }
            } else {
                // 点击 【请选择】，那么即 恢复初始状态
                this.inspect.typeCode = ""; // 第一级ID
                // The blank choice forgets the first-level requirements that lower levels would
                // inherit.
                this.inspect.firstRequired = "";
                this.inspect.firstOptional = "";
                // secondLevelItems is still null if no first-level category was ever chosen.
                if (null != this.inspect.secondLevelItems) {
                    this.inspect.secondLevelItems.clear();
                }
                this.inspect.categoryId = "";
                this.levelSpinner.setSpinnerItems(
                        children,
                        1);
                this.inspect.buildCertViews();
            }
            // Runs after both branches, once the item lists are settled.
            this.inspect.refreshOptionViews();
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            // The length check guards substring(0, 3); for example, a 5-character code passes its
            // first 3 characters.
            if (!TextUtils.isEmpty(initial) && initial.length() > 2) {
                inspect.preselectCategory(levelSpinner, initial.substring(0, 3));
            }
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {
    }
}
