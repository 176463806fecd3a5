/*
 * Orders category maps by their "TypeId" strings in natural String order, so "10" sorts before
 * "9"; compareTo is called on the first TypeId, so every map must carry a non-null TypeId.
 */
package cn.briretro.foodsafety;

import java.util.Comparator;
import java.util.Map;

class TypeIdComparator implements Comparator<Map<String, String>> {
    final ExpertInspect inspect;

    TypeIdComparator(final ExpertInspect inspect) {
        this.inspect = inspect;
    }

    @Override
    public int compare(final Map<String, String> obj1,
            final Map<String, String> obj2) {
        final String typeId1 = obj1.get("TypeId");
        final String typeId2 = obj2.get("TypeId");

        return typeId1.compareTo(typeId2);
    }
}
