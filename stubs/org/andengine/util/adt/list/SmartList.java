// Stand-in for AndEngine's SmartList (GLES2 branch): a plain ArrayList (an entity's children).
package org.andengine.util.adt.list;

import java.util.ArrayList;

public class SmartList<T> extends ArrayList<T> {
}
