/*
 * Handles a choice in the second category spinner, one level below the first-level handler. It
 * reads the chosen entry from secondLevelItems, loads the entry's children into spinner slot 2,
 * and decides which Required/Optional lists apply: the entry's own if it has any, otherwise the
 * first level's saved ones. A leaf sets categoryId and rebuilds the certificate views. A non-leaf
 * clears categoryId and stores the applicable lists in secondRequired/secondOptional for
 * ThirdLevelSelectListener. After every call, the first five characters of a preset code preselect
 * the next level.
 */
package cn.briretro.foodsafety;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.briretro.foodsafety.widget.InputItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class SecondLevelSelectListener implements AdapterView.OnItemSelectedListener {
    private final String initial;
    private final InputItemView levelSpinner;

    SecondLevelSelectListener(final ExpertInspect inspect,
            final String initial, final InputItemView levelSpinner) {
        this.inspect = inspect;
        this.initial = initial;
        this.levelSpinner = levelSpinner;
    }

    final ExpertInspect inspect;

    @Override
    public void onItemSelected(final AdapterView<?> arg0, final View arg1,
            final int pos, final long id) {
        try {
            // 根据用户选择的类目是否还有下级子类目以及是否是必填类目，来动态显示和隐藏，以及设置下级的框是否可输入内容
            // 先清空
            this.inspect.collectCertData();
            // Start from empty item lists; every branch below refills them.
            this.inspect.requiredItems = new ArrayList<String>();
            this.inspect.optionalItems = new ArrayList<String>();
            ArrayList<String> children = new ArrayList<String>();
            // pos includes the blank first entry, so the chosen item is secondLevelItems index
            // pos-1.
            if (pos > 0) {
                final String required = this.inspect.secondLevelItems.get(
                        pos - 1).get("Required");
                final String optional = this.inspect.secondLevelItems.get(
                        pos - 1).get("Optional");
                this.inspect.thirdLevelItems = this.inspect.loadCategories(this.inspect.secondLevelItems
                        .get(pos - 1).get("Id"));
                // No third level means this entry is the leaf category.
                if (null == this.inspect.thirdLevelItems || this.inspect.thirdLevelItems.size() <= 0) {
                    // Inheriting needs both strings empty; if only one is set, the entry's own
                    // pair is used, e.g. required "a,b" with optional "" gives [a, b] and [""].
                    if (TextUtils.isEmpty(required)
                            && TextUtils.isEmpty(optional)) {
                        this.inspect.requiredItems.addAll(Arrays
                                .asList(this.inspect.firstRequired.replace(
                                        " ", "").split(",")));
                        this.inspect.optionalItems.addAll(Arrays
                                .asList(this.inspect.firstOptional.replace(
                                        " ", "").split(",")));
                    } else {
                        this.inspect.requiredItems.addAll(Arrays.asList(required
                                .replace(" ", "").split(",")));
                        this.inspect.optionalItems.addAll(Arrays.asList(optional
                                .replace(" ", "").split(",")));
                    }
                    // An empty list clears slot 2, since there is nothing below.
                    this.levelSpinner.setSpinnerItems(children, 2);
                    // The leaf's Id becomes the final categoryId before the certificate views are
                    // rebuilt.
                    this.inspect.categoryId = this.inspect.secondLevelItems
                            .get(pos - 1).get("Id");
                    this.inspect.buildCertViews();
                } else {
                    // The blank at position 0 matches the pos-1 indexing in
                    // ThirdLevelSelectListener.
                    children.add("");
                    for (int i = 0; i < this.inspect.thirdLevelItems.size(); i++) {
                        children.add(this.inspect.thirdLevelItems.get(i).get("Name"));
                    }
                    this.levelSpinner.setSpinnerItems(children, 2);
                    // No final category until a third-level entry is picked.
                    this.inspect.categoryId = "";
                    // 当前项没有必填和选填，就继承上一层的
                    if (TextUtils.isEmpty(required)
                            && TextUtils.isEmpty(optional)) {
                        // These copies are what ThirdLevelSelectListener falls back to when its
                        // chosen entry defines nothing.
                        this.inspect.secondRequired = this.inspect.firstRequired.toString();
                        this.inspect.secondOptional = this.inspect.firstOptional.toString();
                    } else { // 这里备份下第三层篮子填写的必填项选填项信息
                        this.inspect.secondRequired = required;
                        this.inspect.secondOptional = optional;
                    }
                }
            } else {
                // 点击【请选择】，恢复上一层的必填和选填
                this.inspect.requiredItems.addAll(Arrays.asList(this.inspect.firstRequired.replace(
                        " ", "").split(",")));
                // The blank choice falls back to the first level's saved lists for both required
                // and optional items.
                this.inspect.optionalItems.addAll(Arrays.asList(this.inspect.firstOptional.replace(
                        " ", "").split(",")));
                // thirdLevelItems is null if no non-leaf second-level entry was ever chosen.
                if (null != this.inspect.thirdLevelItems) {
                    this.inspect.thirdLevelItems.clear();
                }
                // With no category chosen, slot 2 is emptied and the certificate views are
                // rebuilt.
                this.inspect.categoryId = "";
                this.levelSpinner.setSpinnerItems(
                        children,
                        2);
                this.inspect.buildCertViews();
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            // The length check guards substring(0, 5); for example, a 6-character code passes its
            // first 5 characters.
            if (!TextUtils.isEmpty(initial) && initial.length() > 4) {
                inspect.preselectCategory(levelSpinner, initial.substring(0, 5));
            }
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {
    }
}
