/*
 * Plain holder that pairs a required string and an optional string with the ExpertAddCompany it
 * was made for; the accessors just read and write the two fields.
 */
package cn.briretro.foodsafety;

class SelectionHolder {
    final ExpertAddCompany owner;
    String required;
    String optional;

    SelectionHolder(ExpertAddCompany owner) {
        this.owner = owner;
    }

    public String getRequired() {
        return this.required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getOptional() {
        return this.optional;
    }

    public void setOptional(String optional) {
        this.optional = optional;
    }
}
