/*
 * Empty class with no fields or methods.
 */
package com.talrarex.middleware.MdTouchPanel;

public class TouchProcess {
}
