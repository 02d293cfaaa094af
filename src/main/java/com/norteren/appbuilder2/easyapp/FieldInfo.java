/*
 * Describes how one named node field is shown, edited and initialised. Instances are created only
 * through Builder, whose setters write straight into a single FieldInfo. Options are kept in
 * wrapper types so an unset option stays null. That lets merge fill only the gaps from another
 * FieldInfo, and the accessors turn any remaining nulls into defaults.
 */
package com.norteren.appbuilder2.easyapp;

import com.norteren.appbuilder2.app_types.CommonNode;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class FieldInfo {
    private String name;

    public String getName() {
        return name;
    }

    /**
     * An unset option reads as false.
     */
    public boolean doNotDisplay() {
        return doNotDisplay == null ? false : doNotDisplay;
    }

    /**
     * Copies each declared field of other into this one wherever this one's value is null, using
     * reflection. Values already set here win. api is a primitive int that boxes to a non-null
     * value, so it is never taken from other, and name is kept. A reflection failure is rethrown
     * as an Error.
     */
    void merge(FieldInfo other) {
        try {
            for (Field f : FieldInfo.class.getDeclaredFields()) {
                Object val1 = f.get(this);
                if (val1 == null) {
                    Object val2 = f.get(other);
                    if (val2 != null) {
                        f.set(this, val2);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new Error(e);
        }
    }

    private FieldInfo(String name) {
        this.name = name;
    }

    /**
     * Plain int, so unset means 0 rather than null.
     */
    private int api;
    private Boolean canEdit;
    private Boolean constValue;
    private Boolean ct;
    private Boolean doNotDisplay;
    private Boolean mustHave;
    private Boolean notAttr;
    private String group;
    private Boolean valueField;
    private Map<String, String> values;
    private String detail;
    private Boolean showType;
    private String pick;
    private Integer min;
    private Integer max;
    private Boolean rt;
    private Integer order;
    /**
     * Allowed node classes; build replaces null with an empty array.
     */
    private Class<? extends CommonNode>[] types;
    private Class<? extends CommonNode> initClass;
    private Class<?>[] elemTypes;
    private Object initValue;
    private String initParam;
    private String numberType;
    private Boolean readOnly;

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public static class Builder {
        private String name;

        /**
         * The one instance under construction; build returns it, so setter calls made after build
         * still change the built FieldInfo.
         */
        private FieldInfo fi;

        private Builder(String name) {
            fi = new FieldInfo(name);
        }

        /**
         * After build, types() returns a non-null array.
         */
        public FieldInfo build() {
            if (fi.types == null) {
                fi.types = new Class[0];
            }
            return fi;
        }

        public Builder api(int api) {
            fi.api = api;
            return this;
        }

        /**
         * Parses the text as a decimal int; non-numeric text throws NumberFormatException.
         */
        public Builder api(String api) {
            fi.api = Integer.parseInt(api);
            return this;
        }

        public Builder canEdit(boolean ce) {
            fi.canEdit = ce;
            return this;
        }

        public Builder constValue(boolean constValue) {
            fi.constValue = constValue;
            return this;
        }

        public Builder ct(boolean ct) {
            fi.ct = ct;
            return this;
        }

        public Builder detail(String detail) {
            fi.detail = detail;
            return this;
        }

        public Builder doNotDisplay(boolean doNotDisplay) {
            fi.doNotDisplay = doNotDisplay;
            return this;
        }

        public Builder group(String group) {
            fi.group = group;
            return this;
        }

        public Builder init(Object initValue) {
            fi.initValue = initValue;
            return this;
        }

        public Builder initClass(Class<? extends CommonNode> initClass) {
            fi.initClass = initClass;
            return this;
        }

        public Builder initParam(String initParam) {
            fi.initParam = initParam;
            return this;
        }

        public Builder max(int max) {
            fi.max = max;
            return this;
        }

        public Builder min(int min) {
            fi.min = min;
            return this;
        }

        public Builder mustHave(boolean mustHave) {
            fi.mustHave = mustHave;
            return this;
        }

        public Builder notAttr(boolean notAttr) {
            fi.notAttr = notAttr;
            return this;
        }

        /**
         * Only "true", in any letter case, sets the option; any other text, including null, stores
         * false.
         */
        public Builder notAttr(String notAttr) {
            fi.notAttr = Boolean.parseBoolean(notAttr);
            return this;
        }

        public Builder numberType(String numberType) {
            fi.numberType = numberType;
            return this;
        }

        public Builder pick(String plural) {
            fi.pick = plural;
            return this;
        }

        public Builder order(int order) {
            fi.order = order;
            return this;
        }

        public Builder readOnly(boolean readOnly) {
            fi.readOnly = readOnly;
            return this;
        }

        public Builder rt(boolean rt) {
            fi.rt = rt;
            return this;
        }

        public Builder showType(boolean showType) {
            fi.showType = showType;
            return this;
        }

        @SafeVarargs
        public final Builder types(Class<? extends CommonNode>... types) {
            fi.types = types;
            return this;
        }

        @SafeVarargs
        public final Builder elemTypes(Class<? extends CommonNode>... types) {
            fi.elemTypes = types;
            return this;
        }

        public Builder valueField(boolean valueField) {
            fi.valueField = valueField;
            return this;
        }

        /**
         * The argument is ignored and nothing is recorded.
         */
        public Builder enumerable(boolean enumerable) {
            return this;
        }

        public Builder values(Map<String, String> values) {
            fi.values = values;
            return this;
        }

        /**
         * As with enumerable, the argument is ignored.
         */
        public Builder validate(String validate) {
            return this;
        }
    }

    /**
     * Maps type names to Java classes, with "number" mapped to Double and "integer" to Integer.
     */
    private static final Map<String, Class<?>> primitiveTypes = new HashMap<>();
    static {
        primitiveTypes.put("string", String.class);
        primitiveTypes.put("integer", Integer.class);
        primitiveTypes.put("boolean", Boolean.class);
        primitiveTypes.put("number", Double.class);
    }

    /**
     * Returns null when unset, unlike the boolean accessors that default to false.
     */
    public Boolean canEdit() {
        return canEdit;
    }

    public String detail() {
        return detail;
    }

    public Class<?>[] elemTypes() { return elemTypes; }
    public String group() {
        return group;
    }

    public Class<?> initClass() {
        return initClass;
    }
    public Object initValue() { return initValue; }

    public boolean mustHave() {
        return mustHave == null ? false : mustHave;
    }

    public String numberType() {
        return numberType;
    }

    /**
     * Fields without an explicit order get 1000.
     */
    public int order() {
        return order == null ? 1000 : order;
    }

    public Boolean showType() {
        return showType;
    }

    public Class<? extends CommonNode>[] types() {
        return types;
    }

    public boolean valueField() {
        return valueField == null ? false : valueField;
    }
}
