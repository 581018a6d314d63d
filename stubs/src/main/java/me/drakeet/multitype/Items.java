// Stand-in for MultiType's Items (me.drakeet:multitype): the list of mixed items a
// MultiTypeAdapter shows, one row per element.
package me.drakeet.multitype;

import java.util.ArrayList;

public class Items extends ArrayList<Object> {

    public Items() {
        super();
    }
}
