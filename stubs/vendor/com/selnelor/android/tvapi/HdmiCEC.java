// Stand-in for the TV chip SDK (absent here): the chip's HdmiCEC controls; the project only obtains it from
// HitvManager.
package com.selnelor.android.tvapi;

public abstract class HdmiCEC {
}
