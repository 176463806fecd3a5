/*
 * Mutable pair of a string key and a string value, tied to an ExpertInspect instance; both fields
 * are null until they are set.
 */
package cn.briretro.foodsafety;

class KeyValueHolder {
    KeyValueHolder(final ExpertInspect inspect) {
        this.inspect = inspect;
    }

    final ExpertInspect inspect;

    String key;
    String value;

    public String getKey() {
        return this.key;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
