/*
 * Plain data holder pairing a parsed RS232 item with one slot per value type; the string, int,
 * float and boolean slots are each optional.
 */
package com.talrarex.platform.api.middleware_entity;

public class EntityPlatformSystemRS232Event {

    /**
     * rs232code 解析项
     */
    public EnumPlatformRS232Item rs232Code;

    /**
     * String类型解析内容，可选
     */
    public String stringValue;

    /**
     * Int类型解析内容，可选
     */
    public int intVaule;

    /**
     * Float类型解析内容，可选
     */
    public float floatValue;

    /**
     * Boolean类型解析内容，可选
     */
    public boolean booleanValue;

    public EntityPlatformSystemRS232Event() {

    }

    /**
     * Sets every slot, so callers pass placeholders such as null, 0 or false for the types they
     * don't use.
     */
    public EntityPlatformSystemRS232Event(EnumPlatformRS232Item rs232Code, String stringValue, int intVaule, float floatValue, boolean booleanValue) {
        this.rs232Code = rs232Code;
        this.stringValue = stringValue;
        this.intVaule = intVaule;
        this.floatValue = floatValue;
        this.booleanValue = booleanValue;
    }

}
