package com.mimeria.myxx.home.source;

import com.mimeria.myxx.data.KeyedPageLoader;

/**
 * The topics of the knowledge section, the same list whose first items the knowledge page shows.
 */
public class KnowledgeTopicLoader extends KeyedPageLoader {

    public KnowledgeTopicLoader() {
        super("");
    }
}
