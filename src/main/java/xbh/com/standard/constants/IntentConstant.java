/*
 * Intent action and category strings; the category equals Android's standard default category
 * value.
 */
package xbh.com.standard.constants;

/**
 * intent 相关配置内容
 */
public class IntentConstant {
    public static final String ACTION_FCU_TOUCH_UPGRADE_MAIN = "xbh.intent.action.FCU_TOUCH_UPGRADE_MAIN";
    public static final String ACTION_COMPONENT_UPGRADE = "xbh.intent.action.COMPONENT_UPGRADE";
    public static final String CATEGORY_DEFAULT = "android.intent.category.DEFAULT";
}
