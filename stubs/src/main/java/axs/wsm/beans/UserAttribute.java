package axs.wsm.beans;

import java.io.Serializable;

/**
 * Stand-in for the platform's user attribute of a structure.
 */
public class UserAttribute implements Serializable {
    private static final long serialVersionUID = 1L;

    private int attributeNumber;
    private String name;
    private String description;
    private int parameterType;
    private Object defaultValue;
    private UserAttributeEnumString[] enumStringValues;

    public int getAttributeNumber() {
        return attributeNumber;
    }

    public void setAttributeNumber(int attributeNumber) {
        this.attributeNumber = attributeNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getParameterType() {
        return parameterType;
    }

    public void setParameterType(int parameterType) {
        this.parameterType = parameterType;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public UserAttributeEnumString[] getEnumStringValues() {
        return enumStringValues;
    }

    public void setEnumStringValues(UserAttributeEnumString[] enumStringValues) {
        this.enumStringValues = enumStringValues;
    }
}
