package com.talrarex.middleware.inputsource;

import java.util.ArrayList;

/**
 * The shown sources of uiconfig.xml, as IMiddleWareBinder.getAllSourcesToJson hands them out through Gson.
 */
public class Sources {
    private ArrayList<Source> sources;

    public void setSources(ArrayList<Source> sources) {
        this.sources = sources;
    }

    /** index: position in the list; sourceID: the source's int id; sourceName: its string resource. */
    public static class Source {
        public int index;
        public int sourceID;
        public int sourceName;
    }
}
