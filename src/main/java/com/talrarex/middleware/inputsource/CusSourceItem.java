/*
 * Holds one input-source entry: a platform source ordinal, a hippo source number and a string
 * resource id for the source's name.
 */
package com.talrarex.middleware.inputsource;

public class CusSourceItem {
    public int platformSourceId;  // ------ enum EnumPlatformInputSource
    public int hippoSourceId;  //--------- hippo source list
    public int sourceNameRes;   // ------ string id

    public CusSourceItem(int platformId, int btId, int nameId){
        this.platformSourceId = platformId;
        this.hippoSourceId = btId;
        this.sourceNameRes = nameId;
    }
}
