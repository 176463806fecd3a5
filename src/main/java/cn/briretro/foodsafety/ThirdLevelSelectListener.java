/*
 * Handles a choice in the third and last category spinner. The chosen entry (position minus one
 * for the blank entry) becomes categoryId. It uses its own Required/Optional lists when either is
 * set, otherwise the secondRequired/secondOptional saved by the second level. The blank entry
 * clears categoryId and falls back to those same saved lists. Either way the certificate views are
 * rebuilt; there is no try block here and no lower level to preselect.
 */
package cn.briretro.foodsafety;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Arrays;

class ThirdLevelSelectListener implements AdapterView.OnItemSelectedListener {
    ThirdLevelSelectListener(final ExpertInspect inspect) {
        this.inspect = inspect;
    }

    final ExpertInspect inspect;

    @Override
    public void onItemSelected(final AdapterView<?> arg0, final View arg1,
            final int pos, final long id) {
        // 根据用户选择的类目是否还有下级子类目以及是否是必填类目，来动态显示和隐藏，以及设置下级的框是否可输入内容
        // 先清空
        this.inspect.collectCertData();
        this.inspect.requiredItems = new ArrayList<String>();
        this.inspect.optionalItems = new ArrayList<String>();
        // pos 0 is the blank entry; any other pos reads thirdLevelItems index pos-1.
        if (pos > 0) {
            final String required = this.inspect.thirdLevelItems.get(pos - 1)
                    .get("Required");
            final String optional = this.inspect.thirdLevelItems.get(pos - 1)
                    .get("Optional");
            // Inheriting needs both strings empty, e.g. required "" with optional "x" uses [""]
            // and [x], not the second level's lists.
            if (TextUtils.isEmpty(required) && TextUtils.isEmpty(optional)) {
                this.inspect.requiredItems.addAll(Arrays.asList(this.inspect.secondRequired.replace(" ",
                        "").split(",")));
                this.inspect.optionalItems.addAll(Arrays.asList(this.inspect.secondOptional.replace(" ",
                        "").split(",")));
            } else {
                this.inspect.requiredItems.addAll(Arrays.asList(required.replace(" ", "")
                        .split(",")));
                this.inspect.optionalItems.addAll(Arrays.asList(optional.replace(" ", "")
                        .split(",")));
            }
            // Every chosen third-level entry is a leaf, so its Id is always final.
            this.inspect.categoryId = this.inspect.thirdLevelItems
                    .get(pos - 1).get("Id");
        } else {
            // 未选择第三层，那么它的必填和选填，就还是继承第二层的
            this.inspect.requiredItems.addAll(Arrays.asList(this.inspect.secondRequired.replace(" ", "")
                    .split(",")));
            this.inspect.optionalItems.addAll(Arrays.asList(this.inspect.secondOptional.replace(" ", "")
                    .split(",")));
            // With no third-level choice there is no final category.
            this.inspect.categoryId = "";
        }
        // Rebuilt on both branches, using the item lists set just above.
        this.inspect.buildCertViews();
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {
    }
}
