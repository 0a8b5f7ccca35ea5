// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

import java.util.ArrayList;

/** A growable list of Object (ints are boxed); callers cast what get/removeAt return. */
public final class SKMArray
{
    private final ArrayList<Object> mList = new ArrayList<Object>();

    public final void add(Object o)
    {
        mList.add(o);
    }

    /** Inserts at index, shifting the later elements. */
    public final void add(int index, Object o)
    {
        mList.add(index, o);
    }

    public final Object get(int index)
    {
        return mList.get(index);
    }

    /** Removes the element that is this very object (identity), if present. */
    public final void remove(Object o)
    {
        for (int i = 0; i < mList.size(); i++)
        {
            if (mList.get(i) == o)
            {
                mList.remove(i);
                return;
            }
        }
    }

    /** Removes the element at index and returns it. */
    public final Object removeAt(int index)
    {
        return mList.remove(index);
    }

    public final int size()
    {
        return mList.size();
    }

    public final void clear()
    {
        mList.clear();
    }
}
